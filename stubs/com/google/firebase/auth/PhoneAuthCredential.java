// Stand-in for Firebase Auth's PhoneAuthCredential: a verification id paired with an SMS code.
package com.google.firebase.auth;

/** The code that the user typed (or that arrived) for one sent SMS. */
public class PhoneAuthCredential {
    final String verificationId;
    final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }

    public String getSmsCode() {
        return smsCode;
    }
}
