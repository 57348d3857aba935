/*
 * Lets the signed-in user block another user, report them under one of five categories, or do
 * both, and then closes the screen. onCreate binds the views and listeners. The done button sends
 * a block-only choice straight to blockUser and any report to checkExistingReport. The report path
 * is asynchronous: a Parse query for an earlier report from the current user to the same target
 * goes to ReportQueryCallback, onExistingReportFound then blocks, warns or calls submitReport, and
 * the save result comes back through ReportSaveCallback to onReportSaved. Each of these handlers
 * closes the loading dialog opened for the query before it ends the flow.
 */
package bnb.App_kor_cherish_bnb.home.profile;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import b.a0.AppUtils;
import androidx.appcompat.app.AppCompatActivity;

import bnb.App_kor_cherish_bnb.R;

import app.callbacks.AppSession;
import app.callbacks.DialogUtils;
import app.message.Report;
import app.message.AppUser;
import app.profile.ReportQueryCallback;
import app.profile.ReportSaveCallback;

import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;


import java.util.ArrayList;
import java.util.Objects;

public class ReportBlockActivity extends AppCompatActivity  {

    /**
     * Intent extra key under which the caller passes the reported AppUser as a Parcelable.
     */
    public static String EXTRA_USER_OBJECT	= "userObject";

    public Toolbar toolbar;
    public ImageView doneButton;
    public CheckBox blockCheck;
    public CheckedTextView dontReportCheck, fakeCheck, inappropriateCheck, rudeCheck, spamCheck, scamCheck;

