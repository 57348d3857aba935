/*
 * Single shared toolbar menu listener that passes each clicked item to
 * PasswordResetScreen.handleMenuItem and returns false, so the click is reported as not consumed.
 */
package app.auth.callback;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

public final class SettingsMenuListener implements Toolbar.OnMenuItemClickListener
{
    public static final SettingsMenuListener INSTANCE = new SettingsMenuListener();

    private SettingsMenuListener() {}

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        PasswordResetScreen.handleMenuItem(item);
        return false;
    }
}
