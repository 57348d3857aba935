// Stand-in for the Google Places SDK (PlacesClient): autocomplete answers with the addresses that
// Android's Geocoder finds for the typed text (Robolectric's ShadowGeocoder lets a test set them);
// a prediction's place id carries its coordinates, which fetchPlace gives back.
package com.google.android.libraries.places.api.net;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PlacesClient {

    /** The one Geocoder asked (package-private: a test reaches it to set its answers). */
    final Geocoder geocoder;

    public PlacesClient(Context context) {
        geocoder = new Geocoder(context);
    }

    /**
     * Predictions come from Android's Geocoder here, at most 5, not from the Places service, and
     * each prediction's place id is "latitude,longitude" instead of a Places id.
     */
    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        final TaskCompletionSource<FindAutocompletePredictionsResponse> source = new TaskCompletionSource<>();
        if (Build.VERSION.SDK_INT >= 33) {
            geocoder.getFromLocationName(request.getQuery(), 5, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    source.trySetResult(toResponse(addresses));
                }

                @Override
                public void onError(String message) {
                    source.trySetException(new IOException(message));
                }
            });
        } else {
            new Thread(() -> {
                try {
                    source.trySetResult(toResponse(geocoder.getFromLocationName(request.getQuery(), 5)));
                } catch (IOException e) {
                    source.trySetException(e);
                }
            }).start();
        }
        return source.getTask();
    }

    /**
     * Only a "latitude,longitude" id resolves here, and any requested fields are ignored; anything
     * else fails with IOException, where the Places SDK fails with ApiException.
     */
    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        String[] parts = request.getPlaceId().split(",");
        try {
            LatLng latLng = new LatLng(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
            return Tasks.forResult(new FetchPlaceResponse(new Place(latLng)));
        } catch (RuntimeException e) {
            return Tasks.forException(new IOException("Unknown place " + request.getPlaceId()));
        }
    }

    private static FindAutocompletePredictionsResponse toResponse(List<Address> addresses) {
        List<AutocompletePrediction> predictions = new ArrayList<>();
        if (addresses != null) {
            for (Address address : addresses) {
                String text = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0)
                        : address.getLocality() != null ? address.getLocality() : address.getFeatureName();
                predictions.add(new AutocompletePrediction(address.getLatitude() + "," + address.getLongitude(), text));
            }
        }
        return new FindAutocompletePredictionsResponse(predictions);
    }
}
