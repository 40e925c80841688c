/*
 * Sends share, login, search, sign-up and generic events to Firebase Analytics as one of the stats
 * providers. initProvider must run first. It creates the analytics instance only when
 * isFirebaseConfigured passes, and every tracking method does nothing while that instance is null.
 * The session, page-view and location hooks are empty here.
 */
package com.obvizo.v2.externalstats.core.providers

import android.app.Activity
import android.location.Location
import android.os.Bundle

import com.obvizo.dwsa.R
import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.core.users.data.GBApiUserManager
import com.google.firebase.analytics.FirebaseAnalytics

object FirebaseStatsManager : AbsBaseStatsProvider() {

    private val VALUE_NOTSET = "Not Set"

    /**
     * Only initProvider sets this; the getter stays public. Null means every Firebase call in this
     * object is skipped.
     */
    var mFirebaseAnalytics: FirebaseAnalytics? = null
        private set

    override fun initProvider() {
        // Because of the null check, repeated calls keep the first instance. The bridge can call
        // this from both initExternalProviders and initFirebaseProvider.
        if (mFirebaseAnalytics == null && isFirebaseConfigured()) {
            mFirebaseAnalytics =
                FirebaseAnalytics.getInstance(GBApplication.getAppContext())
        }
    }

    override fun startTrackingStats(activity: Activity?) {}

    override fun stopTrackingStats(activity: Activity?) {}

    override fun trackSharing(item: StatsManager.SharedStatsItem?) {
        if (mFirebaseAnalytics != null && item != null) {
            // Each of the four share params falls back to VALUE_NOTSET when Utils.isStringValid
            // rejects it, so the bundle always carries all four keys. Only the item name is also
            // cut to 100 characters.
            val bundle = Bundle()
            bundle.putString(
                FirebaseAnalytics.Param.CONTENT_TYPE,
                if (Utils.isStringValid(item.contentType)) item.contentType else VALUE_NOTSET
            )
            bundle.putString(
                FirebaseAnalytics.Param.ITEM_ID,
                if (Utils.isStringValid(item.itemId)) item.itemId else VALUE_NOTSET
            )
            bundle.putString(
                FirebaseAnalytics.Param.ITEM_NAME,
                if (Utils.isStringValid(item.itemName)) helperFormatLabelString(item.itemName) else VALUE_NOTSET
            )
            bundle.putString(
                FirebaseAnalytics.Param.METHOD,
                if (Utils.isStringValid(item.method)) item.method else VALUE_NOTSET
            )
            mFirebaseAnalytics?.logEvent(FirebaseAnalytics.Event.SHARE, bundle)
        }
    }

    override fun trackEvent(title: String?, action: String?, label: String?) {

        if (mFirebaseAnalytics != null) {
            if (!GBApiUserManager.isCommerceAPI()) { // Generic events are not sent in Commerce mode
                // Only title and label are checked here. The action is put into the bundle as
                // given, even when it is null.
                if (Utils.areStringValid(title, label)) {

                    val bundle = Bundle()
                    // The !! assertions rely on areStringValid having rejected a null title or
                    // label. The title becomes the event name itself.
                    bundle.putString("label", helperFormatLabelString(label!!))
                    bundle.putString("action", action)
                    mFirebaseAnalytics?.logEvent(title!!, bundle)
                }
            }
        }
    }

    /**
     * This is not part of the provider contract, so the bridge calls it directly. It logs the
     * standard LOGIN event with the method param.
     */
    fun trackLogin(method: String) {
        if (mFirebaseAnalytics != null) {

            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.METHOD, method)
            mFirebaseAnalytics?.logEvent(FirebaseAnalytics.Event.LOGIN, bundle)
        }
    }

    override fun trackPageView(pageName: String?) {

    }

    override fun trackLocation(location: Location?) {

    }

    /**
     * The bridge calls this directly. It logs the standard SEARCH event with the terms as given,
     * unchecked and untruncated.
     */
    fun trackSearch(searchTerms: String) {
        if (mFirebaseAnalytics != null) {

            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.SEARCH_TERM, searchTerms)
            mFirebaseAnalytics?.logEvent(FirebaseAnalytics.Event.SEARCH, bundle)
        }
    }

    fun trackSignUp(method: String) {
        if (mFirebaseAnalytics != null) {

            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.METHOD, method)
            mFirebaseAnalytics?.logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle)
        }
    }

    /**
     * Reads the google_app_id string resource. Firebase counts as configured only when that id
     * passes isStringValid and differs from the fixed string compared below.
     */
    private fun isFirebaseConfigured(): Boolean {
        val context = GBApplication.getAppContext()
        val googleAppId = context.resources.getString(R.string.google_app_id)

        return Utils.isStringValid(googleAppId) && !googleAppId.contentEquals("000000000")
    }

    // Truncates the string to at most 100 characters.
    fun helperFormatLabelString(originalString: String?): String? {
        var formattedLabel = originalString
        // For example, a 150-character label returns its first 100 characters. A string of 100 or
        // fewer characters, a null, or any string isStringValid rejects is returned unchanged.
        if (Utils.isStringValid(originalString))
            if (originalString!!.length > 100)
                formattedLabel = originalString.substring(0, 100)

        return formattedLabel
    }
}
