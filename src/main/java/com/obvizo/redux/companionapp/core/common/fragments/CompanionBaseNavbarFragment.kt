/*
 * Base fragment that inflates a shared layout holding a navbar view and a content area, and
 * exposes both to subclasses.
 */
package com.obvizo.redux.companionapp.core.common.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment

import com.obvizo.redux.R
import com.obvizo.redux.companionapp.views.CompanionAppNavBarView

open abstract class CompanionBaseNavbarFragment : Fragment() {

    private val LAYOUT_ID = R.layout.companion_navbar_base_fragment

    /**
     * Both views are assigned only in onCreateView, so reading them before it runs throws.
     */
    lateinit var mContent: RelativeLayout
    lateinit var mNavbarView: CompanionAppNavBarView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false, so the fragment manager attaches the returned view.
        val layout = inflater.inflate(LAYOUT_ID, null, false) as ViewGroup
        mContent = layout.findViewById(R.id.main_content)
        mNavbarView = layout.findViewById(R.id.navbar_container)
        return layout
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
