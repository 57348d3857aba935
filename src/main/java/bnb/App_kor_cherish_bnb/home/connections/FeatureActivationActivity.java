/*
 * Shows one paid profile feature, picked by a string extra, and activates it for the current Parse
 * user when the button is pressed. onCreate reads the extra into featureType, fills the badge,
 * title, explanation and cost text for the matching type, and loads the user's avatar. The click
 * handler maps that same featureType to a cost and a duration and passes them to activateFeature.
 * activateFeature shows a loading dialog, writes a date field, calls deductCredits and starts a
 * background save, whose callback onFeatureSaved closes the dialog and reports the outcome.
 */
package bnb.App_kor_cherish_bnb.home.connections;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import androidx.appcompat.app.AppCompatActivity;

import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.home.payments.PaymentsActivity;
import bnb.App_kor_cherish_bnb.modules.circularimageview.CircleImageView;

import app.callbacks.DialogUtils;
import app.message.AppUser;

import com.parse.ParseException;
import com.parse.ParseUser;


public class FeatureActivationActivity extends AppCompatActivity {

    /**
     * Holds the same text as the literal that onCreate passes to getStringExtra, so callers can
     * use it as the extra's key.
     */
    public static String featureTypeKey = "feature_type";

    public AppUser currentUser;

    /**
     * Null when the intent carries no such extra; the types handled here are RISE_UP,
     * ADD_EXTRA_SHOWS, GET_MORE_VISITS, SHOW_IM_ONLINE and 3X_POPULAR.
     */
    public String featureType;

    public CircleImageView avatarImage;

    public ImageView typeImage, firstIcon, secondIcon, thirdIcon;

    public AppCompatButton activateButton;

    public TextView titleText, explainText, costText;



    /**
     * Override the back button.
     */
    @Override
    public void onBackPressed() {
        // Closes only this screen, returning to whichever activity started it.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feature_activation);

        // Get current user
        currentUser = (AppUser) ParseUser.getCurrentUser();

        // Get the extra
        featureType = getIntent().getStringExtra("feature_type");

        // get views references
        avatarImage = (CircleImageView) findViewById(R.id.avatar_img);
        typeImage = (ImageView) findViewById(R.id.type_img);
        firstIcon = (ImageView) findViewById(R.id.icon1);
        secondIcon = (ImageView) findViewById(R.id.icon2);
        thirdIcon = (ImageView) findViewById(R.id.icon3);
        activateButton = (AppCompatButton) findViewById(R.id.activate_btn);
        titleText = (TextView) findViewById(R.id.title_txt);
        explainText = (TextView) findViewById(R.id.explain_txt);
        costText = (TextView) findViewById(R.id.cost_txt);

        // Parse the type
        if (featureType != null) {
            // A type that matches none of the branches leaves the views with whatever the layout
            // sets.
            if (featureType.equals("RISE_UP")) {
                typeImage.setImageResource(R.drawable.ic_badge_feature_riseup);
                titleText.setText(getString(R.string.rise_up_title));
                explainText.setText(getString(R.string.rise_up));

                // Produces the cost label, a colon, the number and the credits label, for example
                // "<cost label>: 50 <credits label>". This displayed number is separate from the
                // cost passed to activateFeature in the click handler, so the two must be changed
                // together.
                String costStr = String.format("%s: %s %s", getString(R.string.cost_of_service),
                        50, getString(R.string.credits_));
                costText.setText(costStr);

                setIconsVisible(false);

            } else if (featureType.equals("ADD_EXTRA_SHOWS")) {
                typeImage.setImageResource(R.drawable.ic_badge_feature_extra_shows);
                titleText.setText(getString(R.string.add_extra_shows_btn));
                explainText.setText(getString(R.string.add_extra_shows_btn_explain));

                String costStr = String.format("%s: %s %s", getString(R.string.cost_of_service),
                        100, getString(R.string.credits_));
                costText.setText(costStr);

                setIconsVisible(false);

            } else if (featureType.equals("GET_MORE_VISITS")) {
                typeImage.setImageResource(R.drawable.ic_badge_feature_spotlight);
                titleText.setText(getString(R.string.get_more_visits));
                explainText.setText(getString(R.string.get_more_visits_explain));

                String costStr = String.format("%s: %s %s", getString(R.string.cost_of_service),
                        100, getString(R.string.credits_));
                costText.setText(costStr);

                setIconsVisible(false);

            } else if (featureType.equals("SHOW_IM_ONLINE")) {
                typeImage.setImageResource(R.drawable.ic_badge_feature_attention_boost);
                titleText.setText(getString(R.string.show_im_online));
                explainText.setText(getString(R.string.show_im_online_explain));

                String costStr = String.format("%s: %s %s", getString(R.string.cost_of_service),
                        100, getString(R.string.credits_));

                costText.setText(costStr);

                setIconsVisible(false);

            } else if (featureType.equals("3X_POPULAR")) {
                // No badge drawable is set for this type because setIconsVisible(true) hides the
                // badge and shows the three icons instead.
                titleText.setText(getString(R.string.get_3x_more_popular));
                explainText.setText(getString(R.string.get_3x_more_popular_explain));

                String costStr = String.format("%s: %s %s", getString(R.string.cost_of_service),
                        200, getString(R.string.credits_));
                costText.setText(costStr);

                setIconsVisible(true);
            }
        }

        // Set profile image
        DialogUtils.loadAvatar(currentUser, avatarImage);


        // Every known type is activated for 7 days; the costs here match the ones shown in the
        // cost text.
        activateButton.setOnClickListener((View v) -> {

             if (featureType.equals("RISE_UP")) {
                activateFeature("RISE_UP", 50, 7);

            } else if (featureType.equals("ADD_EXTRA_SHOWS")) {
                 activateFeature("ADD_EXTRA_SHOWS", 100, 7);

             } else if (featureType.equals("GET_MORE_VISITS")) {
                 activateFeature("GET_MORE_VISITS", 100, 7);

             } else if (featureType.equals("SHOW_IM_ONLINE")) {
                 activateFeature("SHOW_IM_ONLINE", 100, 7);

             } else if (featureType.equals("3X_POPULAR")) {
                 activateFeature("3X_POPULAR", 200, 7);

             } else {
                 // A type not listed above is handed to PaymentsActivity as its PAYMENT_TYPE extra
                 // instead of being activated here.
                 DialogUtils.startActivityWithExtra(this, PaymentsActivity.class, "PAYMENT_TYPE", featureType);
             }
        });

    }

