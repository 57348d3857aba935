// Stand-in for the Google Places SDK (TypeFilter): the kind of place searched for.
package com.google.android.libraries.places.api.model;

public enum TypeFilter {
    CITIES
}
