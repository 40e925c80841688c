/*
 * Shows the companion app's main screen inside the navbar frame that CompanionBaseNavbarFragment
 * provides. onCreateView inflates the page layout into mContent, hides the back button, sets the
 * title and makes the cache button call CompanionAppController.clearCompanionAppCache.
 * onViewCreated then builds a two-page pager of actions and stores and links the tab strip to it.
 * initPagerAdapter relies on requireView, so it can only run after onCreateView has returned a
 * view.
 */
package com.obvizo.redux.companionapp.core.main.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.obvizo.redux.R
import com.obvizo.redux.companionapp.CompanionAppController
import com.obvizo.redux.companionapp.core.actions.list.fragments.ActionsListFragment
import com.obvizo.redux.companionapp.core.common.fragments.CompanionBaseNavbarFragment
import com.obvizo.redux.companionapp.core.main.adapter.CompanionMainPagerAdapter
import com.obvizo.redux.companionapp.core.main.views.CompanionTabLayout
import com.obvizo.redux.companionapp.core.stores.list.fragment.StoreListFragment
import com.google.android.material.tabs.TabLayout

class CompanionAppFragment : CompanionBaseNavbarFragment() {

    companion object {
        private val LAYOUT_ID = R.layout.companion_app_main_fragment

        fun newInstance(): CompanionAppFragment {
            return CompanionAppFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val parentView = super.onCreateView(inflater, container, savedInstanceState)

        // Inflated with attachToRoot true, so the layout is added inside mContent.
        inflater.inflate(LAYOUT_ID, mContent, true)

        // GONE removes the button from layout as well as from sight, unlike INVISIBLE, which would
        // keep its space.
        mNavbarView.getBackButton().visibility = View.GONE

        mNavbarView.findViewById<TextView>(R.id.navbar_title).apply {
            text = "GBeedux Companion App"
        }

        mNavbarView.getCacheButton().setOnClickListener {
            CompanionAppController.clearCompanionAppCache()
        }

        return parentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPagerAdapter()
    }

    private fun initPagerAdapter() {
        // The pages are this fragment's children, so they are restored and destroyed with it.
        val pagerAdapter = CompanionMainPagerAdapter(childFragmentManager)
        // A new fragment is created for each page every time the view is created, and the page
        // order follows the order of these calls.
        pagerAdapter.addFragment(ActionsListFragment.newInstance(), "Actions")
        pagerAdapter.addFragment(StoreListFragment.newInstance(), "Stores")
        requireView().findViewById<ViewPager>(R.id.companion_view_pager).adapter = pagerAdapter
        // The TabLayout sits inside CompanionTabLayout under its own id. setupWithViewPager builds
        // tabs from the pager's current adapter, so it must run after the adapter is set on the
        // line above.
        requireView().findViewById<CompanionTabLayout>(R.id.companion_tab_layout).findViewById<TabLayout>(R.id.tab_layout)
            .setupWithViewPager(requireView().findViewById(R.id.companion_view_pager))
    }

    /**
     * Does nothing beyond the base teardown; the pager's pages are torn down through
     * childFragmentManager.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
