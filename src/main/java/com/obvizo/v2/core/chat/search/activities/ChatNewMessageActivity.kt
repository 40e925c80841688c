package com.obvizo.v2.core.chat.search.activities

import com.obvizo.v2.core.common.activities.GBNavbarActivity

/** The new chat message screen; the transversal player blacklists it. */
class ChatNewMessageActivity : GBNavbarActivity()
