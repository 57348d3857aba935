/*
 * Holds a config key, a tag and a result listener while a ParseConfig fetch runs in the
 * background; on completion all three, plus the fetched config and error, go to
 * ConfigUtil.handleConfigResult.
 */
package app.message;

import com.parse.ConfigCallback;
import com.parse.ParseConfig;
import com.parse.ParseException;

public final class ConfigFetchCallback implements ConfigCallback {

    public final String key;
    public final String tag;
    public final ConfigUtil.ConfigResultListener callback;

    public ConfigFetchCallback(String key, String tag, ConfigUtil.ConfigResultListener callback) {

        this.key = key;
        this.tag = tag;
        this.callback = callback;
    }

    @Override
    public final void done(ParseConfig result, ParseException e) {

        ConfigUtil.handleConfigResult(key, tag, callback, result, e);
    }
}
