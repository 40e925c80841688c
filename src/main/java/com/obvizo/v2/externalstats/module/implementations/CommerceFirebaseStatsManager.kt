package com.obvizo.v2.externalstats.module.implementations

import android.os.Bundle

import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.commerce.models.GBVariant
import com.obvizo.v2.data.Settings
import com.obvizo.v2.externalstats.core.providers.FirebaseStatsManager
import com.obvizo.v2.modules.commerce.GBCommerceModuleManager
import com.obvizo.v2.modules.commerce.data.types.BagActionType
import com.obvizo.v2.modules.commerce.interfaces.ICommerceModuleInterface
import com.obvizo.v2.modules.externalStats.interfaces.ICommerceFirebaseStatsInterface
import com.google.firebase.analytics.FirebaseAnalytics

class CommerceFirebaseStatsManager : ICommerceFirebaseStatsInterface {
    private val TAG = CommerceFirebaseStatsManager::class.java.simpleName

    /*
     * Commerce events
     */
    //Public methods
    /**
     * Fire the trackAddToCart event with the given parameters.
     * Might invoke 'removeFromCart' if quantity is a negative number.
     * Ignores the call if quantity equals Zero.
     * @param itemId
     * @param itemName
     * @param itemCategory
     * @param itemVariant
     * @param quantity
     * @param price unitary price
     * @param currency
     */
    fun trackAddToCart(itemId: String, itemName: String, itemCategory: String, itemVariant: String, quantity: Long, price: Double, currency: String) {
        // A negative quantity is sent as a removal event with its absolute value, so callers can
        // pass a signed delta. Zero matches neither branch and logs nothing.
        if (quantity < 0) {
            //Par conséquent, on utilisera la fonction permettant de retirer les articles du panier.
            trackRemoveFromCart(itemId, FirebaseStatsManager.helperFormatLabelString(itemName), itemCategory, itemVariant, quantity, price, currency)
        } else if (quantity > 0 && FirebaseStatsManager.mFirebaseAnalytics != null) {
            //Valeurs
            val params = Bundle().apply {
                putString(FirebaseAnalytics.Param.ITEM_ID, itemId)
                putString(FirebaseAnalytics.Param.ITEM_NAME, FirebaseStatsManager.helperFormatLabelString(itemName))
                putString(FirebaseAnalytics.Param.ITEM_CATEGORY, itemCategory)
                putString(FirebaseAnalytics.Param.ITEM_VARIANT, itemVariant)
                putLong(FirebaseAnalytics.Param.QUANTITY, quantity)
                putDouble(FirebaseAnalytics.Param.PRICE, price)
                // Value is the line total, for example 3 items at 2.5 give 7.5.
                putDouble(FirebaseAnalytics.Param.VALUE, quantity * price) //Le nombre d'articles ajoutés multiplié par le prix unitaire.
                putString(FirebaseAnalytics.Param.CURRENCY, currency)
            }
            // The non-null check in the condition above makes this assertion hold unless the
            // shared field changes between the check and this line.
            FirebaseStatsManager.mFirebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, params)
        }
    }


    /**
     * Fire the removeFromCart event with the given parameters.
     * Ignored if quantity equals Zero.
     * @param itemId
     * @param itemName
     * @param itemCategory
     * @param itemVariant
     * @param quantity
     * @param price unitary price
     * @param currency
     */
    fun trackRemoveFromCart(itemId: String, itemName: String?, itemCategory: String, itemVariant: String, quantity: Long, price: Double, currency: String) {
        if (quantity != 0L && FirebaseStatsManager.mFirebaseAnalytics != null) {
            // Accepts either sign, so a removal passed as -2 from trackAddToCart and a removal
            // passed as 2 both log a quantity of 2.
            //On repasse eventuellement le nombre d'articles en ajoutés du panier en valeur positif.
            val quantity = Math.abs(quantity)

            //Valeurs
            val params = Bundle().apply {
                putString(FirebaseAnalytics.Param.ITEM_ID, itemId)
                putString(FirebaseAnalytics.Param.ITEM_NAME, FirebaseStatsManager.helperFormatLabelString(itemName))
                putString(FirebaseAnalytics.Param.ITEM_CATEGORY, itemCategory)
                putSerializable(FirebaseAnalytics.Param.ITEM_VARIANT, itemVariant)
                putLong(FirebaseAnalytics.Param.QUANTITY, quantity)
                putDouble(FirebaseAnalytics.Param.PRICE, price)
                // Computed after taking the absolute value, so the reported value is never
                // negative for a non-negative price.
                putDouble(FirebaseAnalytics.Param.VALUE, price * quantity) //Le nombre d'articles supprimés multiplié par le prix unitaire.
                putString(FirebaseAnalytics.Param.CURRENCY, currency)
            }
            FirebaseStatsManager.mFirebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.REMOVE_FROM_CART, params)
        }
    }

    /**
     * Fire the appropriate evenement depending on action type.
     * @param variant
     * @param quantity
     * @param actionType
     */
    override fun trackCartEvent(variant: GBVariant?, quantity: Long, actionType: BagActionType) {
        if (variant != null) {
            try {
                // Only the product's first collection decides the category. Any exception here, or
                // while reading the variant, is logged and the event is dropped.
                val itemCategory = Settings.getGbsettingsSectionsTitle(Settings.getCommerceSectionId("" + variant.product.getCollectionIdFromIndex(0)))
                // Without a valid section title no cart event is sent at all.
                if (Utils.isStringValid(itemCategory)) {
                    val name = variant.product.title
                    val details = variant.optionsTextStats
                    trackCartEvent(variant.product.id, name, itemCategory, details, quantity, variant.price.toDouble(), actionType)
                }
            } catch (e: Exception) {
                GBLog.e(TAG, e.message, e)
            }
        }
    }

    /*
     * Commerce
     */
    //Public method
    /**
     * Fire the appropriate evenement depending on action type.
     * @param itemId
     * @param itemName
     * @param itemCategory
     * @param itemVariant
     * @param quantity
     * @param price
     * @param actionType
     */
    fun trackCartEvent(itemId: String, itemName: String, itemCategory: String, itemVariant: String, quantity: Long, price: Double, actionType: BagActionType) {
        // Nothing is tracked while the commerce module is inactive.
        if (GBCommerceModuleManager.getInstance().isModuleActivated) {
            var currency = "$"
            // This assertion throws if the module is active but no bridge implementation is set.
            val manager = (GBCommerceModuleManager.getInstance().getBridgeImplementation() as ICommerceModuleInterface?)!!
            val baseInfos = manager.commerceBaseInfos
            // Falls back to "$" when base infos are missing or hold no valid currency.
            if (baseInfos != null && Utils.isStringValid(baseInfos.currency)) {
                currency = baseInfos.currency
            }
            when (actionType) {
                BagActionType.ADD -> trackAddToCart(itemId, itemName, itemCategory, itemVariant, quantity, price, currency)
                // A quantity update goes through the add path, so the sign of the quantity decides
                // between an add event and a removal event.
                BagActionType.UPDATE_QUANTITY -> trackAddToCart(itemId, itemName, itemCategory, itemVariant, quantity, price, currency)
                BagActionType.REMOVE -> trackRemoveFromCart(itemId, itemName, itemCategory, itemVariant, quantity, price, currency)
                else -> {
                }
            }
        }
    }
}
