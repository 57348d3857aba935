/*
 * Single shared toolbar menu listener that passes each clicked item to LogInScreen.handleMenuItem
 * and returns false, so the click is reported as not consumed.
 */
package app.auth.callback;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

public final class HelpMenuListener implements Toolbar.OnMenuItemClickListener
{
    public static final HelpMenuListener INSTANCE = new HelpMenuListener();

    private HelpMenuListener() {}

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        LogInScreen.handleMenuItem(item);
        return false;
    }
}
