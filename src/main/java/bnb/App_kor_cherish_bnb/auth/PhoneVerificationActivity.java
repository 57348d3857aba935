/*
 * Runs the phone check for the Parse user who is already logged in. The user picks a country and
 * types a number, and the verify button first asks Firebase phone auth for an SMS code. Firebase
 * answers through the verificationCallbacks object, which stores the verification id, enables the
 * code field and sets codeSent, so the same button then submits the typed code. A successful
 * Firebase sign-in, whether from a typed code, a code read automatically or an instant credential,
 * marks the Parse user verified, saves it with saveEventually and opens HomeActivity as the new
 * root.
 */
package bnb.App_kor_cherish_bnb.auth;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.home.HomeActivity;

import app.common.timer.ResendTimer;
import app.callbacks.DialogUtils;
import app.message.AppUser;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;
import com.hbb20.CountryCodePicker;
import com.parse.ParseUser;

import java.util.concurrent.TimeUnit;

public class PhoneVerificationActivity extends AppCompatActivity implements View.OnClickListener {

    public FirebaseAuth firebaseAuth;

    public EditText phoneField, codeField;
    public CountDownTimer resendTimer;
    public Button verifyButton;
    public TextView resendCodeView;
    public CountryCodePicker countryCodePicker;

    public AppUser currentUser;

    /**
     * Set by onCodeSent; verifyCode refuses to build a credential while this is null or empty.
     */
    public String verificationId;
    /**
     * Stays false until Firebase reports that the SMS was sent, and decides whether the verify
     * button sends a code or checks one.
     */
    public boolean codeSent = false;
    /**
     * Set on the first tap of the resend link and never cleared in this class, so the link can
     * trigger a resend at most once per activity instance.
     */
    public boolean resendRequested;

