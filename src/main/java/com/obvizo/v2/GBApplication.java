package com.obvizo.v2;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.obvizo.dwsa.R;
import com.obvizo.v2.core.common.observables.GBApplicationLifecycleHandler;
import com.obvizo.v2.core.common.receivers.NetworkConnectivityChangedReceiver;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.SentryUtils;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.play.core.splitcompat.SplitCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The custom Application class which provides some global information the Application and methods
 */
public class GBApplication extends MultiDexApplication {

    /** The tag. */
    private static final String TAG = GBApplication.class.getSimpleName();

    private static Application application;

    private static Context context;

    /** The keep track of app lifecyle. */
    private static WeakReference<GBApplicationLifecycleHandler> mApplicationLifecycleHandler;

    /** initially there are no background tasks so the counter is initialized to zero. */
    private static int mCounterForBackground = 0;

    /** initially the menu depth is zero. */
    private static int mNavigationDepth = 0;

    /* For sandbox mode */
    private static String mCurrentAppId = "";
    private static boolean mIsStaging = false;
    private static String mApiKey = null;
    private static String mApiSecret = null;
    private static String mAppName = null;
    private static Bitmap mAppIcon = null;
    private static String mAppSplashscreen = null;
    private static int mDefaultSplash = -1;

    /**
     * Initialize various global variables
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // One handler serves both as per-activity callbacks and as the process lifecycle observer,
        // so foreground tracking and app-level start/stop come from the same object.
        GBApplicationLifecycleHandler lifecycleHandler = new GBApplicationLifecycleHandler();
        registerActivityLifecycleCallbacks(lifecycleHandler);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleHandler);
        // Only a weak reference is kept here; the strong references are held by the registrations
        // above, so getForegroundActivity returns null only if the handler was never registered.
        GBApplication.mApplicationLifecycleHandler = new WeakReference<>(lifecycleHandler);

        // These statics back every static getter below, so any call to them before onCreate
        // reaches this point sees null.
        application = this;
        context = getApplicationContext();

        // Runs before anything that could start Google Maps, so stale cache files are removed
        // before they are read.
        handleGoogleMapsIssue();

        // set certificate to all https connection
        try {
            // Replaces the default socket factory for every HttpsURLConnection in the process; a
            // failure is only logged and the platform default stays in place.
            trustGBCertificate();
        } catch (NoSuchAlgorithmException e) {
            GBLog.e(TAG, e.getMessage(), e);
        } catch (KeyManagementException e) {
            GBLog.e(TAG, e.getMessage(), e);
        }

        // A missing or outdated Google Play services install is logged but does not stop startup.
        int googlePlayServicesErrorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);

        if (googlePlayServicesErrorCode != ConnectionResult.SUCCESS) {
            String errorString = GooglePlayServicesUtil.getErrorString(googlePlayServicesErrorCode);
            GBLog.e(TAG, errorString);
        }

        // Start stats DB
        StatsManager.getInstance();
        // Touching the singleton here creates the stats database at startup instead of on first
        // use.
        GBLog.important(TAG, "false");

        registerConnectivityBroadcastReceiver();

        // Sentry starts last, so failures in the steps above are not reported through it.
        SentryUtils.Companion.initSentry(this);

    }

    /**
     * Returns null before onCreate or when no activity is in the foreground; callers must handle
     * that.
     */
    public static Activity getForegroundActivity(){
        if (mApplicationLifecycleHandler != null && mApplicationLifecycleHandler.get() != null)
            return mApplicationLifecycleHandler.get().getForegroundActivity();
        return null;
    }

    /**
     * Deletes the Google Maps cache files once, so that stale caches don't break the maps.
     * A preference flag records that the cleanup has been done.
     */
    private void handleGoogleMapsIssue() {
        // Any failure is swallowed so that cache cleanup can never block application startup.
        try {
            SharedPreferences googlePrefs = getSharedPreferences("google_bug_154855417", Context.MODE_PRIVATE);
            // The flag is written only after the deletes, so if an exception occurs first the
            // cleanup is retried on the next launch.
            if (!googlePrefs.contains("fixed")) {

                File zoomTablesFile = new File(getFilesDir(), "ZoomTables.data");
                File savedClientParametersFile = new File(getFilesDir(), "SavedClientParameters.data.cs");
                // The last two names depend on the package name, so they match this app's own
                // files only.
                File serverParametersFile = new File(getFilesDir(), "DATA_ServerControlledParametersManager.data." + getBaseContext().getPackageName());
                File serverParametersV1File = new File(getFilesDir(), "DATA_ServerControlledParametersManager.data.v1." + getBaseContext().getPackageName());
                // delete() returns false for a file that does not exist, which is not treated as
                // an error.
                zoomTablesFile.delete();
                savedClientParametersFile.delete();
                serverParametersFile.delete();
                serverParametersV1File.delete();

                googlePrefs.edit().putBoolean("fixed", true).apply();
            }
        } catch (Exception e) {
        }
    }

