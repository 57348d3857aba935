package bnb.App_kor_cherish_bnb.home.live;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.home.payments.PaymentsActivity;

import app.callbacks.DialogUtils;
import app.message.AppUser;

/**
 * The wallet (the live tab's wallet icon): the user's credits, as the server holds them each time
 * the screen shows, and the way to buy more (PaymentsActivity).
 */
public class WalletActivity extends AppCompatActivity {
    public AppUser currentUser;
    public TextView creditsText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        setTitle(R.string.wallet_title);
        currentUser = AppUser.getCurrentUser();
        creditsText = findViewById(R.id.wallet_credits);
        findViewById(R.id.wallet_refill).setOnClickListener(view -> DialogUtils.openActivity(this, PaymentsActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cached value shows at once. The fetch below then replaces it with the server's
        // value.
        showCredits();
        // On a failed fetch the cached value is shown again.
        currentUser.fetchInBackground((user, e) -> showCredits());
    }

    public void showCredits() {
        creditsText.setText(getString(R.string.live_your_credits, currentUser.getCredits()));
    }
}
