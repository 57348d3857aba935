package app.location.callbacks;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bnb.App_kor_cherish_bnb.R;

import app.callbacks.DialogUtils;
import app.message.AppUser;
import app.message.Connection;
import app.message.Encounter;
import b.a0.AppUtils;

import com.google.android.gms.location.LocationServices;
import com.greysonparrelli.permiso.Permiso;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The encounters screen: people near the signed-in user whom they have not rated yet, one card
 * each with like and dislike. A rating is saved as an Encounter (fromUser, toUser, liked). Liking
 * someone who already liked the user back is a match: both encounters get matched = true and the
 * match is shown. Without a geopoint the screen asks for the location permission and saves the
 * device's last location first.
 */
public class EncountersFragment extends Fragment {

    /** Told when the user's geopoint has been saved. */
    public interface LocationSaveListener {
        void onSaved(ParseException e);
    }

    public AppUser currentUser;
    public final List<AppUser> users = new ArrayList<>();
    /** The likes being saved, by the id of the user liked. */
    public final Map<String, Encounter> likes = new HashMap<>();
    public RecyclerView recyclerView;
    public CardAdapter adapter;
    public View emptyView;
    public ImageView locationIcon;
    public TextView titleText, messageText;
    /**
     * Starts true, so the cards are treated as visible until location fails.
     */
    public boolean locationEnabled = true;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_encounters, parent, false);
        recyclerView = view.findViewById(R.id.encounters_list);
        emptyView = view.findViewById(R.id.encounters_empty);
        locationIcon = view.findViewById(R.id.encounters_icon);
        titleText = view.findViewById(R.id.encounters_title);
        messageText = view.findViewById(R.id.encounters_message);

        adapter = new CardAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new LocationScrollListener(this));

        currentUser = AppUser.getCurrentUser();
        // Refreshes the cached user in the background; onResume may read the geopoint before this
        // returns.
        currentUser.fetchInBackground(LocationUserFetchCallback.INSTANCE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Permiso needs the current activity before each request, and the activity may change
        // between resumes.
        Permiso.getInstance().setActivity(requireActivity());
        // Without a geopoint no nearby query can run, so the location state shows while permission
        // is asked.
        if (currentUser.getGeopoint() == null) {
            showState(R.drawable.ic_location, R.string.loca_n_found, getString(R.string.trying_update));
            Permiso.getInstance().requestPermissions(new LocationPermissionCallback(this),
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        } else {
            loadEncounters();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permiso answers its callbacks only when the results are passed on to it.
        Permiso.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    /** Saves the device's last location as the user's geopoint, then loads the cards. */
    public void loadLocation() {
        LocationServices.getFusedLocationProviderClient(requireActivity()).getLastLocation()
                .addOnSuccessListener(requireActivity(), location -> {
                    // The last location is null when the device has no recent fix; the state view
                    // stays and nothing is saved.
                    if (location == null) {
                        showState(R.drawable.ic_location, R.string.loca_n_found, getString(R.string.trying_update));
                        return;
                    }
                    currentUser.put("geopoint", new ParseGeoPoint(location.getLatitude(), location.getLongitude()));
                    // Set along with the geopoint because the nearby query filters on hasGeopoint.
                    currentUser.setHasGeopoint(true);
                    currentUser.saveInBackground(new LocationSaveCallback(e -> {
                        if (e == null) {
                            loadEncounters();
                        } else {
                            showState(R.drawable.ic_location, R.string.permission_alert, getString(R.string.faailed_try_again));
                        }
                    }));
                })
                .addOnFailureListener(requireActivity(), e -> setLocationEnabled(false));
    }

    /** Without location the cards give way to the state view (icon, title and message). */
    public void setLocationEnabled(boolean enabled) {
        // locationEnabled records the choice; only the view swap depends on it here.
        locationEnabled = enabled;
        emptyView.setVisibility(enabled ? View.GONE : View.VISIBLE);
        recyclerView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void showState(int iconRes, int titleRes, String message) {
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        locationIcon.setImageResource(iconRes);
        titleText.setText(titleRes);
        messageText.setText(message);
    }

    /** First the users already rated, so that they are left out. */
    public void loadEncounters() {
        ParseQuery<Encounter> query = Encounter.query();
        query.whereEqualTo("fromUser", currentUser);
        // Parse returns at most 1000 results per query, so only that many rated users are left
        // out.
        query.setLimit(1000);
        query.findInBackground(new LocationFindListCallback(this));
    }

    /** The user's own encounters: the users near them, not rated and not blocking them, follow. */
    public void onRatedEncountersFound(List list, ParseException e) {
        if (e != null) {
            // An error takes the same path as a failed nearby query, showing the error state.
            onUsersFound(null, e);
            return;
        }
        List<String> rated = new ArrayList<>();
        // The user's own id is in the list so they never get a card of themselves.
        rated.add(currentUser.getObjectId());
        for (Object encounter : list) {
            // toUser is a pointer, so its objectId is available without fetching it.
            rated.add(((Encounter) encounter).getParseObject("toUser").getObjectId());
        }
        List<AppUser> me = new ArrayList<>();
        me.add(currentUser);
        ParseQuery<AppUser> query = AppUser.getUserQuery();
        query.whereNotContainedIn("objectId", rated);
        query.whereEqualTo("hasGeopoint", true);
        // The radius is the user's distance filter, in kilometres.
        query.whereWithinKilometers("geopoint", currentUser.getGeopoint(), currentUser.getDistanceFilter());
        // Not-equal also matches users who never set the field.
        query.whereNotEqualTo("privacyAlmostInvisible", true);
        // Leaves out every user whose blockedUsers array holds the current user.
        query.whereNotContainedIn("blockedUsers", me);
        query.whereNotEqualTo("activationStatus", true);
        query.findInBackground(new LocationFindNearbyCallback(this));
    }

    public void onNearbyFound(List list, ParseException e) {
        onUsersFound(list, e);
    }

    /** The cards to rate, or the state that says why there are none. */
    public void onUsersFound(List list, ParseException e) {
        if (e != null) {
            showState(R.drawable.ic_close, R.string.error_ocurred, e.getLocalizedMessage());
            return;
        }
        users.clear();
        // A null error means the list is not null here.
        for (Object user : list) {
            users.add((AppUser) user);
        }
        adapter.notifyDataSetChanged();
        // Zero people nearby is a normal result, shown as its own state rather than an error.
        if (users.isEmpty()) {
            showState(R.drawable.ic_users, R.string.you_dont_have_any_people_near, getString(R.string.no_one_found_update));
        } else {
            setLocationEnabled(true);
        }
    }

    /** A like or dislike: the card goes, and the encounter is saved. */
    public void rate(AppUser user, boolean liked) {
        // The card goes before the save completes, and a failed save does not bring it back.
        users.remove(user);
        adapter.notifyDataSetChanged();
        Encounter encounter = new Encounter();
        encounter.put("fromUser", currentUser);
        encounter.put("toUser", user);
        encounter.put("liked", liked);
        if (liked) {
            // Kept until the match check or a failed save removes it; onMatchesFound looks it up
            // by the liked user's id.
            likes.put(user.getObjectId(), encounter);
            encounter.saveInBackground(new LocationSaveStatusCallback(this, user));
        } else {
            encounter.saveInBackground(new LocationSaveDoneCallback(this));
        }
    }

    /** A dislike saved. */
    public void onDislikeSaved(ParseException e) {
        if (e != null) {
            DialogUtils.showMessage(getActivity(), e.getLocalizedMessage(), true);
        }
    }

    /** A like saved: the liked user gets a push; has the liked user liked the current user? */
    public void onLikeSaved(AppUser user, ParseException e) {
        if (e != null) {
            // A failed like is forgotten, so no match can be built on it.
            likes.remove(user.getObjectId());
            DialogUtils.showMessage(getActivity(), e.getLocalizedMessage(), true);
            return;
        }
        // Sent only after the like is stored, so the push never points to an unsaved like.
        AppUtils.sendPush(currentUser, user, "LIKED_YOU", null);
        // Asks whether the liked user already liked the current user.
        ParseQuery<Encounter> query = Encounter.query();
        query.whereEqualTo("fromUser", user);
        query.whereEqualTo("toUser", currentUser);
        query.whereEqualTo("liked", true);
        query.findInBackground(new LocationFindMatchesCallback(this));
    }

    /** The liked user's like of the current user, if any: a match, saved on both encounters. */
    public void onMatchesFound(List list, ParseException e) {
        // No like back, or a failed query: the like stays unmatched.
        if (e != null || list == null || list.isEmpty()) {
            return;
        }
        // Only the first like back counts.
        Encounter theirs = (Encounter) list.get(0);
        AppUser match = (AppUser) theirs.getParseObject("fromUser");
        theirs.fetchInBackground(LocationMatchRequestFetchCallback.INSTANCE);
        // Removed from likes, so the same like is never marked matched twice.
        Encounter mine = likes.remove(match.getObjectId());
        if (mine != null) {
            mine.put("matched", true);
            mine.saveInBackground(new LocationSaveMatchCallback(this, match));
        }
    }

    /** The other user's like, fetched: marked as matched too. */
    public static void onMatchRequestFetched(Encounter encounter, ParseException e) {
        // A failed fetch marks nothing.
        if (encounter != null && e == null) {
            encounter.put("matched", true);
            // Saved without a callback, so a failure here goes unreported.
            encounter.saveInBackground();
        }
    }

    /** An encounter of the current user's own, fetched: marked as matched. */
    public static void onLikeFetched(Encounter encounter, ParseException e) {
        // Same marking as the other user's like.
        onMatchRequestFetched(encounter, e);
    }

    /**
     * The match saved: the two users' message connection shows the match, the matched user gets a
     * push and is fetched for the name to show.
     */
    public void onMatchSaved(AppUser match, ParseException e) {
        // If the match did not save, there is no push, no connection change and no dialog.
        if (e == null) {
            // getFirstInBackground reports OBJECT_NOT_FOUND when the two have no connection yet.
            Connection.queryChat(currentUser, match).getFirstInBackground((chat, error) -> onMatchChatFound(match, chat, error));
            AppUtils.sendPush(currentUser, match, "MATCHES", null);
            match.fetchIfNeededInBackground(new LocationMatchFetchCallback(this));
        }
    }

    /** The connection becomes MATCHED (a new one from the current user), unless the two already chat. */
    public void onMatchChatFound(AppUser match, Connection chat, ParseException e) {
        if (chat == null) {
            // Any other error leaves things alone rather than creating a second connection.
            if (e == null || e.getCode() != ParseException.OBJECT_NOT_FOUND) {
                return;
            }
            chat = new Connection();
            chat.setType("MESSAGE");
            chat.setFromUser(currentUser);
            chat.setFromUserId(currentUser.getObjectId());
            chat.setToUser(match);
            chat.setToUserId(match.getObjectId());
        } else if ("CHAT".equals(chat.getString("messageType"))) {
            return;
        }
        chat.setMessageType("MATCHED");
        chat.saveInBackground();
    }

    public void onMatchFetched(AppUser match, ParseException e) {
        // getString needs the fragment attached, and the fetch may finish after it has left.
        if (match != null && isAdded()) {
            DialogUtils.showMessage(getActivity(), getString(R.string.encounters_match, match.getDisplayName()), false);
        }
    }

    /** One card per user: photo, name, like and dislike. */
    public class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardHolder> {

        public class CardHolder extends RecyclerView.ViewHolder {
            public final ImageView photo;
            public final TextView name;
            public final Button like, dislike;

            public CardHolder(View itemView) {
                super(itemView);
                photo = itemView.findViewById(R.id.encounter_photo);
                name = itemView.findViewById(R.id.encounter_name);
                like = itemView.findViewById(R.id.encounter_like);
                dislike = itemView.findViewById(R.id.encounter_dislike);
            }
        }

        @NonNull
        @Override
        public CardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_encounter, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull CardHolder holder, int position) {
            AppUser user = users.get(position);
            holder.name.setText(user.getDisplayName());
            DialogUtils.loadAvatar(user, holder.photo);
            // Each listener captures the bound user, and rate removes by object, so a tap still
            // rates the right person after the list shifts.
            holder.like.setOnClickListener(v -> rate(user, true));
            holder.dislike.setOnClickListener(v -> rate(user, false));
        }

        @Override
        public int getItemCount() {
            return users.size();
        }
    }
}
