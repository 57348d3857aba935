package app.message;

import com.parse.ParseClassName;
import com.parse.ParseObject;

/**
 * One line of a live stream's chat. Keys: messageType (COMMENT, FOLLOW or GIFT), message (the
 * comment's text), giftLive (the Gift sent), author (who wrote it) and liveStreaming (the stream).
 */
@ParseClassName("LiveMessage")
public class LiveMessage extends ParseObject {

    public LiveMessage() {
        super();
    }

    public AppUser getAuthor() {
        // The cast relies on AppUser being registered in Application.onCreate. The pointer may be
        // unfetched, but its objectId is still there.
        return (AppUser) getParseObject("author");
    }

    /**
     * The author's objectId, read from the author pointer; "" when there is no author.
     */
    public String getAuthorId() {
        AppUser author = getAuthor();
        return author != null ? author.getObjectId() : "";
    }

    public LiveStream getLiveStreaming() {
        // The cast relies on LiveStream being registered as a Parse subclass in
        // Application.onCreate.
        return (LiveStream) getParseObject("liveStreaming");
    }
}
