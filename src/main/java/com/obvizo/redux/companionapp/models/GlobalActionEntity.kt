/*
 * A mutable record of one action on a store: its ids, name and payload, and the state before and
 * after reducing, all as strings. It also holds creation and reduce timestamps that start at 0.
 * toString prints every field.
 */
package com.obvizo.redux.companionapp.models

class GlobalActionEntity {

    var mActionID = ""
    var mStoreID = ""
    var mActionName = ""
    var mPayload = ""
    var mPreviousState = ""
    var mReducedState = ""


    var mOnCreationTimestamp : Long = 0
    var mOnReduceTimestamp : Long = 0

    override fun toString(): String {
        return "GlobalActionEntity(mActionID='$mActionID', mStoreID='$mStoreID', mActionName='$mActionName', mPayload='$mPayload', mPreviousState='$mPreviousState', mReducedState='$mReducedState', mOnCreationTimestamp='$mOnCreationTimestamp', mOnReduceTimestamp='$mOnReduceTimestamp')"
    }


}
