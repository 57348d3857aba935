/*
 * Opens the about screen under Robolectric and checks its version label. It then clicks the
 * privacy row and the about-app row, and builds each started screen from the captured intent to
 * check the page it loads, its title and the longer version line.
 */
package bnb.App_kor_cherish_bnb.home.settings.about;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.home.settings.WebUrlsActivity;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void aboutShowsTheVersionAndOpensItsPages() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("v7.3.4", about.appVersionText.getText().toString());

        about.privacyPolicyLayout.performClick();
        // getNextStartedActivity takes the intent off the queue, so the later call after the
        // second click gets only that click's intent.
        Intent privacy = shadowOf(about).getNextStartedActivity();
        // Robolectric records the intent without starting its target, so the page is built here
        // from that intent.
        WebUrlsActivity page = Robolectric.buildActivity(WebUrlsActivity.class, privacy).setup().get();
        assertEquals("https://admin.example/terms/privacy_policy.php", shadowOf(page.webView).getLastLoadedUrl());
        assertEquals(page.getString(R.string.label_privacy), page.getSupportActionBar().getTitle());

        about.aboutSettingsLayout.performClick();
        Intent aboutApp = shadowOf(about).getNextStartedActivity();
        AboutAppActivity app = Robolectric.buildActivity(AboutAppActivity.class, aboutApp).setup().get();
        assertEquals("v7.3.4 (70304) android_release", app.versionText.getText().toString());
    }
}
