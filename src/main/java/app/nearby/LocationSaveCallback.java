/*
 * Relays the outcome of a Parse save to the LocationSaver that started it, through onSaved, with a
 * null exception when the save worked.
 */
package app.nearby;

import bnb.App_kor_cherish_bnb.home.nearby.ManualLocationActivity;

import com.parse.ParseException;
import com.parse.SaveCallback;

public final class LocationSaveCallback implements SaveCallback {

    public final ManualLocationActivity.LocationSaver owner;

    public LocationSaveCallback(ManualLocationActivity.LocationSaver owner) {
        this.owner = owner;
    }

    @Override
    public final void done(ParseException e) {
        owner.onSaved(e);
    }

}
