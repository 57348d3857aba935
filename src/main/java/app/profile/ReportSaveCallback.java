/*
 * Forwards the outcome of saving a report to ReportBlockActivity.onReportSaved, along with the
 * blocked flag fixed at construction; a null exception means the save succeeded.
 */
package app.profile;

import bnb.App_kor_cherish_bnb.home.profile.ReportBlockActivity;

import com.parse.ParseException;
import com.parse.SaveCallback;

public final class ReportSaveCallback implements SaveCallback {

    public final ReportBlockActivity activity;
    public final boolean blocked;

    public ReportSaveCallback(ReportBlockActivity activity, boolean blocked) {
        this.activity = activity;
        this.blocked = blocked;
    }

    @Override
    public final void done(ParseException e) {
        this.activity.onReportSaved(this.blocked, e);
    }
}
