/*
 * Hosts ActionDetailsFragment for a single action. startActivity puts the action id into the
 * intent under EXTRA_ACTION_ID. onCreate reads that id back and places a new fragment built from
 * it into the container view.
 */
package com.obvizo.redux.companionapp.core.actions.details.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.obvizo.redux.R
import com.obvizo.redux.companionapp.core.actions.details.fragments.ActionDetailsFragment

class ActionDetailsActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.companion_action_details_activity)


        // The !! throws if the activity was started without this extra, so launch it through
        // startActivity.
        val actionId: String = intent.getStringExtra(EXTRA_ACTION_ID)!!

        val actionDetailsFragment = ActionDetailsFragment.newInstance(actionId)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.action_fragment_container, actionDetailsFragment)
        transaction.commit()
    }

    companion object {
        val EXTRA_ACTION_ID = "EXTRA_ACTION_ID"
        fun startActivity(context: Context, actionID: String) {
            val intent = Intent(context, ActionDetailsActivity::class.java)
            intent.putExtra(EXTRA_ACTION_ID, actionID)
            context.startActivity(intent)
        }
    }
}
