package com.obvizo.v2.core.chat.detail.activities

import com.obvizo.v2.core.common.activities.GBNavbarActivity

/** The chat conversation screen; the transversal player blacklists it. */
class ChatDetailActivity : GBNavbarActivity()
