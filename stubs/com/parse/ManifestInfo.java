// Stand-in for the Parse Android SDK's ManifestInfo: facts about the app read from its manifest.
package com.parse;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class ManifestInfo {
    private ManifestInfo() {
    }

    /** The app's label. */
    public static String getDisplayName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    /** The application's meta-data from the manifest, or null when there is none. */
    public static Bundle getApplicationMetadata(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The app's icon resource (the context given to Parse.initialize is used). */
    public static int getIconId() {
        Context context = Parse.getApplicationContext();
        return context == null ? 0 : context.getApplicationInfo().icon;
    }
}
