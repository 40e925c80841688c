/*
 * Contract for the location module: checking and requesting location permission from an activity
 * or fragment, reporting whether a geofence module exists and returning its manager, and setting
 * up a location alert popup whose readiness is observed through LiveData.
 */
package com.obvizo.v2.modules.geoloc.interfaces;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;

public interface IGeolocModuleInterface {

    boolean isLocationPermissionGranted();

    void showToastForLocationPermission();

    void requestLocationPermissionFromActivity(Activity currentActivity);
    void requestLocationPermissionFromFragment(Fragment currentFragment);

    boolean hasGeofenceModule();

    IGeofenceModuleInterface getGeofenceModuleManager();

    LiveData<Boolean> isPopupInitialized();

    void initLocationAlertPopup(Context context);

}