    /**
     * Currently selected category, kept in step with the radio rows by selectReportType;
     * "no_report" means block only, and any other value is saved unchanged into the Report's
     * report_type.
     */
    public String reportType = "no_report";
    /**
     * Flag that the block listener flips on each click; the done button reads the CheckBox itself,
     * not this field.
     */
    public boolean blockChecked = true;
    public AppUser reportedUser, currentUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_user);

        // If the extra is missing, reportedUser stays null and blocking or reporting later fails.
        reportedUser = getIntent().getParcelableExtra(EXTRA_USER_OBJECT);

        toolbar = findViewById(R.id.toolbar);
        doneButton = findViewById(R.id.done_btn);
        blockCheck = findViewById(R.id.blockUser_blockCheck);
        dontReportCheck = findViewById(R.id.blockUser_dontReport);
        fakeCheck = findViewById(R.id.blockUser_reportFake);
        inappropriateCheck = findViewById(R.id.blockUser_reportInappropriate);
        rudeCheck = findViewById(R.id.blockUser_reportRude);
        spamCheck = findViewById(R.id.blockUser_reportSpam);
        scamCheck = findViewById(R.id.blockUser_reportScam);

        // The current user is the author of every report and owns the blockedUsers list; the cast
        // expects Parse to return the AppUser subclass.
        currentUser = (AppUser) ParseUser.getCurrentUser();

        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle(getString(R.string.blocked_report));
        getSupportActionBar().setElevation(4);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AppUtils.setStatusBarColor( this, R.color.white );
        AppUtils.setLightStatusBar( this );

        // Starts with "don't report" selected so the other five rows show the unchecked drawable.
        selectReportType("no_report");

        // block on click
        blockCheck.setOnClickListener(view -> {
            // The listener sets the box from the flipped field and overrides whatever toggle the
            // click applied, so after each click the box and the field match.
            if (blockChecked){
                blockCheck.setChecked(false);
                blockChecked = false;
            }else {
                blockCheck.setChecked(true);
                blockChecked = true;
            }
        });

        // don't report on click
        dontReportCheck.setOnClickListener(view -> selectReportType("no_report"));
        fakeCheck.setOnClickListener(view -> selectReportType("STOLEN_PHOTOS"));
        inappropriateCheck.setOnClickListener(view -> selectReportType("INAPPROPRIATE_CONTENT"));
        rudeCheck.setOnClickListener(view -> selectReportType("RUSE_OR_ABUSIVE"));
        spamCheck.setOnClickListener(view -> selectReportType("SPAM"));
        scamCheck.setOnClickListener(view -> selectReportType("SCAM"));

        // done button onclick
        doneButton.setOnClickListener(view -> {
            // Three outcomes: nothing chosen shows a prompt and the screen stays open; block alone
            // skips the server lookup; any category goes through the duplicate check with the
            // block flag carried along, for example SPAM with block checked becomes
            // checkExistingReport("SPAM", true).
            if (!blockCheck.isChecked() && reportType.equals("no_report")){
                DialogUtils.showMessage(ReportBlockActivity.this, getString(R.string.select_report_or_block), true);
            }else if (blockCheck.isChecked() && reportType.equals("no_report")) {
                blockUser();
            }else{
                checkExistingReport(reportType, blockCheck.isChecked());
            }

        });


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Makes the six rows act as one radio group: only the row for type is checked and gets the
     * filled drawable, the other five are cleared, and reportType is set to the same string. An
     * unknown type matches no case and changes nothing.
     */
    public void selectReportType(String type){

        switch (type) {
            case "no_report":
                reportType = "no_report";
                dontReportCheck.setChecked(true);
                dontReportCheck.setCheckMarkDrawable(R.drawable.ic_radio_button_checked);
                fakeCheck.setChecked(false);
                fakeCheck.setCheckMarkDrawable(R.drawable.ic_unchecked);
                inappropriateCheck.setChecked(false);
                inappropriateCheck.setCheckMarkDrawable(R.drawable.ic_unchecked);
                rudeCheck.setChecked(false);
                rudeCheck.setCheckMarkDrawable(R.drawable.ic_unchecked);
                spamCheck.setChecked(false);
                spamCheck.setCheckMarkDrawable(R.drawable.ic_unchecked);
                scamCheck.setChecked(false);
                scamCheck.setCheckMarkDrawable(R.drawable.ic_unchecked);
                break;
            case "STOLEN_PHOTOS":
                reportType = "STOLEN_PHOTOS";
                dontReportCheck.setChecked(false);
                dontReportCheck.setCheckMarkDrawable(R.drawable.ic_unchecked);
                fakeCheck.setChecked(true);
                fakeCheck.setCheckMarkDrawable(R.drawable.ic_radio_button_checked);
                inappropriateCheck.setChecked(false);
                inappropriateCheck.setCheckMarkDrawable(R.drawable.ic_unchecked);
                rudeCheck.setChecked(false);
                rudeCheck.setCheckMarkDrawable(R.drawable.ic_unchecked);
                spamCheck.setChecked(false);
                spamCheck.setCheckMarkDrawable(R.drawable.ic_unchecked);
                scamCheck.setChecked(false);
                scamCheck.setCheckMarkDrawable(R.drawable.ic_unchecked);
                break;
            case "INAPPROPRIATE_CONTENT":
                reportType = "INAPPROPRIATE_CONTENT";
                dontReportCheck.setChecked(false);
                dontReportCheck.setCheckMarkDrawable(R.drawable.ic_unchecked);
                fakeCheck.setChecked(false);
                fakeCheck.setCheckMarkDrawable(R.drawable.ic_unchecked);
                inappropriateCheck.setChecked(true);
                inappropriateCheck.setCheckMarkDrawable(R.drawable.ic_radio_button_checked);
                rudeCheck.setChecked(false);
                rudeCheck.setCheckMarkDrawable(R.drawable.ic_unchecked);
                spamCheck.setChecked(false);
                spamCheck.setCheckMarkDrawable(R.drawable.ic_unchecked);
                scamCheck.setChecked(false);
                scamCheck.setCheckMarkDrawable(R.drawable.ic_unchecked);
                break;
            case "RUSE_OR_ABUSIVE":
                reportType = "RUSE_OR_ABUSIVE";
                dontReportCheck.setChecked(false);
                dontReportCheck.setCheckMarkDrawable(R.drawable.ic_unchecked);
                fakeCheck.setChecked(false);
                fakeCheck.setCheckMarkDrawable(R.drawable.ic_unchecked);
                inappropriateCheck.setChecked(false);
                inappropriateCheck.setCheckMarkDrawable(R.drawable.ic_unchecked);
                rudeCheck.setChecked(true);
                rudeCheck.setCheckMarkDrawable(R.drawable.ic_radio_button_checked);
                spamCheck.setChecked(false);
                spamCheck.setCheckMarkDrawable(R.drawable.ic_unchecked);
                scamCheck.setChecked(false);
                scamCheck.setCheckMarkDrawable(R.drawable.ic_unchecked);
                break;
            case "SPAM":
                reportType = "SPAM";
                dontReportCheck.setChecked(false);
                dontReportCheck.setCheckMarkDrawable(R.drawable.ic_unchecked);
                fakeCheck.setChecked(false);
                fakeCheck.setCheckMarkDrawable(R.drawable.ic_unchecked);
                inappropriateCheck.setChecked(false);
                inappropriateCheck.setCheckMarkDrawable(R.drawable.ic_unchecked);
                rudeCheck.setChecked(false);
                rudeCheck.setCheckMarkDrawable(R.drawable.ic_unchecked);
                spamCheck.setChecked(true);
                spamCheck.setCheckMarkDrawable(R.drawable.ic_radio_button_checked);
                scamCheck.setChecked(false);
                scamCheck.setCheckMarkDrawable(R.drawable.ic_unchecked);
                break;
            case "SCAM":
                reportType = "SCAM";
                dontReportCheck.setChecked(false);
                dontReportCheck.setCheckMarkDrawable(R.drawable.ic_unchecked);
                fakeCheck.setChecked(false);
                fakeCheck.setCheckMarkDrawable(R.drawable.ic_unchecked);
                inappropriateCheck.setChecked(false);
                inappropriateCheck.setCheckMarkDrawable(R.drawable.ic_unchecked);
                rudeCheck.setChecked(false);
                rudeCheck.setCheckMarkDrawable(R.drawable.ic_unchecked);
                spamCheck.setChecked(false);
                spamCheck.setCheckMarkDrawable(R.drawable.ic_unchecked);
                scamCheck.setChecked(true);
                scamCheck.setCheckMarkDrawable(R.drawable.ic_radio_button_checked);
        }

    }

    /**
     * Handles the lookup result; e == null means a report from this user to the target already
     * exists, so no second report is saved, but a requested block is still applied.
     */
    public void onExistingReportFound(boolean shouldBlockAfterSaving,
                                               String reportType,
                                               Report report,
                                               ParseException e){

        if (e == null) {

            if (shouldBlockAfterSaving) {
                blockUser();
            }else {
                DialogUtils.hideLoading( this );
                DialogUtils.showMessage( ReportBlockActivity.this, getString(R.string.already_reported
                ), true);
            }

        } else {
            // A ParseException other than OBJECT_NOT_FOUND (for example a network failure) closes
            // the loading dialog from checkExistingReport and shows the error.
            if (e.getCode() == ParseException.OBJECT_NOT_FOUND) {
                // getFirstInBackground signals "no match" with OBJECT_NOT_FOUND, so this is the
                // normal path for a first report; the loading dialog stays open until
                // onReportSaved.
                submitReport(reportType, shouldBlockAfterSaving);
            } else {
                DialogUtils.hideLoading( this );
                DialogUtils.showMessage( this, getString(R.string.error_ocurred), true);
            }
        }
    }

    /**
     * Adds the target to the current user's blockedUsers array; addAllUnique leaves the array
     * unchanged if the user is already in it. saveEventually queues the save to run when the
     * network allows, so the screen closes without waiting for the server.
     */
    public void blockUser() {
        ArrayList<AppUser> blockedUsers = new ArrayList<>();
        blockedUsers.add(reportedUser);
        currentUser.addAllUnique("blockedUsers", blockedUsers);
        currentUser.saveEventually();
        // Closes the dialog for the report paths that end in a block; the block-only path never
        // opened one.
        DialogUtils.hideLoading( ReportBlockActivity.this);

        // Publishes the blocked user's id through the static AppSession field before the activity
        // finishes.
        AppSession.reportPerformed = reportedUser.getUserId();
        onBackPressed();
    }

    public void checkExistingReport(final String reportType,
                                    final boolean shouldBlockUserAfterSending){

        DialogUtils.showLoading( ReportBlockActivity.this, false);

        ParseQuery<Report> query = Report.getQuery();
        // The query filters only on the two authors and ignores report_type, so a report in a
        // different category from the same user also counts as existing.
        query.whereEqualTo("from_author", currentUser);
        query.whereEqualTo("to_author", reportedUser);
        query.getFirstInBackground(new ReportQueryCallback(this, shouldBlockUserAfterSending, reportType));

    }

    /**
     * Creates a fresh Report linking the current user to the target with the chosen category;
     * ReportSaveCallback carries the block flag through to onReportSaved.
     */
    public void submitReport(String reportType, final boolean shouldBlockUserAfterSending) {

        // New entry
        Report report = new Report();
        report.put("from_author", currentUser);
        report.put("to_author", reportedUser);
        report.put("report_type", reportType);
        report.saveInBackground(new ReportSaveCallback(this, shouldBlockUserAfterSending));
    }

    /**
     * After a successful save, a pending block is done by blockUser, which closes the dialog and
     * the screen itself; otherwise this method closes both after the confirmation message.
     */
    public void onReportSaved(boolean shouldBlockUserAfterSending, ParseException e) {
        if (e == null) {


            if (shouldBlockUserAfterSending){
                blockUser();
            }else{
                DialogUtils.hideLoading( ReportBlockActivity.this );
                DialogUtils.showMessage( ReportBlockActivity.this, getString(R.string.user_reported), false);
                finish();
            }

        } else {

            // On failure the activity stays open with its selections intact, so pressing done
            // again repeats the whole check and save.
            DialogUtils.hideLoading( ReportBlockActivity.this );
            DialogUtils.showMessage( this, getString(R.string.error_ocurred), true);
        }

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * The toolbar up arrow behaves like back and finishes without blocking or reporting.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

}
