/*
 * Holds the companion app's store state: the enabled flag, a list of action entities, and the
 * per-store maps of stores and their registered actions.
 */
package com.obvizo.redux.companionapp.store

import com.obvizo.redux.ObservableData
import com.obvizo.redux.companionapp.models.GlobalActionEntity
import com.obvizo.redux.companionapp.models.GlobalStoreActions
import com.obvizo.redux.companionapp.models.GlobalStores

import java.util.ArrayList

data class CompanionAppState(
    val isCompanionAppEnabled: Boolean,
    var actionList: ArrayList<GlobalActionEntity>,
    val globalStores: GlobalStores,
    val globalStoreActions: GlobalStoreActions
) : ObservableData<CompanionAppState>() {

    /**
     * The data class copy() is shallow, so the clone shares its list and maps with the original.
     */
    override fun clone(): CompanionAppState = this.copy()
}
