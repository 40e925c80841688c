/*
 * Binds one GlobalActionEntity to an ActionRowCell row for the GB recycler adapter. getViewCell
 * creates a bare cell, and initCell applies the UIParams that getUIParameters supplies.
 * refreshCell writes the entity's name, store ID, payload and formatted timestamp into the row and
 * wires two taps that open the action details or store details screen.
 */
package com.obvizo.redux.companionapp.core.actions.list.indicators

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.redux.R
import com.obvizo.redux.companionapp.core.actions.details.activity.ActionDetailsActivity
import com.obvizo.redux.companionapp.core.stores.details.activity.StoreDetailsActivity
import com.obvizo.redux.companionapp.core.utils.TimeParser
import com.obvizo.redux.companionapp.models.GlobalActionEntity
import com.obvizo.redux.companionapp.views.ActionRowCell

class ActionListIndicator(dataObject: GlobalActionEntity) :
    GBRecyclerViewIndicator<ActionRowCell, GlobalActionEntity, ActionRowCell.UIParams>(dataObject) {

    override fun getViewCell(context: Context?, parent: ViewGroup?): ActionRowCell {
        return ActionRowCell(context)
    }

    override fun initCell(
        holder: GBRecyclerViewHolder<ActionRowCell>?,
        params: ActionRowCell.UIParams?
    ) {
        // The !! throws if params is null, while a null holder or view is silently skipped.
        holder?.view?.initUI(params!!)
    }

    override fun refreshCell(
        holder: GBRecyclerViewHolder<ActionRowCell>?,
        adapter: GBBaseRecyclerAdapter<*>?,
        params: ActionRowCell.UIParams?,
        position: Int,
        columnPosition: Int
    ) {
        // Throws if the holder or its view is null, so every later holder.view? call sees a
        // non-null view.
        val context = holder?.view?.context ?: throw NullPointerException()
        // Both listeners are set again on every refresh and replace the previous ones, so a
        // recycled row opens the entity it currently shows.
        holder.view?.getActionName()?.setOnClickListener {
            ActionDetailsActivity.startActivity(context, objectData.mActionID)
            Intent(context, Unit::class.java)
        }
        holder.view?.getStoreID()?.setOnClickListener {
            StoreDetailsActivity.startActivity(context, objectData.mStoreID)
            Intent(context, Unit::class.java)
        }
        // These texts are looked up by view ID on each refresh, not through the cell's getters.
        holder.view?.findViewById<TextView>(R.id.action_name_text)?.text = objectData.mActionName
        holder.view?.findViewById<TextView>(R.id.store_id_text)?.text = objectData.mStoreID
        holder.view?.findViewById<TextView>(R.id.payload_text)?.text = objectData.mPayload
        holder.view?.findViewById<TextView>(R.id.timestamp_text)?.text =
            TimeParser.timestampParser(objectData.mOnCreationTimestamp)
    }

    /**
     * sectionId is ignored, and every row gets a fresh default UIParams.
     */
    override fun getUIParameters(sectionId: String?): ActionRowCell.UIParams {
        return ActionRowCell.UIParams()
    }
}
