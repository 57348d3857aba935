/*
 * Settings hub that lists menu rows and opens the matching screen when one is tapped. onCreate
 * binds every row and sets up the toolbar and status bar. If a Parse user is signed in, it also
 * fills in the account email and enables the blocked-users row only when that user has blocked
 * someone. Each row's click listener calls one of the open methods, which start the target
 * activity through DialogUtils. The help row instead opens WebUrlsActivity with a page address
 * passed as an extra. Row state is set once in onCreate, since onResume only calls super.
 */
package bnb.App_kor_cherish_bnb.home.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import b.a0.AppUtils;
import androidx.appcompat.app.AppCompatActivity;

import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.home.settings.about.AboutActivity;
import bnb.App_kor_cherish_bnb.home.settings.account.AccountActivity;
import bnb.App_kor_cherish_bnb.home.settings.accountPreferences.AccountPreferencesActivity;
import bnb.App_kor_cherish_bnb.home.settings.basicInfo.BasicInfoActivity;

import app.message.AppUser;
import app.callbacks.DialogUtils;

import com.parse.ParseUser;

import java.util.Objects;

// 설정 화면, 프로필, 계정, 내 설정, 도움말, 정보, 차단 목록 화면 이동 가능
public class SettingsActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public TextView accountEmailView;
    public LinearLayout basicInfoLayout, accountLayout, accountPreferenceLayout, helpCenterLayout, aboutLayout,
                 blockedUsersLayout;
    public TextView blockedUsersTextView;
    public AppUser currentUser;

    public void openBasicInfo(View v) {
        DialogUtils.openActivity(this, BasicInfoActivity.class);
    }

    public void openAccount(View v) {
        DialogUtils.openActivity(this, AccountActivity.class);
    }

    public void openAccountPreferences(View v) {
        DialogUtils.openActivity(this, AccountPreferencesActivity.class);
    }

    public void openHelpCenter(View v) {
        // Unlike the other rows, this passes a page address under the EXTRA_WEB_URL_TYPE key for
        // WebUrlsActivity to read.
        DialogUtils.startActivityWithExtra(this, WebUrlsActivity.class, WebUrlsActivity.EXTRA_WEB_URL_TYPE, "https://admin.example/terms/help.php");
    }

    public void openAbout(View v) {
        DialogUtils.openActivity(this, AboutActivity.class);
    }

    public void openBlockedUsers(View v) {
        DialogUtils.openActivity(this, BlockedUsersActivity.class);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);

        toolbar = findViewById(R.id.toolbar);
        accountEmailView = findViewById(R.id.account_email);
        basicInfoLayout = findViewById(R.id.basic_info);
        accountLayout = findViewById(R.id.account);
        accountPreferenceLayout = findViewById(R.id.account_preference);
        helpCenterLayout = findViewById(R.id.help_center);
        aboutLayout = findViewById(R.id.about);
        blockedUsersLayout = findViewById(R.id.blocked_users);
        blockedUsersTextView = findViewById(R.id.blocked_users_text);

        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle(getString(R.string.Settings));
        getSupportActionBar().setElevation(4);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AppUtils.setStatusBarColor(this, R.color.white);
        AppUtils.setLightStatusBar(this);

        currentUser = (AppUser) ParseUser.getCurrentUser();

        // With no signed-in user, the email view and the blocked-users row keep whatever state the
        // layout declares.
        if (currentUser != null) {

            // An empty email hides the view with GONE, so it takes no space instead of leaving a
            // blank line.
            if (!currentUser.getAccountEmail().isEmpty()) {
                accountEmailView.setText(currentUser.getAccountEmail());
            } else {
                accountEmailView.setVisibility(View.GONE);
            }

            // 차단한 사용자가 있을 때만 차단 목록 메뉴 활성화
            if (currentUser.getBlockedUsers() != null && currentUser.getBlockedUsers().size() > 0)  {
                blockedUsersLayout.setEnabled(true);
                blockedUsersTextView.setTextColor(getResources().getColor(R.color.black));
            } else {
                // A null or empty list disables the row. A disabled view ignores taps, so the
                // listener attached below never opens an empty blocked list, and the gray text
                // marks the row as unavailable.
                blockedUsersLayout.setEnabled(false);
                blockedUsersTextView.setTextColor(getResources().getColor(R.color.gray_24));
            }
        }

        basicInfoLayout.setOnClickListener(this::openBasicInfo);
        accountLayout.setOnClickListener(this::openAccount);
        accountPreferenceLayout.setOnClickListener(this::openAccountPreferences);
        helpCenterLayout.setOnClickListener(this::openHelpCenter);
        aboutLayout.setOnClickListener(this::openAbout);
        // Listeners are attached to every row whatever its enabled state, so enablement alone
        // decides whether the blocked-users row responds.
        blockedUsersLayout.setOnClickListener(this::openBlockedUsers);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Same path as the back button, so the up arrow simply finishes this screen.
        onBackPressed();
        return true;
    }
}
