/*
 * Pairs a transversal player view with whether it is shown or kept on standby.
 */
package com.obvizo.v2.core.common.music

import com.obvizo.v2.core.common.music.ui.TransversalPlayerView

class TransversalPlayerViewState(var viewState: ViewState, val transversalPlayerView: TransversalPlayerView)
