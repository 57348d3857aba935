package app.chat.messages;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.app.Application;
import bnb.App_kor_cherish_bnb.modules.circularimageview.CircleImageView;

import app.ads.AdsInitializer;
import app.message.AppUser;

import com.parse.ui.widget.ParseQueryAdapter;

import app.chat.paging.UserLoader;

import d.b.c.a.AppResources;

import app.callbacks.AppSession;
import app.callbacks.DialogUtils;

import java.util.Locale;

/**
 * Shows the users loaded by the {@code UserLoader} base class with their
 * distance to the current user and their online status.
 * <p>Displays the data found in a {@code AppUser} object
 * in an {@link android.view.View}.
 *
 * @see UserLoader
 * @see RecyclerView
 */

public class PagedUserAdapter extends UserLoader {

    public Activity activity;

    public AppUser currentUser;

    /**
     * The query factory and paginationEnabled go to UserLoader, which fills objects.
     */
    public PagedUserAdapter(ParseQueryAdapter.QueryFactory<AppUser> factory, boolean paginationEnabled, Activity activity, AppUser currentUser) {
        super(factory, paginationEnabled);
        this.activity = activity;
        this.currentUser = currentUser;
    }

    /**
     * Opens the profile of the tapped user. When the current user is not authenticated,
     * an interstitial ad is shown first and the profile opens after it.
     *
     * @param user the tapped user.
     * @param view the tapped view.
     */
    public void onUserClicked(final AppUser user, final View view) {
        // A user without an object id is ignored.
        if (user.getObjectId() != null) {
            if (!currentUser.isAuthenticated()) {
                // The application holds one after-ad listener, so this replaces any earlier one. The
                // profile then opens from ProfileAfterAdCallback.
                Application.getInstance().adCallback = new ProfileAfterAdCallback(this, user);
                Application.getInstance().showInterstitialAd();
            } else {
                AppSession.openUserProfile(activity, user, false);
            }
        }
    }