    public String resendLabel = "Didn't get code?";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_verification);

        firebaseAuth = FirebaseAuth.getInstance();
        // Every success path calls markVerified on this object, so those paths need a Parse user
        // to be logged in when the screen opens.
        currentUser = (AppUser) ParseUser.getCurrentUser();

        phoneField = findViewById(R.id.edit_text_view_phone);
        codeField = findViewById(R.id.edit_text_code);
        verifyButton = findViewById(R.id.button_verify);
        countryCodePicker = findViewById(R.id.country_picker);
        resendCodeView = findViewById(R.id.text_view_resend_code);

        verifyButton.setOnClickListener(this);
        resendCodeView.setOnClickListener(this);
        // The picker reads the number from the field as typed, without reformatting it.
        countryCodePicker.setNumberAutoFormattingEnabled(false);
        countryCodePicker.registerCarrierNumberEditText(phoneField);

        // Stays disabled until onCodeSent, so no code can be typed before Firebase has issued a
        // verification id.
        codeField.setEnabled(false);
    }

    public final void sendVerificationCode() {
        String phone = phoneField.getText().toString();

        // Empty input stops here, before any loading dialog is shown.
        if (TextUtils.isEmpty(phone)) {
            DialogUtils.showMessage(this, "Invalid phone", true);
            return;
        }

        DialogUtils.showLoading(this, false);

        // The picker reads the typed number for its country, without a trunk zero or a repeated
        // country code, so with dial code 82 the inputs 1012345678, 01012345678 and +821012345678
        // all become +821012345678.
        phone = countryCodePicker.getFullNumber();

        // Adds the leading plus when the picker's result lacks one, so 821012345678 becomes
        // +821012345678, and a number that already starts with a plus is left as it is.
        if (!phone.startsWith("+")) {
            phone = "+" + phone;
        }

        Log.d("UserCreatedDate", "Phone: " + phone);

        // Request an SMS code with a 60 second auto-retrieval timeout
        PhoneAuthOptions options = PhoneAuthOptions.newBuilder(FirebaseAuth.getInstance())
                .setPhoneNumber(phone)
                .setTimeout(60L, TimeUnit.SECONDS)
                .setActivity(this)
                .setCallbacks(verificationCallbacks)
                .build();
        // Returns at once, and the loading dialog stays up until one of the methods of
        // verificationCallbacks hides it.
        PhoneAuthProvider.verifyPhoneNumber(options);
    }

    public final void verifyCode(String code) {
        // Rejects an empty code, and also any call made before onCodeSent has stored a
        // verification id.
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(verificationId)) {
            DialogUtils.showMessage(this, "Can't verify your phone", true);
            return;
        }

        DialogUtils.showLoading(this, false);

        try {
            PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);

            firebaseAuth.signInWithCredential(credential)
                    .addOnCompleteListener(task -> {
                        DialogUtils.hideLoading(this);
                        // Cancelled on success and on failure alike; it is null when the resend
                        // link was never tapped.
                        if (resendTimer != null) {
                            resendTimer.cancel();
                        }
                        if (task.isSuccessful()) {
                            Log.d("UserCreatedDate", "verification success: ");

                            // The user is marked verified before HomeActivity replaces this
                            // screen, and saveEventually lets Parse store the change once it can
                            // reach the server.
                            currentUser.markVerified();
                            currentUser.saveEventually();

                            DialogUtils.openActivityAsRoot(this, HomeActivity.class);
                        } else {
                            Log.e("UserCreatedDate", "verification failed");
                            DialogUtils.showMessage(this, "Can't verify your phone", true);
                        }
                    });
        } catch (Exception exc) {
            // Reached when building the credential or starting the sign-in throws; the timer is
            // stopped and the error is only written to the log.
            if (resendTimer != null) {
                resendTimer.cancel();
            }
            exc.printStackTrace();
            Log.e("UserCreatedDate", "verification failed: " + exc.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_verify) {
            if (codeSent) {
                verifyCode(codeField.getText().toString());
            } else {
                sendVerificationCode();
            }
        } else if (v.getId() == R.id.text_view_resend_code) {
            if (!resendRequested) {
                resendRequested = true;
                // The timer starts before the new request is sent, and sendVerificationCode takes
                // the same path as the first send, ending in a fresh onCodeSent.
                resendTimer = new ResendTimer(this, 60000L, 1000L).start();

                sendVerificationCode();
            }
        }
    }

    public final PhoneAuthProvider.OnVerificationStateChangedCallbacks
            verificationCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

        @Override
        public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken
                forceResendingToken) {
            DialogUtils.hideLoading(PhoneVerificationActivity.this);

            codeSent = true;
            codeField.setEnabled(true);
            resendCodeView.setVisibility(View.VISIBLE);
            // Each later onCodeSent overwrites this id, so after a resend verifyCode uses only the
            // newest id.
            PhoneVerificationActivity.this.verificationId = verificationId;

            // From here the same button submits the code, because codeSent is now true.
            verifyButton.setText("Verify");
        }

        @Override
        public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {

            // The SMS code was retrieved automatically
            String smsCode = phoneAuthCredential.getSmsCode();
            // Instant verification can deliver a credential with no SMS code; that credential
            // signs in as it is.
            if (smsCode != null) {
                DialogUtils.hideLoading(PhoneVerificationActivity.this);
                codeField.setText(smsCode);
                // The dialog is hidden first because verifyCode shows it again, and this path
                // still depends on the id that onCodeSent stored.
                verifyCode(smsCode);
            } else {
                // Uses the same success and failure steps as verifyCode, applied directly to the
                // credential that Firebase supplied.
                firebaseAuth.signInWithCredential(phoneAuthCredential).addOnCompleteListener(task -> {
                    DialogUtils.hideLoading(PhoneVerificationActivity.this);
                    if (task.isSuccessful()) {
                        currentUser.markVerified();
                        currentUser.saveEventually();
                        DialogUtils.openActivityAsRoot(PhoneVerificationActivity.this, HomeActivity.class);
                    } else {
                        DialogUtils.showMessage(PhoneVerificationActivity.this, "Can't verify your phone", true);
                    }
                });
            }
        }

        @Override
        public void onVerificationFailed(FirebaseException exception) {
            DialogUtils.hideLoading(PhoneVerificationActivity.this);
            DialogUtils.showMessage(PhoneVerificationActivity.this, "Can't verify your phone", true);
            // The exception text goes only to the log, and the user sees the generic message.
            Log.d("UserCreatedDate", "Error: " + exception.getMessage());
        }
    };

}
