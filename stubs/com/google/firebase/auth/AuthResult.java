// Stand-in for Firebase Auth's AuthResult: what a successful sign-in answers.
package com.google.firebase.auth;

/** A successful sign-in; the stand-in keeps only the phone number that was signed in. */
public interface AuthResult {
    /**
     * The real AuthResult has no such method; it gives the user instead.
     */
    String getPhoneNumber();
}
