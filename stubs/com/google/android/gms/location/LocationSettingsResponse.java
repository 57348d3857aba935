// Stand-in for Google Play Services location (LocationSettingsResponse): the settings are met.
package com.google.android.gms.location;

public class LocationSettingsResponse {
}
