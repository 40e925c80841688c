package com.obvizo.v2.core.comments.disqus

import com.obvizo.v2.core.common.activities.GBNavbarActivity

/** The Disqus comments screen; the transversal player blacklists it. */
class DisqusCommentsActivity : GBNavbarActivity()
