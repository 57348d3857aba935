/*
 * Passes the outcome of a Parse save, with a null exception on success, to
 * StreamAdapter.onFollowError along with the follower row holder it was built for.
 */
package app.chat.messages;

import com.parse.ParseException;
import com.parse.SaveCallback;

public final class ParseSaveCallback implements SaveCallback{
    public final StreamAdapter.FollowerViewHolder holder;

    public ParseSaveCallback(StreamAdapter.FollowerViewHolder holder){
        this.holder = holder;
    }

    @Override
    public final void done(ParseException e){
        StreamAdapter.onFollowError(this.holder, e);
    }
}
