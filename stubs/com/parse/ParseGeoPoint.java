// Stand-in for the Parse Android SDK's ParseGeoPoint: a latitude/longitude pair stored in a GeoPoint field.
package com.parse;

/**
 * Not Parcelable here, unlike the SDK's ParseGeoPoint, so it cannot be put into an intent or
 * bundle as a Parcelable.
 */
public class ParseGeoPoint {
    private static final double EARTH_RADIUS_KM = 6371.0;
    private static final double EARTH_RADIUS_MILES = 3958.8;

    private double latitude;
    private double longitude;

    public ParseGeoPoint() {
    }

    public ParseGeoPoint(double latitude, double longitude) {
        setLatitude(latitude);
        setLongitude(longitude);
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        if (latitude > 90.0 || latitude < -90.0) {
            throw new IllegalArgumentException("Latitude must be within the range (-90.0, 90.0).");
        }
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        if (longitude > 180.0 || longitude < -180.0) {
            throw new IllegalArgumentException("Longitude must be within the range (-180.0, 180.0).");
        }
        this.longitude = longitude;
    }

    /** Great-circle angle between the two points (haversine formula). */
    public double distanceInRadiansTo(ParseGeoPoint point) {
        double lat1 = Math.toRadians(latitude);
        double lat2 = Math.toRadians(point.latitude);
        double sinLat = Math.sin((lat2 - lat1) / 2);
        double sinLng = Math.sin(Math.toRadians(point.longitude - longitude) / 2);
        double a = sinLat * sinLat + Math.cos(lat1) * Math.cos(lat2) * sinLng * sinLng;
        return 2 * Math.atan2(Math.sqrt(a), Math.sqrt(Math.max(0, 1 - a)));
    }

    public double distanceInKilometersTo(ParseGeoPoint point) {
        return distanceInRadiansTo(point) * EARTH_RADIUS_KM;
    }

    public double distanceInMilesTo(ParseGeoPoint point) {
        return distanceInRadiansTo(point) * EARTH_RADIUS_MILES;
    }
}
