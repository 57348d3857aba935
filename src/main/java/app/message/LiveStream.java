package app.message;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseQuery;

/**
 * One live broadcast by its author; "streaming" is true while it is on air. The objectId is the
 * broadcast's channel.
 */
@ParseClassName("LiveStream")
public class LiveStream extends ParseObject {

    public LiveStream() {
        super();
    }

    public static ParseQuery<LiveStream> getStreamQuery() {
        return new ParseQuery<>(LiveStream.class);
    }

    public AppUser getAuthor() {
        // The cast relies on AppUser being registered as the "_User" subclass in
        // Application.onCreate.
        return (AppUser) getParseObject("author");
    }

    /**
     * The same as getAuthor(): the streamer, as the watch screen names it.
     */
    public AppUser getProfileOps() {
        return getAuthor();
    }

    public int getViewersCount() {
        // getInt gives 0 when the count was never set.
        return getInt("viewersCount");
    }
}
