/*
 * Keeps each store, registered from its own init, in a map by store id, and serves as a
 * ViewModelProvider.Factory that builds ViewModels by reflection.
 */
package com.obvizo.redux

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.util.HashMap

object RootStoreManagement: ViewModelProvider.Factory
{
    private val TAG = "GBRedux.rootStore"

    private val mapRootStores = HashMap<String, BaseStoreManagement<*, *>>()
    var logEnabled = false
        private set

    fun <StateType : ObservableData<StateType>, StoreType : BaseStoreManagement<StateType,  *>> registerStore(baseStoreManagement: StoreType) {

        if (logEnabled) Log.d(TAG, "registerStore - ${baseStoreManagement.getStoreId()}")

        // A second store with the same id replaces the first.
        mapRootStores[baseStoreManagement.getStoreId()] = baseStoreManagement
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        return try {
            // Needs an accessible no-argument constructor; the two reflection failures caught
            // below are rethrown as RuntimeException.
            modelClass.newInstance()
        } catch (e: InstantiationException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        } catch (e: IllegalAccessException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        }
    }
}
