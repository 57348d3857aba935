package app.chat.messages;

import com.parse.ParseException;
import com.parse.SaveCallback;

/**
 * Forwards the save result to StreamAdapter.onFollowError for the holder given at construction.
 * The exception is null when the save succeeded.
 */
public final class ParseSaveCallback implements SaveCallback{
    public final StreamAdapter.FollowerViewHolder callback;

    public ParseSaveCallback(StreamAdapter.FollowerViewHolder callback){
        this.callback = callback;
    }

    @Override
    public final void done(ParseException e){
        StreamAdapter.onFollowError(this.callback, e);
    }
}
