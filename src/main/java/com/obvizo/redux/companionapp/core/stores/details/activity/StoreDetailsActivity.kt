/*
 * Hosts StoreDetailsFragment for a single store. startActivity puts the store id into the intent,
 * and onCreate reads it back and places the fragment in fragment_container.
 */
package com.obvizo.redux.companionapp.core.stores.details.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.obvizo.redux.R
import com.obvizo.redux.companionapp.core.stores.details.fragment.StoreDetailsFragment

class StoreDetailsActivity : FragmentActivity() {

    companion object {
        val EXTRA_STORE_ID = "EXTRA_STORE_ID"

        /**
         * This is the only path shown that sets EXTRA_STORE_ID, which onCreate requires.
         */
        fun startActivity(context: Context, storeId: String) {
            Intent(context, StoreDetailsActivity::class.java).apply {
                putExtra(EXTRA_STORE_ID, storeId)
                context.startActivity(this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.companion_store_details_activity)

        // Throws NullPointerException if the activity was started without EXTRA_STORE_ID.
        val fragment =
            StoreDetailsFragment.newInstance(intent.getStringExtra(EXTRA_STORE_ID)!!)
        val ft = supportFragmentManager.beginTransaction()
        // This runs on every onCreate, including recreation, so any restored fragment is replaced
        // by a fresh one.
        ft.replace(R.id.fragment_container, fragment)
        ft.commit()
    }

}
