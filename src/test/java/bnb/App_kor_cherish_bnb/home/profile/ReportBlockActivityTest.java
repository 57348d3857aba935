/*
 * Follows reporting from another user's profile. The profile's second button opens the report
 * screen, spam is ticked and done is pressed. The test then checks both the saved Report and the
 * reporter's blocked list on the server. The user created second is the reporter the queries
 * expect, and other is the profile shown with own set to false.
 */
package bnb.App_kor_cherish_bnb.home.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import app.message.AppUser;
import app.message.Report;
import bnb.App_kor_cherish_bnb.Backend;
import bnb.App_kor_cherish_bnb.SignedUpUser;

@RunWith(RobolectricTestRunner.class)
public class ReportBlockActivityTest {

    @Test
    public void reportIsSavedAndUserBlocked() {
        AppUser other = SignedUpUser.create(true);
        // This user, created last, is the reporter the queries below filter on.
        AppUser user = SignedUpUser.create(true);
        Intent profileIntent = new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class)
                .putExtra("userObject", other).putExtra("own", false);
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, profileIntent).setup().get();
        profile.buttonTwo.performClick();
        Intent open = shadowOf(profile).getNextStartedActivity();

        ReportBlockActivity activity = Robolectric.buildActivity(ReportBlockActivity.class, open).setup().get();
        activity.spamCheck.performClick();
        activity.doneButton.performClick();
        Backend.await(activity::isFinishing);

        // The AtomicReference carries the result out of the callback; an error leaves it null, so
        // the wait keeps polling.
        AtomicReference<Report> report = new AtomicReference<>();
        Report.getQuery().whereEqualTo("from_author", user).whereEqualTo("to_author", other)
                .getFirstInBackground((r, e) -> report.set(r));
        Backend.await(() -> report.get() != null);
        assertEquals("SPAM", report.get().getString("report_type"));
        // Waits until the local user has no unsaved changes before reading the blocked list from
        // the server.
        Backend.await(() -> !user.isDirty());
        // The reported user is the first entry in the reporter's blocked list.
        assertEquals(other.getObjectId(), SignedUpUser.onServer(user.getObjectId()).getBlockedUsers().get(0).getObjectId());
    }
}
