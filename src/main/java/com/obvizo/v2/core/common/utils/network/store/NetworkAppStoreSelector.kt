/*
 * Binds a selector to the network store, adding nothing to the base selector.
 */
package com.obvizo.v2.core.common.utils.network.store

import com.obvizo.redux.BaseStoreSelector

class NetworkAppStoreSelector (store: NetworkStoreManagement) : BaseStoreSelector(store) {

}
