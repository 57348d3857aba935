package app.profile;

import bnb.App_kor_cherish_bnb.home.profile.ReportBlockActivity;

import app.message.Report;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

/**
 * Passes a Report lookup result to ReportBlockActivity.onExistingReportFound, along with the
 * blocked flag and report type captured when the query started.
 */
public final class ReportQueryCallback implements GetCallback {

    public final ReportBlockActivity activity;
    public final boolean blocked;
    public final String reportType;

    public ReportQueryCallback(ReportBlockActivity activity, boolean blocked, String reportType) {
        this.activity = activity;
        this.blocked = blocked;
        this.reportType = reportType;
    }

    @Override
    public final void done(ParseObject existingReport, ParseException e) {
        // The cast needs the query to return Report objects. A null result stays null.
        this.activity.onExistingReportFound(this.blocked, this.reportType, (Report) existingReport, e);
    }
}
