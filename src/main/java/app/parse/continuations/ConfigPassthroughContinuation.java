/*
 * Continuation from a Void task to the stored ParseConfig; it ignores its task argument and
 * returns the same config object on every call.
 */
package app.parse.continuations;

import com.parse.ParseConfig;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class ConfigPassthroughContinuation implements Continuation<Void, ParseConfig> {
    public final ParseConfig config;

    public ConfigPassthroughContinuation(ParseConfig parseConfig) {
        this.config = parseConfig;
    }

    @Override
    public ParseConfig then(Task<Void> task) {
        return this.config;
    }
}
