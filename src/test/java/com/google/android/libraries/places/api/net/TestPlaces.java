package com.google.android.libraries.places.api.net;

import android.location.Geocoder;

/** Test-only access to the Places stand-in (lives in the test sources, so the app cannot reach it). */
public final class TestPlaces {
    private TestPlaces() {
    }

    /** The Geocoder whose answers the client gives; Robolectric's ShadowGeocoder sets them. */
    public static Geocoder geocoder(PlacesClient client) {
        return client.geocoder;
    }
}
