/*
 * Hosts the companion app screen by placing a CompanionAppFragment into the activity's fragment
 * container on first creation.
 */
package com.obvizo.redux.companionapp.core.main.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.obvizo.redux.R
import com.obvizo.redux.companionapp.core.main.fragment.CompanionAppFragment

class CompanionAppActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_companionapp)
        // After a recreation with saved state the manager restores the fragment itself.
        if (savedInstanceState != null) return
        val fm: FragmentManager = supportFragmentManager
        val ft: FragmentTransaction = fm.beginTransaction()
        val fragment = CompanionAppFragment.newInstance()
        ft.add(R.id.companionapp_fragment_container, fragment)
        // commit schedules the add rather than running it at once, so the fragment is not yet
        // attached when onCreate returns.
        ft.commit()
    }
}
