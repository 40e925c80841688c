/*
 * Holds store instances keyed by string in a mutable map that starts empty, and toString prints
 * that map.
 */
package com.obvizo.redux.companionapp.models

import com.obvizo.redux.BaseStoreManagement

class GlobalStores{

    var mBaseStoresMap : HashMap<String, BaseStoreManagement<*,*>> = hashMapOf()

    override fun toString(): String {
        return "GlobalStores(mBaseStoresMap=$mBaseStoresMap)"
    }

}
