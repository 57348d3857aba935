package app.core.chat.picker;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import bnb.App_kor_cherish_bnb.app.Application;

/**
 * The chat's camera: the screen that receives the photo taken (request code 64) and the file
 * that the camera app writes it to.
 */
public class ChatImagePicker {

    public Activity activity;

    /** Where the camera writes the photo; set when the camera is opened. */
    public Uri photoUri;

    public ChatImagePicker(Activity activity) {
        this.activity = activity;
    }

    /** Tells the user that the camera could not be opened. */
    public void reportError(String message) {
        Log.e("ChatImagePicker", message);
        // The application context lets the toast show even after the activity has finished.
        Toast.makeText(Application.getInstance(), message, Toast.LENGTH_SHORT).show();
    }
}
