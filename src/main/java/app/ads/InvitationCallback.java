/*
 * Hands the result of a Parse object fetch to Application.onInvitationUserFetched, together with
 * the Agora RemoteInvitation this callback was created for.
 */
package app.ads;

import bnb.App_kor_cherish_bnb.app.Application;

import app.message.AppUser;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import io.agora.rtm.RemoteInvitation;

public final class InvitationCallback implements GetCallback<ParseObject>
{
    public final Application application;
    public final RemoteInvitation invitation;

    public InvitationCallback(Application application, RemoteInvitation invitation)
    {
        this.application = application;
        this.invitation = invitation;
    }

    @Override
    public final void done(ParseObject object, ParseException e) {
        // The cast to AppUser runs even when e reports a failure; a null object passes the cast
        // without error.
        application.onInvitationUserFetched(invitation, (AppUser) object, e);
    }
}
