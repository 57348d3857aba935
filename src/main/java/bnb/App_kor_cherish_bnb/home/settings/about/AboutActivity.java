/*
 * Shows the About menu: a heading, the app version, and rows for terms, privacy policy and app
 * details. onCreate binds the views, sets up the toolbar and status bar, writes the two text lines
 * and attaches one click listener per row. The terms and privacy rows open WebUrlsActivity with a
 * page address as an extra, while the app-details row opens AboutAppActivity.
 */
package bnb.App_kor_cherish_bnb.home.settings.about;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import b.a0.AppUtils;
import androidx.appcompat.app.AppCompatActivity;

import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.home.settings.WebUrlsActivity;

import app.callbacks.DialogUtils;

import java.util.Objects;

// 정보 화면, 약관, 개인정보처리방침, 앱 정보 화면 이동 가능
public class AboutActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public TextView aboutAppText, appVersionText;
    public LinearLayout termsLayout, privacyPolicyLayout, aboutSettingsLayout;

    public void openTermsAndConditions(View v) {
        // The page address travels under the EXTRA_WEB_URL_TYPE key, the same key the settings
        // help row uses.
        DialogUtils.startActivityWithExtra(this, WebUrlsActivity.class, WebUrlsActivity.EXTRA_WEB_URL_TYPE, "https://admin.example/terms/terms_and_conditions.php");
    }

    public void openPrivacyPolicy(View v) {
        DialogUtils.startActivityWithExtra(this, WebUrlsActivity.class, WebUrlsActivity.EXTRA_WEB_URL_TYPE, "https://admin.example/terms/privacy_policy.php");
    }

    public void openAboutApp(View v) {
        DialogUtils.openActivity(this, AboutAppActivity.class);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting_about);

        toolbar = findViewById(R.id.toolbar);
        aboutAppText = findViewById(R.id.about_app);
        appVersionText = findViewById(R.id.app_version);
        termsLayout = findViewById(R.id.terms_and_conditions);
        privacyPolicyLayout = findViewById(R.id.privacy_policy);
        aboutSettingsLayout = findViewById(R.id.about_settings);

        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle(getString(R.string.about_settings));
        getSupportActionBar().setElevation(4);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AppUtils.setStatusBarColor(this, R.color.white);
        AppUtils.setLightStatusBar(this);

        // Joins the about title and the app name with a single space, giving the pattern "<about
        // title> <app name>".
        aboutAppText.setText(String.format("%s %s", getString(R.string.about_settings), getString(R.string.app_name)));
        // The version is a fixed literal, not read from the installed package, so it has to be
        // changed by hand and kept in step with the literal in AboutAppActivity. The format adds a
        // leading v.
        appVersionText.setText(String.format("v%s", "7.3.4"));

        termsLayout.setOnClickListener(this::openTermsAndConditions);
        privacyPolicyLayout.setOnClickListener(this::openPrivacyPolicy);
        aboutSettingsLayout.setOnClickListener(this::openAboutApp);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow and the back button both end in finish().
        onBackPressed();
        return true;
    }
}
