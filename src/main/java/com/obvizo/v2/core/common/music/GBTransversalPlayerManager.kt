/*
 * Moves a shared music player view into a placeholder of whichever screen resumes, and removes it
 * from every screen once playback stops. At most two player views exist: taking a view always
 * marks it VISIBLE and every other STANDBY, and a new view is created only when no STANDBY one is
 * left, so the two alternate and the resumed screen can take one while the previous screen still
 * holds the other. Listed activities, and screens holding a listed fragment, never get the player.
 * A STOPPED status seen through the player state LiveData detaches and resets all views and
 * empties the list.
 */
package com.obvizo.v2.core.common.music

import android.app.Activity
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.annotation.MainThread
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.obvizo.dwsa.R
import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.chat.detail.activities.ChatDetailActivity
import com.obvizo.v2.core.chat.search.activities.ChatNewMessageActivity
import com.obvizo.v2.core.comments.disqus.DisqusCommentsActivity
import com.obvizo.v2.core.comments.standard.activities.CommentListActivity
import com.obvizo.v2.core.comments.standard.activities.CommentPostActivity
import com.obvizo.v2.core.common.activities.GBNavbarActivity
import com.obvizo.v2.core.common.music.ui.TransversalPlayerView
import com.obvizo.v2.core.users.fragments.UserLoginFragment

object GBTransversalPlayerManager {

    private val PLACE_HOLDER_ID = R.id.view_transversal_player_placeholder
    /**
     * Only the first display is animated; callers can set this back to true to animate the next
     * one.
     */
    private var isPlayerFirstTimeDisplayed = true
    private val views = ArrayList<TransversalPlayerViewState>()
    /**
     * Matched with isInstance, so subclasses of these activities are excluded too.
     */
    private val blackListActivities: Array<Class<out GBNavbarActivity>> = arrayOf(
            ChatNewMessageActivity::class.java,
            ChatDetailActivity::class.java,
            CommentListActivity::class.java,
            CommentPostActivity::class.java,
            DisqusCommentsActivity::class.java
    )
    /**
     * Checked against every attached fragment of the activity, visible or not.
     */
    private val blackListFragments = arrayOf(
        UserLoginFragment::class.java
    )

    init {
        // Registered when the object is first used and never removed here, so it stays active for
        // the life of the process.
        GBSoundPlayerManager.playerStateLiveData.observeForever(onPlayerStateObserver())
    }

    fun setPlayerFirstTimeDisplayed(isPlayerFirstTimeDisplayed: Boolean) {
        this.isPlayerFirstTimeDisplayed = isPlayerFirstTimeDisplayed
    }

    private fun onPlayerStateObserver(): Observer<PlayerState> {
        return object : Observer<PlayerState> {
            override fun onChanged(playerState: PlayerState?) {
                // Remove every player view once playback has stopped
                if (playerState?.status == PlayerStatus.STOPPED) {
                    clearTransversalPlayerViewStates()
                }
            }
        }
    }

    /**
     * Cette méthode permet de controller l'affichage du Player Transversal
     */
    @MainThread
    fun onLifeCycleResume(activity: Activity) {
        if(shouldDisplayPlayerInActivity(activity)) {
            val placeholder = getPlayerPlaceholderFromActivity(activity)
            if (isPlayerFirstTimeDisplayed) {
                isPlayerFirstTimeDisplayed = false
                displayPlayerPlaceholderAnimated(placeholder)
            } else {
                displayPlayerPlaceholder(placeholder)
            }
        }
    }

    /**
     * Cette méthode permet de controller la destruction du Player Transversal
     */
    @MainThread
    fun onActivityLifeCycleDestroyed(activity: Activity) {
        if (checkActivityIsValid(activity) && checkPlayerStatusIsValid()) {
            val placeholder = getPlayerPlaceholderFromActivity(activity)
            // removeAllViews empties the whole placeholder, so the player view is detached along
            // with anything else inside it.
            placeholder?.removeAllViews()
        }
    }

    /**
     * Cette méthode permet de controller la destruction du Player Transversal
     */
    @MainThread
    fun onFragmentLifeCycleDestroyed(fragment: Fragment) {
        // Throws if the fragment is no longer attached to an activity.
        val activity = fragment.activity!!
        if (checkActivityIsValid(activity) && checkPlayerStatusIsValid()) {
            val placeholder = getPlaceholderFromFragments(activity, PLACE_HOLDER_ID)
            placeholder?.removeAllViews()
        }
    }

    @MainThread
    fun shouldDisplayPlayerInActivity(activity: Activity): Boolean {
        val placeholder = getPlayerPlaceholderFromActivity(activity)
        val player = getTransversalPlayerVisibleView()

        if (checkActivityIsValid(activity) && checkPlayerStatusIsValid()) {
            // Parsed as (parent === placeholder) != true: true when the visible player is not
            // already inside this placeholder, including when no player is visible and the screen
            // has a placeholder, so resuming the screen that already shows it adds nothing.
            return player?.parent === placeholder != true
        } else if (player != null && player.parent === placeholder){
            removePlayerPlaceholder(player)
        }

        return false
    }

    @MainThread
    internal fun getPlayerPlaceholderFromActivity(activity: Activity): ViewGroup? {
        // The activity layout is searched first; fragments are searched only when it has no
        // placeholder.
        val placeholder = activity.findViewById<ViewGroup>(PLACE_HOLDER_ID)

        if (placeholder != null) {
            return placeholder
        } else {
            return getPlaceholderFromFragments(activity, PLACE_HOLDER_ID)
        }
    }

