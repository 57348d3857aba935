/*
 * Loads the address from EXTRA_WEB_URL_TYPE into a WebView that keeps link navigation inside
 * itself, and picks the toolbar title by matching substrings of that same address. Back steps
 * through the page history first, while the up arrow closes the screen at once.
 */
package bnb.App_kor_cherish_bnb.home.settings;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import bnb.App_kor_cherish_bnb.R;

import java.util.Objects;

/**
 * Shows a web page (help center, terms, privacy policy): its address arrives in the
 * "WEB_URL_TYPE" extra, which SettingsActivity and AboutActivity send; the title follows it.
 */
public class WebUrlsActivity extends AppCompatActivity {

    public static final String EXTRA_WEB_URL_TYPE = "WEB_URL_TYPE";

    public Toolbar toolbar;
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_urls);
        toolbar = findViewById(R.id.toolbar);
        webView = findViewById(R.id.web_view);

        String url = getIntent().getStringExtra(EXTRA_WEB_URL_TYPE);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle(getTitleFor(url));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Links stay in this view rather than opening a browser.
        webView.setWebViewClient(new WebViewClient());
        // With no address the view stays blank under an empty title.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * Matches in a fixed order, so an address containing both "privacy" and "terms_and_conditions"
     * gets the privacy title. Any other non-null address, such as one ending in "/faq", falls to
     * the help center title.
     */
    private String getTitleFor(String url) {
        if (url == null) {
            return "";
        } else if (url.contains("privacy")) {
            return getString(R.string.label_privacy);
        } else if (url.contains("terms_and_conditions")) {
            return getString(R.string.label_terms);
        }
        return getString(R.string.label_help_center);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
