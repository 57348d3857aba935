// Stand-in for Firebase Auth's PhoneAuthProvider: there is no SMS network here, so "sending" a code
// keeps a random 6-digit code for the number; only that code signs in (FirebaseAuth).
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** Sends verification codes and pairs a typed code with the verification it answers. */
public class PhoneAuthProvider {
    private static final SecureRandom RANDOM = new SecureRandom();
    /** verificationId → {phone number, code}. */
    static final Map<String, String[]> SENT = new ConcurrentHashMap<>();
    /** phone number → the last code sent to it: the phone's SMS inbox. */
    private static final Map<String, String> INBOX = new ConcurrentHashMap<>();

    /**
     * "Sends" a code to an E.164 number (+ and 8 to 15 digits) and answers onCodeSent on the main
     * thread; any other number answers onVerificationFailed.
     */
    public static void verifyPhoneNumber(PhoneAuthOptions options) {
        Handler main = new Handler(Looper.getMainLooper());
        String phone = options.phoneNumber;
        if (phone == null || !phone.matches("\\+[0-9]{8,15}")) {
            main.post(() -> options.callbacks.onVerificationFailed(
                    new FirebaseException("The format of the phone number provided is incorrect.")));
            return;
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        String verificationId = UUID.randomUUID().toString();
        SENT.put(verificationId, new String[]{phone, code});
        INBOX.put(phone, code);
        Log.i("PhoneAuthProvider", "SMS to " + phone + ": your code is " + code);
        // onVerificationCompleted is never called here; the code must be read with getSentCode and
        // typed in.
        main.post(() -> options.callbacks.onCodeSent(verificationId, new ForceResendingToken()));
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    /** The last code "sent" to the number, as the phone would show it; null if none was sent. */
    public static String getSentCode(String phoneNumber) {
        return INBOX.get(phoneNumber);
    }

    public static class ForceResendingToken {
    }

    /** Answers of verifyPhoneNumber, on the main thread. */
    public abstract static class OnVerificationStateChangedCallbacks {
        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException exception);
    }
}
