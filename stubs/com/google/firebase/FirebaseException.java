// Stand-in for Firebase's FirebaseException: the error that the phone sign-in stand-in reports.
package com.google.firebase;

/** A failed Firebase call; the message says why. */
public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
