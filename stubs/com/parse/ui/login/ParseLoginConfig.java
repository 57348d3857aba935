// Stand-in for the Parse Android SDK's ParseUI ParseLoginConfig: the login screen's settings, passed as intent extras.
package com.parse.ui.login;

import android.os.Bundle;

/** Only the settings the app uses: the logo and the login button's text. */
public class ParseLoginConfig {
    public static final String APP_LOGO = "com.parse.ui.login.ParseLoginActivity.APP_LOGO";
    public static final String PARSE_LOGIN_BUTTON_TEXT = "com.parse.ui.login.ParseLoginActivity.PARSE_LOGIN_BUTTON_TEXT";

    /** Public: the app's files set these fields directly. */
    public Integer appLogo;
    public CharSequence parseLoginButtonText;

    public Integer getAppLogo() {
        return appLogo;
    }

    public void setAppLogo(Integer appLogo) {
        this.appLogo = appLogo;
    }

    public CharSequence getParseLoginButtonText() {
        return parseLoginButtonText;
    }

    public void setParseLoginButtonText(CharSequence parseLoginButtonText) {
        this.parseLoginButtonText = parseLoginButtonText;
    }

    /** The settings that are set, under the keys the login activity reads. */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (appLogo != null) {
            bundle.putInt(APP_LOGO, appLogo);
        }
        if (parseLoginButtonText != null) {
            bundle.putCharSequence(PARSE_LOGIN_BUTTON_TEXT, parseLoginButtonText);
        }
        return bundle;
    }

    public static ParseLoginConfig fromBundle(Bundle bundle) {
        ParseLoginConfig config = new ParseLoginConfig();
        if (bundle != null) {
            if (bundle.containsKey(APP_LOGO)) {
                config.appLogo = bundle.getInt(APP_LOGO);
            }
            config.parseLoginButtonText = bundle.getCharSequence(PARSE_LOGIN_BUTTON_TEXT);
        }
        return config;
    }
}
