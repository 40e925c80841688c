package com.obvizo.v2.ads.module.ads;

import com.obvizo.v2.core.common.utils.GBLog;

/**
 * An ad network module is optional: it is activated when its bridge class, and the network SDK it
 * needs, are in the app.
 */
public abstract class AdModuleManager<T> {

    private static final String TAG = AdModuleManager.class.getSimpleName();

    private T mBridge;

    @SuppressWarnings("unchecked")
    protected AdModuleManager(String bridgeClassName) {
        try {
            // The bridge needs a public no-argument constructor.
            mBridge = (T) Class.forName(bridgeClassName).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | LinkageError e) {
            GBLog.i(TAG, "Module not in the app: " + bridgeClassName);
        }
    }

    public boolean isModuleActivated() {
        return mBridge != null;
    }

    public T getBridgeImplementation() {
        return mBridge;
    }
}
