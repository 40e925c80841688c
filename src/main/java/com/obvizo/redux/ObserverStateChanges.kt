/*
 * Wraps a LiveData Observer so subclasses get each new state together with the one before it, and
 * can skip the callback through onShouldNotify.
 */
package com.obvizo.redux

import androidx.lifecycle.Observer

abstract class ObserverStateChanges<StateData>: Observer<StateData> where StateData: ObservableData<StateData>{

    private var previousValue: StateData? = null

    private var currentValue: StateData? = null


    open fun onShouldNotify(previousValue: StateData?, currentValue: StateData?): Boolean{
        return currentValue?.getShouldNotifyChanges() ?: true
    }

    abstract fun onChanged(previousValue: StateData?, currentValue: StateData?)


    override fun onChanged(t: StateData) {

        // Advances even when onShouldNotify refuses, so a later callback's previous state may
        // never have been delivered.
        previousValue =  currentValue
        currentValue = t.clone()

        if (onShouldNotify(previousValue, currentValue))
        onChanged(previousValue, currentValue)

    }
}