    private void registerConnectivityBroadcastReceiver(){
        BroadcastReceiver networkReceiver = new NetworkConnectivityChangedReceiver();
        // Registered on the application context, so the receiver lives as long as the process and
        // is never unregistered here.
        context.registerReceiver(networkReceiver,NetworkConnectivityChangedReceiver.getIntentFilters());
    }

    /**
     * Installs the ObviZo trust manager as default for all https connections.
     *
     * @throws NoSuchAlgorithmException
     *             the no such algorithm exception
     * @throws KeyManagementException
     *             the key management exception
     */
    private void trustGBCertificate() throws NoSuchAlgorithmException, KeyManagementException {

        // Create a trust manager that validates certificate chains against the system trust store
        TrustManager[] trustManagers = new TrustManager[]{new GBTrustManager()};
        // Install the trust manager
        final SSLContext sslContext = SSLContext.getInstance("TLS");
        // Null key managers and null random source mean no client certificate is sent and the
        // provider's default SecureRandom is used.
        sslContext.init(null, trustManagers, null);
        // Create an ssl socket factory with our trust manager
        final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(sslSocketFactory);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run right after the base context is attached and before any class from a secondary
        // dex is loaded.
        MultiDex.install(this);
        // Lets classes and resources from installed feature splits be loaded through this context.
        SplitCompat.install(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Gets the App Context
     *
     * @return the application context
     */
    public static Context getAppContext() {
        return context;
    }

    public static Resources getAppResources() {
        // Throws NullPointerException if called before onCreate has set the context.
        return context.getResources();
    }

    public static AssetManager getAppAssetManager() {
        return context.getAssets();
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * Increment counter.
     */
    public static void incrementCounter() {
        // Not synchronized; meant to be called from the main thread only, like the other counters.
        mCounterForBackground++;
        GBLog.d(TAG, "counterBackground;" + String.valueOf(mCounterForBackground));
    }

    /**
     * Decrement counter.
     */
    public static void decrementCounter() {
        // No lower bound: an unmatched decrement makes the counter negative, and the zero check
        // below then never fires.
        mCounterForBackground--;
        GBLog.d(TAG, "counterBackground;" + String.valueOf(mCounterForBackground));

        // mCounterForBackground == 0 means the application goes in background.
        if (0 == mCounterForBackground)
            GBLog.d(TAG, "applicatiion is in background");
    }

    /**
     * Gets the counter value of state for background.
     *
     * @return the counter state for background
     */
    public static int getCounterStateForBackground() {
        return mCounterForBackground;
    }

    /**
     * Gets menu depth value
     *
     * @return the menu depth
     */
    public static int getNavigationDepth() {
        return mNavigationDepth;
    }

    /**
     * Initialize menu depth to navigationDepth value.
     *
     * @param navigationDepth
     *            the new menu depth
     */
    public static void initNavigationDepth(int navigationDepth) {
        mNavigationDepth = navigationDepth;
    }

    /**
     * Increment menu depth by one.
     */
    public static void incrementNavigationDepth() {
        mNavigationDepth++;
        GBLog.d(TAG, "navigationDepth;" + String.valueOf(mNavigationDepth));
    }

    /**
     * Decrement menu depth by one.
     */
    public static void decrementNavigationDepth() {
        // No lower bound check; an unmatched call makes the depth negative.
        mNavigationDepth--;
        GBLog.d(TAG, "navigationDepth;" + String.valueOf(mNavigationDepth));
    }

    /**
     * Gets the base url of application.
     *
     * @return the app base url
     */
    public static String getAppBaseUrl() {

        if (CommonConstants.BASE_URL.startsWith("http")) {
            return CommonConstants.BASE_URL;
        } else {
            return "https://" + CommonConstants.BASE_URL;
        }

    }

    /**
     * Gets the app custom settings url.
     *
     * @return the app custom settings url
     */
    public static String getAppCustomSettingsUrl() {

        return CommonConstants.CUSTOM_SETTINGS_URL;
    }

    /**
     * Returns current app's directory prefix for sandbox mode
     *
     * @return Directory prefix
     */
    public static String getSandboxDirPrefix() {
        // With an empty app id and no staging flag the prefix is empty, so preference names are
        // the same as in standard mode.
        return mCurrentAppId + getSandboxSettingsSuffix();
    }

    /**
     * Returns current app's sandbox settings suffix
     *
     * @return Staging suffix string
     */
    public static String getSandboxSettingsSuffix() {
        return ((mIsStaging) ? "_staging" : "");
    }

    /**
     * Returns app's Api Key in standard or sandbox mode (depending on configuration)
     *
     * @return Api Key value
     */
    public static String getApiKey() {
        return (isSandboxApp()) ? mApiKey : CommonConstants.WM_API_KEY;
    }

    /**
     * Returns app's Api Secret Key in standard or sandbox mode (depending on configuration)
     *
     * @return Api Secret Key value
     */
    public static String getApiSecretKey() {
        return (isSandboxApp()) ? mApiSecret : CommonConstants.WM_API_SECRET;
    }

    /**
     * Returns app's name in standard or sandbox mode (depending on configuration)
     *
     * @return App name
     */
    public static String getAppName() {
        return (isSandboxApp()) ? mAppName : CommonConstants.APP_NAME;
    }

    /**
     * Returns app's icon in standard or sandbox mode (depending on configuration)
     *
     * @return Bitmap of the icon
     */
    public static Bitmap getAppIcon() {
        // In standard mode a new bitmap is decoded from resources on each call; callers should
        // cache it if called often.
        return (isSandboxApp() && mAppIcon != null) ? mAppIcon : BitmapFactory.decodeResource(getAppResources(), R.drawable.icon);
    }

    /**
     * Returns app's splashscreen in standard or sandbox mode (depending on configuration)
     *
     * @return Bitmap of the splashscreen
     */
    public static Bitmap getAppSplashscreen() {
        if (isSandboxApp()) {
            if (mAppSplashscreen != null) {
                try {
                    File file = new File(getAppContext().getDir("splashscreens", Context.MODE_PRIVATE), mAppSplashscreen);
                    // The stream is not closed here; a missing file falls through to the default
                    // splash below.
                    return BitmapFactory.decodeStream(new FileInputStream(file));
                } catch (FileNotFoundException e) {}
            }
            // mDefaultSplash starts at -1, so this decode depends on it having been set to a real
            // resource id.
            return BitmapFactory.decodeResource(getAppContext().getResources(), mDefaultSplash);
        }
        return BitmapFactory.decodeResource(getAppResources(), R.drawable.splash2x);
    }

    /**
     * Tells to the app that it has been deleted either in a sandbox or not (depending on the configuration)
     *
     * @param isActive Set to false in order to disable the app
     */
    public static void setAppActive(boolean isActive) {
        SharedPreferences prefs = context.getSharedPreferences(
                getSandboxDirPrefix() + CommonConstants.APP_GENERAL_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("GB_IS_WEBZINE_ACTIVE", isActive);
        // commit() writes synchronously so that isAppActive sees the new value immediately.
        editor.commit();
    }

    /**
     * Tells if the app has been deleted either in a sandbox or not (depending on the configuration)
     *
     * @return True if the app work, False it has been deleted
     */
    public static boolean isAppActive() {
        SharedPreferences prefs = context.getSharedPreferences(
                getSandboxDirPrefix() + CommonConstants.APP_GENERAL_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        // Defaults to true, so an app with no stored flag is treated as active.
        return prefs.getBoolean("GB_IS_WEBZINE_ACTIVE", true);
    }

    /**
     * Tells if the app is running in a sandbox
     *
     * @return True if in sandbox mode, False if standard
     */
    public static boolean isSandboxApp() {
        // Always false, so every getter above returns the standard CommonConstants values.
        return false;
    }

    /**
     * A trust manager that checks server certificates against the system trust store
     *
     */
    private static class GBTrustManager implements X509TrustManager {

        @Override
        public void checkClientTrusted(X509Certificate chain[], String authType) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            TrustManager[] trustManagers = null;
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore initialises the factory with the system's default trusted
                // certificates.
                tmf.init((KeyStore) null);
                trustManagers = tmf.getTrustManagers();
                if (trustManagers.length == 0) {
                    throw new NoSuchAlgorithmException("No trust manager found");
                }

            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            }
            // Reached when the factory could not be created or returned no managers; the chain is
            // then rejected instead of being accepted.
            if (trustManagers == null) {
                throw new CertificateException("Certificate not valid or trusted.");
            }
            // Every default manager must accept the chain; the first rejection stops the loop and
            // the original cause is not kept.
            for (int i = 0; i < trustManagers.length; i++) {
                try {
                    ((X509TrustManager) trustManagers[i]).checkServerTrusted(chain, authType);
                } catch (CertificateException e) {
                    throw new CertificateException("Certificate not valid or trusted.");
                }
            }

        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }
    }

}
