/*
 * Contract for a geofence manager that can be initialised, reset and queried for geofences.
 */
package com.obvizo.v2.modules.geoloc.interfaces;

public interface IGeofenceModuleInterface {

    void resetGeofences();
    void initGeofenceManager();
    boolean hasGeofences();

}
