// Stand-in for Google's User Messaging Platform (com.google.android.ump), which is not served:
// the consent state, kept in the app's own preferences. Consent is required once an app id asks
// for it, until the user answers the form.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {

    public interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    private final SharedPreferences prefs;

    ConsentInformation(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("ump_stand_in", Context.MODE_PRIVATE);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener success,
                                         OnConsentInfoUpdateFailureListener failure) {
        Handler main = new Handler(Looper.getMainLooper());
        if (params.adMobAppId == null || params.adMobAppId.isEmpty()) {
            main.post(() -> failure.onConsentInfoUpdateFailure(new FormError("No app id")));
            return;
        }
        // Unlike the real User Messaging Platform, which asks Google's servers whether consent is
        // needed, this stub makes no request and marks consent required for any non-empty app id.
        if (getConsentStatus() == ConsentStatus.UNKNOWN) {
            setConsentStatus(ConsentStatus.REQUIRED);
        }
        main.post(success::onConsentInfoUpdateSuccess);
    }

    public boolean isConsentFormAvailable() {
        return getConsentStatus() != ConsentStatus.UNKNOWN;
    }

    public int getConsentStatus() {
        return prefs.getInt("status", ConsentStatus.UNKNOWN);
    }

    void setConsentStatus(int status) {
        prefs.edit().putInt("status", status).apply();
    }
}
