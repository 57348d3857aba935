/*
 * Shows the signed-in user's blocked accounts in a vertical list. onCreate reads the current Parse
 * user and copies its blocked entries into the list the adapter was built on, then refreshes the
 * adapter. Each entry is then fetched in the background, and each finished fetch refreshes the
 * list again. The toolbar's up arrow and the back button both just finish the activity.
 */
package bnb.App_kor_cherish_bnb.home.settings;

import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.a0.AppUtils;
import androidx.appcompat.app.AppCompatActivity;

import bnb.App_kor_cherish_bnb.R;

import app.message.AppUser;
import app.chat.messages.BlockedUsersAdapter;

import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Objects;

// 차단한 사용자 목록 화면
public class BlockedUsersActivity extends AppCompatActivity {

    public AppUser currentUser;
    public ArrayList<AppUser> blockedUsers;
    public Toolbar toolbar;
    public RecyclerView blockedUsersView;
    /**
     * Built over the same blockedUsers list object, so entries later added to that list are what
     * the adapter shows once it is notified.
     */
    public BlockedUsersAdapter adapter;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_blocked_users);

        toolbar = findViewById(R.id.toolbar);
        currentUser = (AppUser) ParseUser.getCurrentUser();

        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle(getString(R.string.blocked_users));
        getSupportActionBar().setElevation(4);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AppUtils.setStatusBarColor(this, R.color.white);
        AppUtils.setLightStatusBar(this);

        blockedUsersView = findViewById(R.id.rvBlockedUsers);

        blockedUsers = new ArrayList<>();
        adapter = new BlockedUsersAdapter(this, blockedUsers);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        blockedUsersView.setAdapter(adapter);
        blockedUsersView.setItemViewCacheSize(12);
        blockedUsersView.setHasFixedSize(true);
        blockedUsersView.setNestedScrollingEnabled(true);
        blockedUsersView.setBackgroundResource(R.color.white);
        blockedUsersView.setBackgroundColor(Color.WHITE);
        blockedUsersView.setLayoutManager(linearLayoutManager);

        // Skipped when no user is signed in or the blocked list is empty, which leaves an empty
        // list on screen.
        if (currentUser != null && currentUser.getBlockedUsers().size() > 0) {
            blockedUsers.addAll(currentUser.getBlockedUsers());
            adapter.notifyDataSetChanged();
            // The list holds bare pointers: each row shows its name once its user is fetched.
            for (AppUser user : blockedUsers) {
                // Each callback redraws the whole list whether or not the fetch succeeded, so with
                // three users the adapter is refreshed up to three more times as fetches complete.
                user.fetchIfNeededInBackground((object, e) -> adapter.notifyDataSetChanged());
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Routes the up arrow through onBackPressed, so both exits close the screen the same way.
        onBackPressed();
        return true;
    }
}
