package com.obvizo.v2.core.comments.standard.activities

import com.obvizo.v2.core.common.activities.GBNavbarActivity

/** The comment writing screen; the transversal player blacklists it. */
class CommentPostActivity : GBNavbarActivity()
