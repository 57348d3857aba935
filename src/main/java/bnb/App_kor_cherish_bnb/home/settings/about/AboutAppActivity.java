/*
 * Shows the app's build line under a toolbar titled with the about string. The text is composed
 * once in onCreate from fixed literals, and nothing updates it later.
 */
package bnb.App_kor_cherish_bnb.home.settings.about;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import b.a0.AppUtils;
import androidx.appcompat.app.AppCompatActivity;

import bnb.App_kor_cherish_bnb.R;

import java.util.Objects;

// 앱 정보 화면, 버전 정보 표시
public class AboutAppActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public TextView versionText;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_app);

        toolbar = findViewById(R.id.toolbar);
        versionText = findViewById(R.id.version);

        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle(getString(R.string.about_settings));
        getSupportActionBar().setElevation(4);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AppUtils.setStatusBarColor(this, R.color.white);
        AppUtils.setLightStatusBar(this);

        // With the shown values this renders "v7.3.4 (70304) android_release". The number goes
        // inside the parentheses, and the last literal follows the android_ prefix.
        versionText.setText(String.format("v%s (%s) android_%s",
                "7.3.4", 70304, "release"));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Routes the up arrow through onBackPressed, which finishes the activity.
        onBackPressed();
        return true;
    }
}
