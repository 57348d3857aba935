/*
 * Keeps one user and, once the Parse config fetch completes, hands that user, the fetched config
 * and any error to AppSession.onConfigFetched.
 */
package app.callbacks;

import com.parse.ConfigCallback;
import com.parse.ParseConfig;
import com.parse.ParseException;

import app.message.AppUser;

public final class ConfigFetchCallback implements ConfigCallback {
    public final AppUser target;
    public ConfigFetchCallback(AppUser target) {
        this.target = target;
    }
    @Override
    public void done(ParseConfig config, ParseException e) {
      AppSession.onConfigFetched(target, config, e);
    }
}
