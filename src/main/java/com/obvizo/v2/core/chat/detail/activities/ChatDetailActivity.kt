package com.obvizo.v2.core.chat.detail.activities

import com.obvizo.v2.core.common.activities.GBNavbarActivity

/** The chat conversation screen; so far only the type the transversal player blacklists. */
class ChatDetailActivity : GBNavbarActivity()
