package app.message;

import com.parse.ParseConfig;
import com.parse.ParseException;

/**
 * Hands one value of the server's ParseConfig, fetched through ConfigFetchCallback, to the screen
 * that asked for it.
 */
public final class ConfigUtil {

    /** Receives the value of the key asked for, with the tag given at the request. */
    public interface ConfigResultListener {

        void onResult(String tag, String value);

        void onError(ParseException e);
    }

    private ConfigUtil() {
    }

    public static void handleConfigResult(String key, String tag, ConfigResultListener listener, ParseConfig config,
                                          ParseException e) {
        // A null config without an error also goes to onError, so listeners must accept a null
        // exception.
        if (e == null && config != null) {
            listener.onResult(tag, config.getString(key));
        } else {
            listener.onError(e);
        }
    }
}
