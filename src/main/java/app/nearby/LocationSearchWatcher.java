/*
 * Drives city search on the manual location screen as the user types. onTextChanged switches the
 * activity between its suggestion list and search mode. afterTextChanged sends the typed text to
 * the Places autocomplete API, limited to cities, and delivers success or failure to the activity
 * on the main thread. Both methods use the same four-character threshold.
 */
package app.nearby;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import bnb.App_kor_cherish_bnb.home.nearby.ManualLocationActivity;

import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import java.util.ArrayList;

public class LocationSearchWatcher implements TextWatcher {

      public final ManualLocationActivity activity;

      public LocationSearchWatcher(ManualLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // With three characters such as "abc", search mode is off and suggestions show; a fourth
        // character turns search mode on and hides them, matching the lookup threshold in
        // afterTextChanged.
        if(s.length() < 4){
            activity.setSearchMode(false, false);
            activity.suggestionsView.setVisibility(View.VISIBLE);
        }else{
            activity.setSearchMode(true,false);
            activity.suggestionsView.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only look up city predictions once more than three characters are typed
        if(s.length() > 3) {
            String query = s.toString();
            // A fresh session token is made on every edit, so each keystroke past the threshold
            // becomes its own autocomplete session and request.
            AutocompleteSessionToken token = AutocompleteSessionToken.newInstance();
            FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                    .setTypeFilter(TypeFilter.CITIES).setSessionToken(token).setQuery(query).build();
            // A new empty list is created for each request and handed to onPredictionsLoaded
            // together with that request's response.
            ArrayList predictions = new ArrayList<>();
            Task<FindAutocompletePredictionsResponse> task = activity.placesClient.findAutocompletePredictions(request);
            OnSuccessListener<FindAutocompletePredictionsResponse> onSuccess = response -> activity.onPredictionsLoaded(predictions, response);
            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, onSuccess);
            OnFailureListener onFailure = exception -> activity.onPredictionsFailed(exception);
            task.addOnFailureListener(TaskExecutors.MAIN_THREAD, onFailure);
        }
    }
}
