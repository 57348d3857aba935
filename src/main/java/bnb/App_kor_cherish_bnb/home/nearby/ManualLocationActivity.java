package bnb.App_kor_cherish_bnb.home.nearby;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bnb.App_kor_cherish_bnb.R;

import app.callbacks.DialogUtils;
import app.items.PlaceItem;
import app.message.AppUser;
import app.nearby.LocationErrorCallback;
import app.nearby.LocationSaveCallback;
import app.nearby.LocationSearchWatcher;
import app.photos.PlaceAdapter;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lets the user set their location by hand: typing four letters or more searches cities
 * (LocationSearchWatcher), and tapping one saves its geopoint and name as the user's location and
 * turns auto location off. While fewer letters are typed, the suggestions show, which offer to go
 * back to the device's location.
 */
public class ManualLocationActivity extends AppCompatActivity {

    public PlacesClient placesClient;
    public View suggestionsView;
    public RecyclerView placesView;
    public TextView noResultsView;
    public final List<PlaceItem> places = new ArrayList<>();
    public PlaceAdapter placeAdapter;
    public AppUser currentUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_location);
        currentUser = AppUser.getCurrentUser();

        // Places may be initialized only once per process; later screens reuse it.
        if (!Places.isInitialized()) {
            Places.initialize(getApplicationContext(), getString(R.string.places_api_key));
        }
        placesClient = Places.createClient(this);

        suggestionsView = findViewById(R.id.location_suggestions);
        noResultsView = findViewById(R.id.location_no_results);
        placesView = findViewById(R.id.location_places);
        placeAdapter = new PlaceAdapter(this, places);
        placesView.setLayoutManager(new LinearLayoutManager(this));
        placesView.setAdapter(placeAdapter);

        EditText searchInput = findViewById(R.id.location_search);
        searchInput.addTextChangedListener(new LocationSearchWatcher(this));
        findViewById(R.id.location_current).setOnClickListener(v -> useDeviceLocation());
        // Starts with both the list and "not found" hidden.
        setSearchMode(false, false);
    }

    /**
     * Searching shows the found cities, or "location not found" when empty is true; otherwise
     * both are hidden and the watcher shows the suggestions.
     */
    public void setSearchMode(boolean searching, boolean empty) {
        // Only one of the two is visible while searching, and neither is visible otherwise.
        placesView.setVisibility(searching && !empty ? View.VISIBLE : View.GONE);
        noResultsView.setVisibility(searching && empty ? View.VISIBLE : View.GONE);
    }

    /** Fills predictions with one row per city found and shows them. */
    public void onPredictionsLoaded(ArrayList predictions, FindAutocompletePredictionsResponse response) {
        // Appends to predictions as passed; places is then replaced by its whole contents.
        for (AutocompletePrediction prediction : response.getAutocompletePredictions()) {
            // getFullText(null) gives plain text, with no match highlighting.
            predictions.add(new PlaceItem(prediction.getPlaceId(), prediction.getFullText(null).toString()));
        }
        places.clear();
        places.addAll(predictions);
        placeAdapter.notifyDataSetChanged();
        setSearchMode(true, places.isEmpty());
    }

    public void onPredictionsFailed(Exception e) {
        // A failed search shows "location not found", like an empty one.
        places.clear();
        placeAdapter.notifyDataSetChanged();
        setSearchMode(true, true);
    }

    /** A tapped city: its coordinates are fetched, then saved with its address. */
    public void selectPlace(String placeId, String address) {
        DialogUtils.showLoading(this, false);
        // Only LAT_LNG is requested, so getLatLng is the one field the success handler can rely
        // on.
        placesClient.fetchPlace(FetchPlaceRequest.newInstance(placeId, Collections.singletonList(Place.Field.LAT_LNG)))
                .addOnSuccessListener(this, response -> new LocationSaver(address).save(response.getPlace().getLatLng()))
                .addOnFailureListener(this, e -> {
                    DialogUtils.hideLoading(this);
                    DialogUtils.showMessage(this, e.getMessage(), true);
                });
    }

    /** The suggestion "use my current location": auto location on again. */
    public void useDeviceLocation() {
        DialogUtils.showLoading(this, false);
        // Only autoLocation changes; the last picked geopoint and city stay on the user.
        currentUser.put("autoLocation", true);
        currentUser.saveInBackground(new LocationErrorCallback(this));
    }

    /** null means saved: back to the screen that opened this one, which reloads on resume. */
    public void onLocationSaved(ParseException e) {
        DialogUtils.hideLoading(this);
        if (e == null) {
            finish();
        } else {
            DialogUtils.showMessage(this, e.getMessage(), true);
        }
    }

    /** Saves one picked city as the user's location. */
    public class LocationSaver {

        public final String city;

        public LocationSaver(String city) {
            this.city = city;
        }

        public void save(LatLng latLng) {
            currentUser.put("geopoint", new ParseGeoPoint(latLng.latitude, latLng.longitude));
            // Set together with geopoint whenever a place is picked.
            currentUser.setHasGeopoint(true);
            currentUser.put("locationCity", city);
            // Off here, the opposite of useDeviceLocation.
            currentUser.put("autoLocation", false);
            currentUser.saveInBackground(new LocationSaveCallback(this));
        }

        public void onSaved(ParseException e) {
            onLocationSaved(e);
        }
    }
}
