/*
 * Base type for selectors; its constructor takes a store but does not keep it.
 */
package com.obvizo.redux

abstract class BaseStoreSelector(store: BaseStoreManagement<*, *>)