    /**
     * Changes the look and content of this data item.
     *
     * <ul><li>Within 1 km the badge is shown; up to 20 km the distance is shown when both
     * users allow it.</li>
     * <li>The status dot is green for a recent update, orange for an older one and hidden
     * when both users don't allow it or the update is too old.</li>
     * <li>Tapping the picture opens the user by {@code onUserClicked(user, view)}.</li></ul>
     *
     * @param holder   the view holder that defines the data item to feed into its layout.
     * @param position the position of the data item in the set of users.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PeopleNearbyViewHolder peopleNearbyViewHolder = (PeopleNearbyViewHolder) holder;
        // Items come from the objects list of UserLoader and are cast to AppUser.
        final AppUser user = (AppUser) objects.get(position);

        DialogUtils.loadAvatar(user, peopleNearbyViewHolder.personImage);
        peopleNearbyViewHolder.personName.setText(user.getDisplayName());

        // Both geo points are needed. Without either one, the badge and the distance are hidden.
        if (user.getGeoPoint() != null && AppUser.getCurrentUser().getGeoPoint() != null) {

            // Within 1 km only the badge shows, whatever the distance settings. Above 1 km and up
            // to 20 km only the distance may show. Beyond 20 km neither shows.
            if (user.getGeoPoint().distanceInKilometersTo(AppUser.getCurrentUser().getGeoPoint()) <= 1) {
                peopleNearbyViewHolder.personBadge.setVisibility(View.VISIBLE);
                peopleNearbyViewHolder.distance.setVisibility(View.GONE);
            } else if (user.getGeoPoint().distanceInKilometersTo(AppUser.getCurrentUser().getGeoPoint()) <= 20) {
                peopleNearbyViewHolder.personBadge.setVisibility(View.GONE);

                // The distance appears only when both the current user and this user allow it.
                if (!AppUser.getCurrentUser().isDistanceVisible()) {
                    peopleNearbyViewHolder.distance.setVisibility(View.GONE);
                } else if (!user.isDistanceVisible()) {
                    peopleNearbyViewHolder.distance.setVisibility(View.GONE);
                } else {
                    peopleNearbyViewHolder.distance.setVisibility(View.VISIBLE);
                    // Locale.US keeps the decimal point a dot on every device, so 3.456 km shows
                    // as "3.46 km".
                    peopleNearbyViewHolder.distance.setText(String.format(Locale.US, "%.2f km", user.getGeoPoint().distanceInKilometersTo(AppUser.getCurrentUser().getGeoPoint())));
                }
            } else {
                peopleNearbyViewHolder.distance.setVisibility(View.GONE);
                peopleNearbyViewHolder.personBadge.setVisibility(View.GONE);
            }
        } else {
            peopleNearbyViewHolder.distance.setVisibility(View.GONE);
            peopleNearbyViewHolder.personBadge.setVisibility(View.GONE);
        }

        peopleNearbyViewHolder.personImage.setOnClickListener(view -> onUserClicked(user, view));

        // A user with no last online time shows no status dot.
        if (user.getLastOnline() != null) {

            // Both users must allow the online status before the age is looked at.
            if (!AppUser.getCurrentUser().isOnlineStatusVisible()) {
                peopleNearbyViewHolder.personStatus.setVisibility(View.GONE);
            } else if (!user.isOnlineStatusVisible()) {
                peopleNearbyViewHolder.personStatus.setVisibility(View.GONE);
            } else if (System.currentTimeMillis() - user.getUpdatedAt().getTime() > AdsInitializer.longRetryDelayMs) {
                peopleNearbyViewHolder.personStatus.setVisibility(View.GONE);
            } else if (System.currentTimeMillis() - user.getUpdatedAt().getTime() > AdsInitializer.shortRetryDelayMs) {
                peopleNearbyViewHolder.personStatus.setVisibility(View.VISIBLE);
                peopleNearbyViewHolder.personStatus.setImageResource(R.color.orange_500);
            } else {
                peopleNearbyViewHolder.personStatus.setVisibility(View.VISIBLE);
                peopleNearbyViewHolder.personStatus.setImageResource(R.color.green_500);
            }
        } else {
            peopleNearbyViewHolder.personStatus.setVisibility(View.GONE);
        }

        // the second row gets a top margin when it is still short
        if (getItemCount() > 2 && position == 1) {
            // The margin and the height are in pixels. Before the row is laid out its measured
            // height is 0, which counts as short.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) peopleNearbyViewHolder.itemLayout.getLayoutParams();
            int height;
            height = peopleNearbyViewHolder.itemLayout.getMeasuredHeight();
            if (height <= 150) {
                layoutParams.topMargin = 150;
                peopleNearbyViewHolder.itemLayout.setLayoutParams(layoutParams);
            }
        } else {
            // A recycled row that had the second row's margin loses it.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) peopleNearbyViewHolder.itemLayout.getLayoutParams();
            layoutParams.topMargin = 0;
            peopleNearbyViewHolder.itemLayout.setLayoutParams(layoutParams);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View basicView;
        basicView = AppResources.inflate(viewGroup, R.layout.item_users_near, viewGroup, false);

        return new PeopleNearbyViewHolder(basicView);
    }

    /**
     * Holds the views of one user row.
     *
     * @see #onBindViewHolder(RecyclerView.ViewHolder, int)
     */
    public static class PeopleNearbyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout itemLayout;
        public CircleImageView personImage;
        public TextView personName;
        public ImageView personBadge;
        public CircleImageView personStatus;
        public TextView distance;

        public PeopleNearbyViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.users_item_layout);
            personImage = itemView.findViewById(R.id.peopleNearby_personImage);
            personName = itemView.findViewById(R.id.peopleNearby_personName);
            personBadge = itemView.findViewById(R.id.peopleNearby_personBadge);
            personStatus = itemView.findViewById(R.id.peopleNearby_personStatus);
            distance = itemView.findViewById(R.id.peopleNearby_distance);
        }
    }
}
