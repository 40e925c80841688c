package com.obvizo.redux

/**
 * Base class of the content of a redux file
 * @property hasSideEffect set this true if the action has SIDE EFFECT. Default Value: false
 * @property actionName Name of the action. Default value: simpleClassName
 * @property isAccessibleExternally not stored. Default value: false
 * @property isCompanionAppCacheable action that could be cached from a third party. Default value: true
 * @property forceCompanionCacheFullPayload Default value: false
 * @property isSynchrones dispatchAsyncAction waits until the action is reduced. Default value: false
 * @property dataStore not stored. Default value: false
 */
abstract class BaseActionStore(actionName: String? = null,
                               hasSideEffect: Boolean? = false,
                               isAccessibleExternally: Boolean? = false,
                               isCompanionAppCacheable: Boolean? = true,
                               forceCompanionCacheFullPayload: Boolean? = false,
                               isSynchrones: Boolean? = false,
                               dataStore: Boolean? = false) {
    /**
     * A null name falls back to the runtime class name, so subclasses are named after themselves.
     */
    val actionName = actionName ?: javaClass.simpleName
    val hasSideEffect = hasSideEffect ?: false
    /**
     * Null arguments resolve to the same defaults as omitted ones. isAccessibleExternally is
     * accepted but never stored as a property.
     */
    val isCompanionAppCacheable = isCompanionAppCacheable ?: true
    val forceCompanionCacheFullPayload = forceCompanionCacheFullPayload ?: false
    val isSynchrones = isSynchrones ?: false
}
