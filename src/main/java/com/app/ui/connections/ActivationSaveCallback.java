/*
 * Save callback for FeatureActivationActivity: when the background save finishes, it reports the
 * ParseException, null on success, to onFeatureSaved on that activity.
 */
package com.app.ui.connections;

import bnb.App_kor_cherish_bnb.home.connections.FeatureActivationActivity;

import com.parse.ParseException;
import com.parse.SaveCallback;

public final class ActivationSaveCallback implements SaveCallback {
    public final FeatureActivationActivity activity;

    public ActivationSaveCallback(FeatureActivationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void done(ParseException e) { activity.onFeatureSaved(e); }
}