    /**
     * True swaps the single badge for the three icons; false does the reverse. GONE is used so
     * hidden views take no layout space.
     */
    public void setIconsVisible(boolean visible) {
        if (visible) {
            typeImage.setVisibility(View.GONE);
            firstIcon.setVisibility(View.VISIBLE);
            secondIcon.setVisibility(View.VISIBLE);
            thirdIcon.setVisibility(View.VISIBLE);

        } else {
            typeImage.setVisibility(View.VISIBLE);
            firstIcon.setVisibility(View.GONE);
            secondIcon.setVisibility(View.GONE);
            thirdIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Only delegates to the superclass; no state is refreshed on resume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The featureType parameter shadows the field of the same name. daysToAmplify is passed to
     * DialogUtils.dateAfterDays to build the stored date.
     */
    public void activateFeature(String featureType, int cost, int daysToAmplify) {
        // Show dialog
        DialogUtils.showLoading(this, false);

        // The chain is split in two at ADD_EXTRA_SHOWS, but the type strings are distinct, so at
        // most one branch runs. An unknown type writes nothing and deducts nothing, yet the user
        // is still saved.
        if (featureType.equals("RISE_UP")) {
        currentUser.put("moveToTop", DialogUtils.dateAfterDays(daysToAmplify));
        currentUser.deductCredits(cost);
        }
        else if (featureType.equals("GET_MORE_VISITS")) {
            currentUser.put("getMoreVisits",DialogUtils.dateAfterDays(daysToAmplify));
            currentUser.deductCredits(cost);
        }
        if (featureType.equals("ADD_EXTRA_SHOWS")) {
            currentUser.put("extraShows", DialogUtils.dateAfterDays(daysToAmplify));
            currentUser.deductCredits(cost);
        }
        else if (featureType.equals("SHOW_IM_ONLINE")) {
            currentUser.put("showOnline", DialogUtils.dateAfterDays(daysToAmplify));
            currentUser.deductCredits(cost);
        }
        else if (featureType.equals("3X_POPULAR")) {
            currentUser.put("threexpopular", DialogUtils.dateAfterDays(daysToAmplify));
            currentUser.deductCredits(cost);
        }

        // Save
        currentUser.saveInBackground(this::onFeatureSaved);
    }

    // Result of save
    public void onFeatureSaved(ParseException e) {
        // A null exception means the save succeeded, so the screen closes after showing the
        // message. On failure the screen stays open and the user can press the button again.
        if (e == null) {
            DialogUtils.hideLoading(this);
            DialogUtils.showMessage(this, getString(R.string.feature_activated), false);
            finish();

        } else {
            DialogUtils.hideLoading(this);
            DialogUtils.showMessage(this, getString(R.string.error_ocurred), true);
        }
    }

}
