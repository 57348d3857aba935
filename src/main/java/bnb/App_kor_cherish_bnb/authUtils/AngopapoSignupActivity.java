package bnb.App_kor_cherish_bnb.authUtils;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The sign-in screen that LoginIntentBuilder opens with the login config's extras.
 */
public class AngopapoSignupActivity extends AppCompatActivity {
}
