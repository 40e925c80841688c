package com.obvizo.v2.core.chat.search.activities

import com.obvizo.v2.core.common.activities.GBNavbarActivity

/** The new chat message screen; so far only the type the transversal player blacklists. */
class ChatNewMessageActivity : GBNavbarActivity()
