/*
 * Exposes parts of the companion app state as LiveData, each mapped from the shared
 * CompanionAppStore.stateLiveData rather than from the store passed to the constructor.
 */
package com.obvizo.redux.companionapp.store

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations

import com.obvizo.redux.BaseStoreManagement
import com.obvizo.redux.BaseStoreSelector
import com.obvizo.redux.companionapp.models.GlobalActionEntity

class CompanionAppStoreSelector(store: CompanionAppStore) : BaseStoreSelector(store) {

    fun selectorActionList() : LiveData<ArrayList<GlobalActionEntity>> {
        // distinctUntilChanged drops any list that equals the last one sent, so observers see only
        // content changes.
        return Transformations.distinctUntilChanged(Transformations.map(CompanionAppStore.stateLiveData) { appState ->
            appState.actionList
        })
    }

    fun selectorStoreMap() : LiveData<HashMap<String, BaseStoreManagement<*, *>>> {
        // Unlike the other selectors, this one has no distinctUntilChanged, so it emits on every
        // state emission even when the map is unchanged.
        return Transformations.map(CompanionAppStore.stateLiveData) { appState ->
            appState.globalStores.mBaseStoresMap
        }
    }

    fun selectorStoreActionMap() : LiveData<HashMap<String, ArrayList<GlobalActionEntity>>> {
        return Transformations.distinctUntilChanged(Transformations.map(CompanionAppStore.stateLiveData) { appState ->
            appState.globalStoreActions.mBaseStoreActionsMap
        })
    }
}