    // Keeps the lookup result of the last visible fragment
    private fun getPlaceholderFromFragments(activity: Activity, placeholderId: Int): ViewGroup? {
        var placeholder: ViewGroup? = null
        if (activity is FragmentActivity) {
            val fragments = activity.supportFragmentManager.fragments
            if (fragments != null) {
                for (fragment in fragments) {
                    if (fragment == null || !fragment.isVisible) {
                        continue
                    }

                    // A later visible fragment without the placeholder overwrites an earlier match
                    // with null.
                    placeholder = fragment.view?.findViewById<ViewGroup>(placeholderId)
                }
            }
        }

        return placeholder
    }

    @MainThread
    private fun removePlayerPlaceholder(transversalPlayerView: TransversalPlayerView) {
        if ((transversalPlayerView?.parent != null)
                && (transversalPlayerView.parent is ViewGroup)){
            (transversalPlayerView.parent as ViewGroup).removeView(transversalPlayerView)
        }
    }

    @MainThread
    private fun removePlayerPlaceholderAnimated(transversalPlayerView: TransversalPlayerView){
        if ((transversalPlayerView?.parent != null)
                && (transversalPlayerView.parent is ViewGroup)){
            // The slide-out animation runs on the container while the player view is removed from
            // it at once.
            val hide = AnimationUtils.loadAnimation((transversalPlayerView.parent as ViewGroup).context, R.anim.swipe_out_top_to_bottom)
            (transversalPlayerView.parent as ViewGroup).startAnimation(hide)
            (transversalPlayerView.parent as ViewGroup).removeView(transversalPlayerView)
        }
    }

    @MainThread
    private fun displayPlayerPlaceholder(placeholder: ViewGroup?){
        if (placeholder != null) {
            placeholder.addView(getTransversalPlayerStandbyView())
        }
    }

    @MainThread
    private fun displayPlayerPlaceholderAnimated(placeholder: ViewGroup?){
        val show = AnimationUtils.loadAnimation(placeholder?.context, R.anim.swipe_in_bottom_to_top)
        if (placeholder != null) {
            placeholder.addView(getTransversalPlayerStandbyView())
        }
        if (placeholder != null) {
            placeholder.startAnimation(show)
        }
    }

    @MainThread
    private fun getTransversalPlayerVisibleView(): TransversalPlayerView? {
        // Returns the first VISIBLE entry; the state updates leave exactly one entry VISIBLE after
        // any view is taken.
        views.forEach {
            if (it.viewState === ViewState.VISIBLE) {
                return it.transversalPlayerView
            }
        }
        return null
    }

    @MainThread
    private fun getTransversalPlayerStandbyView(): TransversalPlayerView {
        views.forEach {
            if (it.viewState === ViewState.STANDBY) {
                // Detaching first is required because a view can have only one parent; addView on
                // a view still attached elsewhere throws IllegalStateException.
                removePlayerPlaceholder(it.transversalPlayerView)
                updateTransversalPlayerViewStates(it)
                return it.transversalPlayerView
            }
        }
        // Generate new TransversalPlayerView
        return generateTransversalPlayerViewState().transversalPlayerView
    }

    @MainThread
    private fun updateTransversalPlayerViewStates(transversalPlayerViewStateModified: TransversalPlayerViewState) {
        transversalPlayerViewStateModified.viewState = ViewState.VISIBLE
        views.forEach {
            if (it != transversalPlayerViewStateModified) {
                it.viewState = ViewState.STANDBY
            }
        }
    }

    @MainThread
    private fun generateTransversalPlayerViewState(): TransversalPlayerViewState {
        // Built with the application context, so the view is not tied to the activity it is first
        // shown in.
        val player = TransversalPlayerView(GBApplication.getAppContext())
        player.initUI()
        // Starts as STANDBY and is promoted to VISIBLE right after, turning any earlier view into
        // STANDBY; with view A VISIBLE, creating B leaves A STANDBY, and the next request reuses
        // A.
        val result = TransversalPlayerViewState(ViewState.STANDBY, player)
        views.add(result)
        updateTransversalPlayerViewStates(result)
        return result
    }

    @MainThread
    internal fun clearTransversalPlayerViewStates() {
        views.forEach {
            // Only the view currently on screen gets the slide-out animation; standby views are
            // just detached.
            if (it.viewState === ViewState.VISIBLE) {
                removePlayerPlaceholderAnimated(it.transversalPlayerView)
            } else {
                removePlayerPlaceholder(it.transversalPlayerView)
            }
            // Every view is reset and the list emptied, so the next display creates a fresh view.
            it.transversalPlayerView.resetData()
        }
        views.clear()
    }

    private fun checkActivityIsValid(activity: Activity): Boolean {
        blackListActivities.forEach {
            if (it.isInstance(activity)) return false
        }
        if (activity is FragmentActivity) {
            val fragments = activity.supportFragmentManager.fragments
            fragments?.forEach { fragment ->
                if (fragment != null) {
                    blackListFragments.forEach {
                        if (it.isInstance(fragment)) return false
                    }
                }
            }
        }
        return true
    }

    private fun checkPlayerStatusIsValid(): Boolean {
        // A null state, before any value is posted, counts as valid because only STOPPED blocks
        // the player.
        val state = GBSoundPlayerManager.playerStateLiveData.value
        return state?.status !== PlayerStatus.STOPPED
    }
}
