/*
 * Builds the signed-in user's own-profile screen inside HomeActivity. onCreateView binds the views
 * and reads AppUser.getCurrentUser() once into user, then picks badges, texts and click targets
 * from the user's flags, photo count and premium state. onResume fetches the user again in the
 * background and refreshes the avatar, popularity and name-and-age line. Tapping the unverified
 * banner saves the email again, and VerificationEmailCallback carries the save result back to
 * onEmailVerificationSent. Navigation goes through DialogUtils helpers that start other
 * activities, some with a payment-plan extra.
 */
package app.profile;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.app.Application;
import bnb.App_kor_cherish_bnb.home.HomeActivity;
import bnb.App_kor_cherish_bnb.home.payments.PaymentsActivity;
import bnb.App_kor_cherish_bnb.home.popularity.PopularityActivity;
import bnb.App_kor_cherish_bnb.home.profile.EditProfileActivity;
import bnb.App_kor_cherish_bnb.home.settings.SettingsActivity;
import bnb.App_kor_cherish_bnb.home.uploads.UploadsActivity;
import bnb.App_kor_cherish_bnb.modules.circularimageview.CircleImageView;

import app.callbacks.AppSession;
import app.callbacks.DialogUtils;
import app.message.AppUser;

import com.parse.ParseException;

import d.b.c.a.AppResources;

import java.util.Objects;

public class MyProfileFragment extends Fragment {

