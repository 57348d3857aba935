// Stand-in for Firebase Auth's FirebaseAuth: signing in with a phone credential succeeds only for
// the code that PhoneAuthProvider's stand-in sent for that verification.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

/** The phone sign-in service; one instance per process. */
public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** A finished task: an AuthResult for the sent code, else a FirebaseException. */
    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String[] sent = credential.verificationId == null ? null : PhoneAuthProvider.SENT.get(credential.verificationId);
        if (sent == null || !sent[1].equals(credential.smsCode)) {
            // The real SDK fails with FirebaseAuthInvalidCredentialsException, a subclass; here
            // only the base is used.
            return Tasks.forException(new FirebaseException(
                    "The sms verification code used to create the phone auth credential is invalid."));
        }
        String phone = sent[0];
        return Tasks.forResult(() -> phone);
    }
}
