/*
 * Forwards a Parse fetch result to LogInScreen.onUserFetched, together with the objectId that was
 * requested, after casting the fetched object to ParseUser.
 */
package app.auth.callback;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;

public final class ProfileFetchCallback implements GetCallback<ParseObject>
{
    public final LogInScreen owner;
    public final String objectId;

    public ProfileFetchCallback(LogInScreen owner, String objectId)
    {
        this.owner = owner;
        this.objectId = objectId;
    }

    @Override
    public final void done(ParseObject object, ParseException e) {
        owner.onUserFetched(objectId, (ParseUser) object, e);
    }
}
