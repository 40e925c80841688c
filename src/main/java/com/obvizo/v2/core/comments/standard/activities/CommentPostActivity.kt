package com.obvizo.v2.core.comments.standard.activities

import com.obvizo.v2.core.common.activities.GBNavbarActivity

/** The comment writing screen; so far only the type the transversal player blacklists. */
class CommentPostActivity : GBNavbarActivity()
