/*
 * Builds the popularity screen: the user's popularity level, a row of paid perk buttons, a button
 * that plays a rewarded video for free credits, and seven day buttons that reveal per-day
 * statistics. onCreate binds every view, wires the click handlers, starts the rewarded-ad load and
 * then fills the screen from the signed-in Parse user. The click handlers read the shared
 * currentUser and rewardedAd fields. rewardedAd is filled in asynchronously by the ad-load
 * callback, so the free-credits button stays disabled until that callback enables it. Perk buttons
 * either spend credits through DialogUtils or open PaymentsActivity with the perk name as the
 * PAYMENT_TYPE extra.
 */
package bnb.App_kor_cherish_bnb.home.popularity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import b.a0.AppUtils;
import androidx.appcompat.app.AppCompatActivity;

import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.app.Application;
import bnb.App_kor_cherish_bnb.home.payments.PaymentsActivity;
import bnb.App_kor_cherish_bnb.utils.ToggleableRadioButton;

import app.ads.AdsInitializer;
import app.message.AppUser;
import core.app.listeners.AppBarStateChangeListener;
import app.popularity.ads.PopularityAdCallback;
import app.callbacks.DialogUtils;

import com.google.android.material.appbar.AppBarLayout;
import com.parse.ParseUser;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

/**
 * Screen that shows the user's popularity level, offers visibility perks and shows seven days of
 * activity statistics.
 */
public class PopularityActivity extends AppCompatActivity {


    public ImageView freeCreditsImage, riseUpImage, getMoreVisitsImage, addExtraShowsImage,
            premiumImage, showImOnlineImage, get3xMorePopularImage;

    public AppCompatButton freeCreditsButton, riseUpButton, getMoreVisitsButton, addExtraShowsButton,
        premiumButton, showImOnlineButton, get3xMorePopularButton;

    public ToggleableRadioButton popularityDays1, popularityDays2, popularityDays3,
    popularityDays4, popularityDays5, popularityDays6, popularityToday;
    /**
     * Large level icon in the expanded header; popularityLevelIndicatorToolbar is the small copy
     * shown once the app bar collapses.
     */
    public ImageView popularityLevelIndicator;
    /**
     * Signed-in user cast from ParseUser; null when no session exists, and onCreate then leaves
     * the level, photos and perk buttons at their layout defaults.
     */
    public AppUser currentUser;
    /**
     * Stays null until onAdLoaded stores a loaded ad; onWatchAdClicked tests it to decide between
     * showing the video and an error message.
     */
    public RewardedAd rewardedAd;
    public TextView popularityLevel;
    public ImageView popularityLevelIndicatorToolbar;
    public AppBarLayout appBarLayout;
    public Toolbar toolbar;
    public LinearLayout toolbarPopularityContainer;
    public TextView textAverage;
    /**
     * Statistics panel, hidden in onCreate and shown only while a day button is checked.
     */
    public LinearLayout statisticGroup;
    public TextView selectedDay;
    public TextView selectedMonth;


    /**
     * Amount of the most recent rewarded-video reward; stays 0 until a reward callback has run.
     */
    public int rewardAmount = 0;

