package com.obvizo.v2.core.comments.disqus

import com.obvizo.v2.core.common.activities.GBNavbarActivity

/** The Disqus comments screen; so far only the type the transversal player blacklists. */
class DisqusCommentsActivity : GBNavbarActivity()
