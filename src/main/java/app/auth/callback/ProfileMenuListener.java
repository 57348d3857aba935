/*
 * Single shared toolbar menu listener that passes each clicked item to SignUpScreen.handleMenuItem
 * and returns false, so the click is not consumed.
 */
package app.auth.callback;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

public final class ProfileMenuListener implements Toolbar.OnMenuItemClickListener
{
    public static final ProfileMenuListener INSTANCE = new ProfileMenuListener();

    private ProfileMenuListener() {}

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        SignUpScreen.handleMenuItem(item);
        return false;
    }
}