    public TextView newContacts, newVisitor, newLikes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popularity);

        toolbar = findViewById(R.id.toolbar);
        appBarLayout = findViewById(R.id.app_bar_layout);
        popularityLevelIndicator = findViewById(R.id.popularity_level_indicator);
        popularityLevelIndicatorToolbar = findViewById(R.id.popularity_level_indicator_toolbar);
        popularityLevel = findViewById(R.id.popularity_level);

        textAverage = findViewById(R.id.text_avetage);
        toolbarPopularityContainer = findViewById(R.id.toolbar_popularityContainer);
        statisticGroup = findViewById(R.id.popularity_statisticGroup);

        selectedMonth = findViewById(R.id.popularity_selectedMonth);
        selectedDay = findViewById(R.id.popularity_selectedDay);

        newContacts = findViewById(R.id.new_contacts);
        newVisitor = findViewById(R.id.new_visitor);
        newLikes = findViewById(R.id.new_likes);



        // The first six buttons are labelled with the days from six days ago to yesterday, and the
        // seventh with today; all seven share dayClickListener.
        popularityDays1 = findViewById(R.id.popularity_days_1);
        popularityDays2 = findViewById(R.id.popularity_days_2);
        popularityDays3 = findViewById(R.id.popularity_days_3);
        popularityDays4 = findViewById(R.id.popularity_days_4);
        popularityDays5 = findViewById(R.id.popularity_days_5);
        popularityDays6 = findViewById(R.id.popularity_days_6);
        popularityToday = findViewById(R.id.popularity_today);

        popularityDays1.setOnClickListener(dayClickListener);
        popularityDays2.setOnClickListener(dayClickListener);
        popularityDays3.setOnClickListener(dayClickListener);
        popularityDays4.setOnClickListener(dayClickListener);
        popularityDays5.setOnClickListener(dayClickListener);
        popularityDays6.setOnClickListener(dayClickListener);
        popularityToday.setOnClickListener(dayClickListener);

        freeCreditsImage = findViewById(R.id.get_free_credits_rv_image);
        riseUpImage = findViewById(R.id.rise_up_rv_image);
        getMoreVisitsImage = findViewById(R.id.get_more_visits_rv_image);
        addExtraShowsImage = findViewById(R.id.add_extra_shows_rv_image);
        premiumImage = findViewById(R.id.get_datoo_premium_rv_image);
        showImOnlineImage = findViewById(R.id.show_im_online_rv_image);
        get3xMorePopularImage = findViewById(R.id.get_3x_more_popular_img);

        freeCreditsButton = findViewById(R.id.get_free_credits_rv_button);
        riseUpButton = findViewById(R.id.rise_up_rv_button);
        getMoreVisitsButton = findViewById(R.id.get_more_visits_rv_button);
        addExtraShowsButton = findViewById(R.id.add_extra_shows_rv_button);
        premiumButton = findViewById(R.id.get_datoo_premium_rv_button);
        showImOnlineButton = findViewById(R.id.show_im_online_rv_button);
        get3xMorePopularButton = findViewById(R.id.get_3x_more_popular_button);


        // Each perk button passes its perk key to activateOrPay, which picks between paying with
        // credits and opening the payments screen; premium goes straight to payments.
        riseUpButton.setOnClickListener(view -> activateOrPay("RISE_UP"));
        getMoreVisitsButton.setOnClickListener(view -> activateOrPay("GET_MORE_VISITS"));
        addExtraShowsButton.setOnClickListener(view -> activateOrPay("ADD_EXTRA_SHOWS"));
        premiumButton.setOnClickListener(this::onPremiumClicked);
        showImOnlineButton.setOnClickListener(view -> activateOrPay("SHOW_IM_ONLINE"));
        get3xMorePopularButton.setOnClickListener(view -> activateOrPay("3X_POPULAR"));

        // Hidden at start, so no statistics show until a day button is checked.
        statisticGroup.setVisibility(View.GONE);



        AppUtils.clearLightStatusBar(PopularityActivity.this);
        AppUtils.drawStatusBarBackground(this);

        AppUtils.setStatusBarColor(PopularityActivity.this, R.color.blue_3);

        // Must run before getSupportActionBar, which returns the action bar that this toolbar
        // provides; requireNonNull then only guards against a missing action bar.
        setSupportActionBar(toolbar);

        Objects.requireNonNull(getSupportActionBar()).setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Disabled until the rewarded ad arrives; the load callback flips it, so a tap can never
        // run before an ad exists.
        freeCreditsButton.setEnabled(false);

        loadRewardedAd();

        freeCreditsButton.setOnClickListener(this::onWatchAdClicked);

        currentUser = (AppUser) ParseUser.getCurrentUser();

        if (currentUser != null) {
            DialogUtils.getPopularityLevelName(currentUser);

            popularityLevelIndicator.setImageResource(
                    DialogUtils.getPopularityLevelIcon(currentUser)
            );


            // Maps popularity level 1 to 4 onto its icon; any other level, including 0 or values
            // above 4, falls through to the lowest-level icon.
            popularityLevelIndicatorToolbar.setImageResource(
                    currentUser == null ? 0 : currentUser.getPopularityLevel() == 1 ? R.drawable.ic_popularity_alpha_low
                            : currentUser.getPopularityLevel() == 2 ? R.drawable.ic_popularity_alpha_medium
                            : currentUser.getPopularityLevel() == 3 ? R.drawable.ic_popularity_alpha_high
                            : currentUser.getPopularityLevel() == 4 ? R.drawable.ic_popularity_highest_two
                            : R.drawable.ic_popularity_alpha_lowest);

            popularityLevel.setText(DialogUtils.getPopularityLevelName(currentUser));


            // Puts a different user photo into each perk card when enough photos exist: card k
            // gets photo k if the user has more than k photos, otherwise photo 0. For example,
            // with 3 photos the first three cards show photos 0, 1 and 2 and the last three repeat
            // photo 0; with none, every card gets the default image.
            if (currentUser.getPhotos().size() == 0) {
                DialogUtils.setDefaultPhoto(
                        riseUpImage, currentUser);
                DialogUtils.setDefaultPhoto(
                        getMoreVisitsImage, currentUser);
                DialogUtils.setDefaultPhoto(
                        addExtraShowsImage, currentUser);
                DialogUtils.setDefaultPhoto(
                        premiumImage, currentUser);
                DialogUtils.setDefaultPhoto(
                        showImOnlineImage, currentUser);
                DialogUtils.setDefaultPhoto(
                        get3xMorePopularImage, currentUser);
            } else if (currentUser.getPhotos().size() == 1) {
                DialogUtils.setUserPhoto(
                        riseUpImage, currentUser, 0);
                DialogUtils.setUserPhoto(
                        getMoreVisitsImage, currentUser, 0);
                DialogUtils.setUserPhoto(
                        addExtraShowsImage, currentUser, 0);
                DialogUtils.setUserPhoto(
                        premiumImage, currentUser, 0);
                DialogUtils.setUserPhoto(
                        showImOnlineImage, currentUser, 0);
                DialogUtils.setUserPhoto(
                        get3xMorePopularImage, currentUser, 0);
            } else if (currentUser.getPhotos().size() == 2) {
                DialogUtils.setUserPhoto(
                        riseUpImage, currentUser, 0);
                DialogUtils.setUserPhoto(
                        getMoreVisitsImage, currentUser, 1);
                DialogUtils.setUserPhoto(
                        addExtraShowsImage, currentUser, 0);
                DialogUtils.setUserPhoto(
                        premiumImage, currentUser, 0);
                DialogUtils.setUserPhoto(
                        showImOnlineImage, currentUser, 0);
                DialogUtils.setUserPhoto(
                        get3xMorePopularImage, currentUser, 0);
            } else if (currentUser.getPhotos().size() == 3) {
                DialogUtils.setUserPhoto(
                        riseUpImage, currentUser, 0);
                DialogUtils.setUserPhoto(
                        getMoreVisitsImage, currentUser, 1);
                DialogUtils.setUserPhoto(
                        addExtraShowsImage, currentUser, 2);
                DialogUtils.setUserPhoto(
                        premiumImage, currentUser, 0);
                DialogUtils.setUserPhoto(
                        showImOnlineImage, currentUser, 0);
                DialogUtils.setUserPhoto(
                        get3xMorePopularImage, currentUser, 0);
            } else if (currentUser.getPhotos().size() == 4) {
                DialogUtils.setUserPhoto(
                        riseUpImage, currentUser, 0);
                DialogUtils.setUserPhoto(
                        getMoreVisitsImage, currentUser, 1);
                DialogUtils.setUserPhoto(
                        addExtraShowsImage, currentUser, 2);
                DialogUtils.setUserPhoto(
                        premiumImage, currentUser, 3);
                DialogUtils.setUserPhoto(
                        showImOnlineImage, currentUser, 0);
                DialogUtils.setUserPhoto(
                        get3xMorePopularImage, currentUser, 0);
            } else if (currentUser.getPhotos().size() == 5) {
                DialogUtils.setUserPhoto(
                        riseUpImage, currentUser, 0);
                DialogUtils.setUserPhoto(
                        getMoreVisitsImage, currentUser, 1);
                DialogUtils.setUserPhoto(
                        addExtraShowsImage, currentUser, 2);
                DialogUtils.setUserPhoto(
                        premiumImage, currentUser, 3);
                DialogUtils.setUserPhoto(
                        showImOnlineImage, currentUser, 4);
                DialogUtils.setUserPhoto(
                        get3xMorePopularImage, currentUser, 0);
            } else if (currentUser.getPhotos().size() > 5) {
                DialogUtils.setUserPhoto(
                        riseUpImage, currentUser, 0);
                DialogUtils.setUserPhoto(
                        getMoreVisitsImage, currentUser, 1);
                DialogUtils.setUserPhoto(
                        addExtraShowsImage, currentUser, 2);
                DialogUtils.setUserPhoto(
                        premiumImage, currentUser, 3);
                DialogUtils.setUserPhoto(
                        showImOnlineImage, currentUser, 4);
                DialogUtils.setUserPhoto(
                        get3xMorePopularImage, currentUser, 5);
            }

			// Each timed perk follows the same pattern: while its expiry date is later than now,
			// the button is disabled and shows "active until" with the formatted date; a null or
			// past expiry leaves it enabled with its layout text.
			if (currentUser.getRiseUpUntil() != null && new Date().before(currentUser.getRiseUpUntil())) {
                riseUpButton.setEnabled(false);

                riseUpButton.setTextSize(15);
                riseUpButton.setText(String.format("%s: %s",
                        getString(R.string.active_until), DialogUtils.formatDate(currentUser.getRiseUpUntil())));
            } else {
                riseUpButton.setEnabled(true);
            }
            if (currentUser.getMoreVisitsUntil() != null && new Date().before(currentUser.getMoreVisitsUntil())) {
                getMoreVisitsButton.setEnabled(false);

                getMoreVisitsButton.setTextSize(15);
                getMoreVisitsButton.setText(String.format("%s: %s",
                        getString(R.string.active_until), DialogUtils.formatDate(currentUser.getMoreVisitsUntil())));
            } else {
                getMoreVisitsButton.setEnabled(true);
            }

            if (currentUser.getExtraShowsUntil() != null && new Date().before(currentUser.getExtraShowsUntil())) {
                addExtraShowsButton.setEnabled(false);

                addExtraShowsButton.setTextSize(15);
                addExtraShowsButton.setText(String.format("%s: %s",
                        getString(R.string.active_until), DialogUtils.formatDate(currentUser.getExtraShowsUntil())));
            } else {
                addExtraShowsButton.setEnabled(true);
            }


            // The lifetime flag is checked first, so a lifetime premium user sees the lifetime
            // label even when a premiumUntil date is also set.
            if (currentUser.getBoolean("premium_lifetime")) {
                premiumButton.setEnabled(false);

                premiumButton.setTextSize(15);
                premiumButton.setText(getString(R.string.lifetime));
            } else if (currentUser.getPremiumUntil() != null && new Date().before(currentUser.getPremiumUntil())) {
                premiumButton.setEnabled(false);

                premiumButton.setTextSize(15);
                premiumButton.setText(String.format("%s: %s",
                        getString(R.string.active_until), DialogUtils.formatDate(currentUser.getPremiumUntil())));
            } else {
                premiumButton.setEnabled(true);
            }

            if (currentUser.getShowOnlineUntil() != null && new Date().before(currentUser.getShowOnlineUntil())) {
                showImOnlineButton.setEnabled(false);

                showImOnlineButton.setTextSize(15);
                showImOnlineButton.setText(String.format("%s: %s",
                        getString(R.string.active_until), DialogUtils.formatDate(currentUser.getShowOnlineUntil())));
            } else {
                showImOnlineButton.setEnabled(true);
            }

            if (currentUser.getTripleBoostUntil() != null && new Date().before(currentUser.getTripleBoostUntil())) {
                get3xMorePopularButton.setEnabled(false);

                get3xMorePopularButton.setTextSize(15);
                get3xMorePopularButton.setText(String.format("%s: %s",
                        getString(R.string.active_until), DialogUtils.formatDate(currentUser.getTripleBoostUntil())));
            } else {
                get3xMorePopularButton.setEnabled(true);
            }

        }






        // cal is set to today's year, month and date; cal.set leaves the time-of-day fields as
        // they were, so cal still holds the current moment.
        Calendar cal = Calendar.getInstance();

        cal.setTime(new Date());


        Calendar rightNow = Calendar.getInstance();

        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int date = cal.get(Calendar.DATE);

        cal.set(year, month, date);




        // Day numbers for the six buttons, oldest first. For example, on May 3rd this yields 27,
        // 28, 29, 30, 1 and 2, crossing into the earlier month as dayBefore handles month lengths.
        int day1 = dayBefore(6);
        int day2 = dayBefore(5);
        int day3 = dayBefore(4);
        int day4 = dayBefore(3);
        int day5 = dayBefore(2);
        int day6 = dayBefore(1);

        popularityDays1.setText(String.valueOf(day1));
        popularityDays2.setText(String.valueOf(day2));
        popularityDays3.setText(String.valueOf(day3));
        popularityDays4.setText(String.valueOf(day4));
        popularityDays5.setText(String.valueOf(day5));
        popularityDays6.setText(String.valueOf(day6));

        // Both calendars are read from the current time, so the difference is zero unless the date
        // changes between the two getInstance calls; the today button then gets the label text
        // that dayClickListener compares against.
        int dayDifference = (rightNow.get(Calendar.DAY_OF_MONTH)) - cal.get(Calendar.DAY_OF_MONTH);
        if (dayDifference == 0) popularityToday.setText(Application.getInstance().getString(R.string.popularity_today));


        // Shows the small toolbar level indicator only when the header is fully collapsed and
        // hides it when it is fully expanded; any other state leaves the visibility unchanged.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarStateChangeListener.State state) {
                Log.d("STATE", state.name());
                if (state == AppBarStateChangeListener.State.EXPANDED) {
                    //Expanded
                    toolbarPopularityContainer.setVisibility(View.INVISIBLE);
                } else if (state == AppBarStateChangeListener.State.COLLAPSED) {
                    //Collapsed
                    toolbarPopularityContainer.setVisibility(View.VISIBLE);


                }
            }
        });


    }


    /**
     * Handles a tap on any of the seven day buttons: it works out how many days back the tapped
     * button is, asks DialogUtils for that day's statistics, and shows or hides the statistics
     * panel to match the button's checked state.
     */
    public View.OnClickListener dayClickListener = v -> {

        // Ignores views of any other type, because the cast and the label parsing below need a
        // ToggleableRadioButton.
        if (v instanceof ToggleableRadioButton) {
            RadioButton checkedRadioButton = (ToggleableRadioButton) v;

            // The button label is either a day-of-month number or the localized "today" string set
            // in onCreate.
            String days = checkedRadioButton.getText().toString();
            int today;
            int daysAgo;

            today = DialogUtils.getCurrentDay();
            // The month label is always formatted from the current time as the short month name
            // ("MMM").
            selectedMonth.setText(DialogUtils.formatTime(new Date().getTime(), "MMM"));

            // The today button carries text, not a number, so the day is taken from the current
            // date formatted as "dd" before the same subtraction runs.
            if (days.equals(getString(R.string.popularity_today))) {
                days = DialogUtils.formatTime(new Date().getTime(), "dd");
                selectedDay.setText(days);
                daysAgo = today - Integer.valueOf(days);

            } else {
                selectedDay.setText(days);
                // Worked example: on May 2nd, tapping the button labelled 30 gives daysAgo = 2 -
                // 30 = -28; dayBefore(2) returns 30, so daysAgo becomes 2.
                daysAgo = today - Integer.valueOf(days);
                // A day of the previous month: add its length, which is the day of the month that
                // `today` days ago was (that month's last day).
                if (daysAgo < 0) daysAgo += dayBefore(today);

            }

            // Statistics are requested on every tap, whether the tap checks or unchecks the
            // button; only the panel visibility depends on the checked state.
            DialogUtils.showStatisticsForDay(daysAgo);
            // isChecked is read after the tap has been applied to the button, so it gives the new
            // state and a second tap on the same button hides the panel again.
            boolean checked = checkedRadioButton.isChecked();

            if (!checked) {
                statisticGroup.setVisibility(View.GONE);
                checkedRadioButton.setSelected(false);
            } else {
                statisticGroup.setVisibility(View.VISIBLE);
                checkedRadioButton.setSelected(true);


            }


            // Refreshes the user from the Parse server in the background when its data has not
            // been fetched yet; the listener does not wait for the result.
            if (currentUser != null) currentUser.fetchIfNeededInBackground();

            // Matches the tapped button against the seven fields by reference and, when a user is
            // signed in, posts a task for that day onto the UI thread.
            if (checkedRadioButton == popularityDays1) {
                if (currentUser != null) {
                    runOnUiThread(() -> {


                    });
                }
            } else if (checkedRadioButton == popularityDays2) {
                if (currentUser != null) {
                    runOnUiThread(() -> {


                    });

                }
            } else if (checkedRadioButton == popularityDays3) {
                if (currentUser != null) {
                    runOnUiThread(() -> {


                    });

                }
            } else if (checkedRadioButton == popularityDays4) {
                if (currentUser != null) {
                    runOnUiThread(() -> {

                    });

                }
            } else if (checkedRadioButton == popularityDays5) {
                if (currentUser != null) {
                    runOnUiThread(() -> {
                      
                    });

                }
            } else if (checkedRadioButton == popularityDays6) {
                if (currentUser != null) {
                    runOnUiThread(() -> {
                 

                    });
                }
            } else if (checkedRadioButton == popularityToday) {
                if (currentUser != null) {
                    runOnUiThread(() -> {


                    });

                }
            }
        }
    };


    /** The day of the month that was daysAgo days before today, e.g. 30 two days before May 2nd. */
    public static int dayBefore(int daysAgo) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -daysAgo);
        return day.get(Calendar.DATE);
    }

    /**
     * Activates a perk with credits when the balance meets that perk's price: 50 for RISE_UP, 100
     * for GET_MORE_VISITS, ADD_EXTRA_SHOWS and SHOW_IM_ONLINE, and 200 for 3X_POPULAR. Any other
     * key, or a balance below the price, opens PaymentsActivity with the key as the PAYMENT_TYPE
     * extra. For example, 80 credits activates RISE_UP but sends GET_MORE_VISITS to payments.
     */
    public void activateOrPay(String paymentType) {

        if (paymentType.equals("RISE_UP") && (currentUser.getCredits() >= 50)) {
            DialogUtils.activateWithCredits(PopularityActivity.this, paymentType);

        } else if (paymentType.equals("GET_MORE_VISITS") && (currentUser.getCredits() >= 100)) {
            DialogUtils.activateWithCredits(PopularityActivity.this, paymentType);

        } else if (paymentType.equals("ADD_EXTRA_SHOWS") && (currentUser.getCredits() >= 100)) {
            DialogUtils.activateWithCredits(PopularityActivity.this, paymentType);

        } else if (paymentType.equals("SHOW_IM_ONLINE") && (currentUser.getCredits() >= 100)) {
            DialogUtils.activateWithCredits(PopularityActivity.this, paymentType);

        } else if (paymentType.equals("3X_POPULAR") && (currentUser.getCredits() >= 200)) {
            DialogUtils.activateWithCredits(PopularityActivity.this, paymentType);

        } else {
            DialogUtils.startActivityWithExtra(PopularityActivity.this, PaymentsActivity.class, "PAYMENT_TYPE", paymentType);

        }
    }

    /**
     * Starts loading a rewarded video. RewardedAd.load finishes asynchronously, so the returned
     * value is whatever rewardedAd held at call time (null on the first call from onCreate);
     * callers should rely on the callback, which stores the ad and enables the free-credits
     * button.
     */
    public RewardedAd loadRewardedAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        AdsInitializer.initialize();

        RewardedAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest,
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error.

                        freeCreditsButton.setEnabled(false);

                    }

                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        rewardedAd = ad;

                        freeCreditsButton.setEnabled(true);
                    }
                });

        return rewardedAd;
    }

    /**
     * Plays the loaded rewarded video. The reward listener adds the reward amount to the user's
     * credits and queues a save with saveEventually, so the credit reaches the server even if the
     * device is offline at that moment.
     */
    public void onWatchAdClicked(View view) {


        if (rewardedAd != null) {
            PopularityAdCallback adCallback = new PopularityAdCallback(this);


            // Attach the full-screen content callback before showing the ad
            rewardedAd.setFullScreenContentCallback(adCallback);
            rewardedAd.show(this,
                    reward -> {
                        rewardAmount = reward.getAmount();
                        currentUser.addCredits(reward.getAmount());
                        currentUser.saveEventually();
                    });
        } else {
            // With no ad loaded, any loading indicator is dismissed and the user gets the "video
            // ads not loaded" message instead.
            DialogUtils.hideLoading(PopularityActivity.this);
            DialogUtils.showMessage(PopularityActivity.this, getString(R.string.video_ads_not_loaded), true);
        }

    }

    /**
     * Premium has no credit price here, so the tap always opens PaymentsActivity with
     * DATOO_PREMIUM as the payment type plus a PREMIUM_TYPE extra.
     */
    public void onPremiumClicked(View view) {


        DialogUtils.startActivityWithExtras(PopularityActivity.this, PaymentsActivity.class,
                "PAYMENT_TYPE", "DATOO_PREMIUM",
                "PREMIUM_TYPE", "PREMIUM_TYPE");

    }




    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    @Override
    public void onResume() {
        super.onResume();
    }
}
