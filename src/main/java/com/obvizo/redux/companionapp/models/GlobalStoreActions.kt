/*
 * Holds lists of action entities keyed by string in a mutable map that starts empty.
 */
package com.obvizo.redux.companionapp.models

class GlobalStoreActions{

    var mBaseStoreActionsMap : HashMap<String, ArrayList<GlobalActionEntity>> = hashMapOf()

    override fun toString(): String {
        return "GlobalStoreActions(mBaseStoreActions=$mBaseStoreActionsMap)"
    }
}
