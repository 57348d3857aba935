/*
 * Shows the current user's birthday as text in yyyy-MM-dd form and checks the matching gender
 * button. On Save it parses the text back with the same format, then writes the birthday, a
 * computed age and the chosen gender to the user before a background save. The watcher added in
 * onCreate keeps Save in step with later edits after the initial state is set.
 */
package bnb.App_kor_cherish_bnb.home.settings.basicInfo;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import bnb.App_kor_cherish_bnb.R;

import app.callbacks.ActivitySaveCallback;
import app.callbacks.DialogUtils;
import app.callbacks.SubmitButtonWatcher;
import app.message.AppUser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

/**
 * Edits the signed-in user's basic info, birthday ("birthday") and gender ("gender", "male" or
 * "female"), and saves it to the user. Save is enabled while a birthday is entered.
 */
public class BasicInfoActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public EditText birthdayText;
    public RadioGroup genderGroup;
    public ImageButton saveButton;
    public AppUser currentUser;

    /**
     * One format serves both display and parsing, so a loaded birthday of 17 May 1990 shows as
     * "1990-05-17" and parses back to the same day. Locale.US keeps the digits independent of the
     * device language.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_info);
        toolbar = findViewById(R.id.toolbar);
        birthdayText = findViewById(R.id.birthday);
        genderGroup = findViewById(R.id.gender);
        saveButton = findViewById(R.id.save_button);

        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle(getString(R.string.label_basic_info));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        currentUser = AppUser.getCurrentUser();
        if (currentUser == null) {
            finish();
            return;
        }
        if (currentUser.getBirthday() != null) {
            birthdayText.setText(dateFormat.format(currentUser.getBirthday()));
        }
        // A stored value other than "male" or "female", or no value at all, leaves no button
        // checked.
        if ("male".equals(currentUser.getString("gender"))) {
            genderGroup.check(R.id.gender_male);
        } else if ("female".equals(currentUser.getString("gender"))) {
            genderGroup.check(R.id.gender_female);
        }
        // Sets the state for the loaded text, since the watcher added next only reacts to later
        // edits.
        saveButton.setEnabled(birthdayText.length() > 0);
        birthdayText.addTextChangedListener(new SubmitButtonWatcher(saveButton));
        saveButton.setOnClickListener(v -> save());
    }

    /** Puts the entered values on the user and saves it; a birthday that does not parse is refused. */
    public void save() {
        Date birthday;
        try {
            birthday = dateFormat.parse(birthdayText.getText().toString().trim());
        } catch (java.text.ParseException e) {
            DialogUtils.showMessage(this, getString(R.string.wrong_birthday), true);
            return;
        }
        currentUser.put("birthday", birthday);
        // Age is recalculated from the parsed date on every save, so the two stored fields agree.
        currentUser.put("age", DialogUtils.calculateAge(birthday));
        // With neither button checked, the stored gender is left as it was.
        if (genderGroup.getCheckedRadioButtonId() == R.id.gender_male) {
            currentUser.put("gender", "male");
        } else if (genderGroup.getCheckedRadioButtonId() == R.id.gender_female) {
            currentUser.put("gender", "female");
        }
        DialogUtils.showLoading(this, false);
        currentUser.saveInBackground(new ActivitySaveCallback(currentUser, null, this));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