    /**
     * Every view field is bound in onCreateView and stays null until it runs; onResume writes to
     * several of them, so it depends on the view having been created first.
     */
    public TextView myProfileBannerText, nameAndAge, subtitle;
    public ImageView myProfileBannerImage, ownProfileElementTwoImage, promoBadgeRight;
    public View myProfileBannerBackground, ownProfileElementOneClickableArea, ownProfileElementTwoClickableArea;
    public CircleImageView avatar, invisibleModeIcon;
    /**
     * Set from AppUser.getCurrentUser() in onCreateView, which reads from it right away; onResume
     * skips its refresh when this is null.
     */
    public AppUser user;
    public TextView ownProfileElementThreeSubtitle, ownProfileElementOneSubtitle, ownProfileElementTwoTitle,
            ownProfileElementTwoSubtitle;
    public View ownProfileElementThreeClickableArea;
    public ImageView ownProfileElementThreeImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment returns the view and the framework adds it to
        // the container itself.
        View rootView = inflater.inflate(R.layout.fragment_my_profile, container, false);
        this.avatar = rootView.findViewById(R.id.avatar);
        this.nameAndAge = rootView.findViewById(R.id.myProfileNameAndAge);
        this.subtitle = rootView.findViewById(R.id.myProfileSubtitle);
        this.invisibleModeIcon = rootView.findViewById(R.id.invisibleModeIcon);
        this.ownProfileElementOneSubtitle = rootView.findViewById(R.id.ownProfileElementOneSubtitle);
        this.promoBadgeRight = rootView.findViewById(R.id.popularity_promoBadgeRight);
        this.ownProfileElementThreeImage = rootView.findViewById(R.id.ownProfileElementThreeImage);
        this.ownProfileElementThreeSubtitle = rootView.findViewById(R.id.ownProfileElementThreeSubtitle);
        this.ownProfileElementTwoImage = rootView.findViewById(R.id.ownProfileElementTwoImage);
        this.ownProfileElementTwoTitle = rootView.findViewById(R.id.ownProfileElementTwoTitle);
        this.ownProfileElementTwoSubtitle = rootView.findViewById(R.id.ownProfileElementTwoSubtitle);
        this.myProfileBannerImage = rootView.findViewById(R.id.myProfileBannerImage);
        this.myProfileBannerText = rootView.findViewById(R.id.myProfileBannerText);
        this.ownProfileElementOneClickableArea = rootView.findViewById(R.id.ownProfileElementOneClickableArea);
        this.ownProfileElementThreeClickableArea = rootView.findViewById(R.id.ownProfileElementThreeClickableArea);
        this.ownProfileElementTwoClickableArea = rootView.findViewById(R.id.ownProfileElementTwoClickableArea);
        this.myProfileBannerBackground = rootView.findViewById(R.id.myProfileBannerBackground);
        this.user = AppUser.getCurrentUser();
        // The "privacyAlmostInvisible" flag only toggles the icon; GONE removes it from layout
        // rather than leaving blank space.
        if (user.getBoolean("privacyAlmostInvisible")) {
            invisibleModeIcon.setVisibility(View.VISIBLE);
        } else {
            invisibleModeIcon.setVisibility(View.GONE);
        }
        // Popularity is shown as a plain number, and onResume sets it again so later changes
        // appear when the screen returns.
        ownProfileElementOneSubtitle.setText(String.valueOf(user.getPopularity()));
        ownProfileElementThreeImage.setImageResource(DialogUtils.getPopularityLevelIcon(user));
        ownProfileElementThreeSubtitle.setText(DialogUtils.getPopularityLevelName(user));
        // Photo count is checked before premium state, so a user with one photo sees the
        // add-photos prompt even when premium; with two or more photos, the premium check below
        // picks the badge.
        if (user.getPhotos().size() < 2) {
            ownProfileElementTwoImage.setImageResource(R.drawable.ic_badge_add_photos);
            ownProfileElementTwoTitle.setText(R.string.photos_needed);
            ownProfileElementTwoSubtitle.setText(R.string.add_photos);
            ownProfileElementTwoClickableArea.setOnClickListener(view -> DialogUtils.openActivity(getActivity(), UploadsActivity.class));
        } else {
            // Premium users get the premium badge linking to payments with PREMIUM_PLAN; everyone
            // else is sent to uploads under the get-more-visits title.
            if (user.isPremium()) {
                ownProfileElementTwoImage.setImageResource(R.drawable.ic_badge_feature_premium);
                ownProfileElementTwoTitle.setText(R.string.datoo_premium);
                ownProfileElementTwoSubtitle.setText(R.string.activate);
                ownProfileElementTwoClickableArea.setOnClickListener(view -> DialogUtils.startActivityWithExtra(getActivity(), PaymentsActivity.class,
                        PaymentsActivity.EXTRA_PAYMENT_TYPE, PaymentsActivity.PREMIUM_PLAN));
            } else {
                ownProfileElementTwoImage.setImageResource(R.drawable.ic_badge_add_photos);
                ownProfileElementTwoTitle.setText(R.string.get_more_visits);
                ownProfileElementTwoSubtitle.setText(R.string.add_photos);
                ownProfileElementTwoClickableArea.setOnClickListener(view -> DialogUtils.openActivity(getActivity(), UploadsActivity.class));
            }
        }
        // Element one always opens payments with the POPULAR_3X_PLAN extra, whatever the user's
        // state.
        ownProfileElementOneClickableArea.setOnClickListener(view -> DialogUtils.startActivityWithExtra(getActivity(), PaymentsActivity.class,
                PaymentsActivity.EXTRA_PAYMENT_TYPE, PaymentsActivity.POPULAR_3X_PLAN));
        ownProfileElementThreeClickableArea.setOnClickListener(view -> DialogUtils.openActivity(getActivity(), PopularityActivity.class));
        promoBadgeRight.setOnClickListener(view -> DialogUtils.openActivity(getActivity(), UploadsActivity.class));
        // A verified email gets the verified styling and no click listener; only the unverified
        // banner is tappable.
        if (user.getBoolean("emailVerified")) {
            myProfileBannerImage.setImageResource(R.drawable.ic_badge_feature_verification_verified);
            myProfileBannerBackground.setBackground(Application.getInstance().getResources()
                    .getDrawable(R.drawable.notification_background_rounded_with_border_verified));
            myProfileBannerText.setText(R.string.verified);
            myProfileBannerText.setTextColor(Color.WHITE);
        } else {
            myProfileBannerImage.setImageResource(R.drawable.ic_badge_feature_verification_unverified);
            myProfileBannerBackground.setBackground(Application.getInstance().getResources()
                    .getDrawable(R.drawable.notification_background_rounded_with_border_unverified));
            myProfileBannerText.setText(R.string.verify_account);
            myProfileBannerText.setTextColor(Color.WHITE);
            // The method reference fits View.OnClickListener because sendVerificationEmail takes
            // the clicked View.
            myProfileBannerBackground.setOnClickListener(this::sendVerificationEmail);
        }
        // requireNonNull throws a NullPointerException if the fragment has no activity at this
        // point.
        com.greysonparrelli.permiso.Permiso.getInstance().setActivity(Objects.requireNonNull(getActivity()));
        // The cast requires the host to be a HomeActivity, otherwise a ClassCastException is
        // thrown. The name, subtitle and avatar all open this same user's profile with the flag
        // true.
        if (getActivity() != null) {
            ((HomeActivity) getActivity()).setNavigationIcons(R.drawable.ic_navigation_bar_settings,
                    R.drawable.ic_navigation_bar_edit_profile, HomeActivity.MY_PROFILE);
            nameAndAge.setOnClickListener((View v) -> AppSession.openUserProfile(getActivity(), user, true));
            subtitle.setOnClickListener((View v) -> AppSession.openUserProfile(getActivity(), user, true));
            avatar.setOnClickListener((View v) -> AppSession.openUserProfile(getActivity(), user, true));
        }
        // Without this, the framework would not call onCreateOptionsMenu or onOptionsItemSelected
        // for this fragment.
        this.setHasOptionsMenu(true);
        return rootView;
    }

    /**
     * Reached through VerificationEmailCallback once the save from sendVerificationEmail finishes;
     * a null exception means it succeeded. Both branches hide the loading dialog before showing a
     * message, and the last flag is true on the error path and false on success.
     */
    public void onEmailVerificationSent(ParseException e) {
        if (e == null) {
            DialogUtils.hideLoading(getActivity());
            DialogUtils.showMessage(Objects.requireNonNull(getActivity()),
                    Application.getInstance().getString(R.string.email_verification_sent), false);
        } else {
            DialogUtils.hideLoading(getActivity());
            DialogUtils.showMessage(Objects.requireNonNull(getActivity()),
                    Application.getInstance().getString(R.string.error_ocurred), true);
        }
    }

    // Re-saving the e-mail makes the server send a new verification mail.
    public void sendVerificationEmail(View view) {
        // A null or empty address shows a message and starts no save, so no loading dialog is left
        // open.
        if (user.getEmail() == null || user.getEmail().isEmpty()) {
            DialogUtils.showMessage(Objects.requireNonNull(getActivity()),
                    Application.getInstance().getString(R.string.email_not_exist), true);
        } else {
            // The loading dialog opened here is closed only in onEmailVerificationSent, after the
            // background save reports back.
            DialogUtils.showLoading(getActivity(), false);
            user.put("email", user.getEmail());
            user.saveInBackground(new VerificationEmailCallback(this));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button acts like a back press, but the call still falls through to super
        // and returns its result.
        if (item.getItemId() == android.R.id.home) {
            Objects.requireNonNull(getActivity()).onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The permission helper is pointed at the current activity again on every resume, not only
        // when the view is created.
        com.greysonparrelli.permiso.Permiso.getInstance().setActivity(Objects.requireNonNull(getActivity()));
        if (user != null) {
            // The fetch runs asynchronously, so the values read on the following lines may come
            // from the local copy taken before it completes.
            user.fetchInBackground();
            DialogUtils.loadAvatar(user, avatar);
            ownProfileElementOneSubtitle.setText(String.valueOf(user.getPopularity()));
            // The format puts a space before the name, so a name X with age 25 shows as " X, 25";
            // without a birthday only the name is shown.
            if (user.getBirthday() != null) {
                nameAndAge.setText(
                        String.format(" %s, %s", user.getName(), DialogUtils.calculateAge(user.getBirthday())));
            } else {
                nameAndAge.setText(user.getName());
            }
        }
    }

    /**
     * Uses the activity it is given rather than this fragment's getActivity().
     */
    public void openSettings(Activity activity) {
        DialogUtils.openActivity(activity, SettingsActivity.class);
    }

    /**
     * Like openSettings, it launches from the activity passed in.
     */
    public void openEditProfile(Activity activity) {
        DialogUtils.openActivity(activity, EditProfileActivity.class);
    }
}
