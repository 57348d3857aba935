package app.core;

import android.util.Log;

import app.message.AppUser;

import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.app.Application;

import io.agora.rtc.RtcEngine;
import io.agora.rtm.RtmClient;

/**
 * The call machinery of the process, made once by Application.getComponent(): the RTC engine,
 * its listener (CallEventRouter), the call in progress (CallState), and the call-invitation
 * client, logged in as the current user whenever a screen of the app shows.
 */
public class AppComponent {
    public RtcEngine rtcEngine;
    public CallEventRouter callEventRouter;
    public CallState callState;
    public RtmClient rtmClient;

    /** The user id that rtmClient is logged in as, or null. */
    public String rtmUserId;

    public AppComponent(Application application) {
        String appId = application.getString(R.string.agora_app_id);
        callEventRouter = new CallEventRouter(application);
        callState = new CallState();
        // The router is the engine's only event handler, so RTC events reach a call screen only
        // through CallEventRouter.screen.
        rtcEngine = RtcEngine.create(application, appId, callEventRouter);
        try {
            // If this throws, rtmClient stays null: listenForCalls then does nothing, and no
            // invitation events arrive.
            rtmClient = RtmClient.createInstance(application, appId, null);
            rtmClient.getRtmCallManager().setEventListener(callEventRouter);
        } catch (Exception e) {
            Log.e("AppComponent", "call invitations unavailable", e);
        }
    }

    /**
     * Logs the invitation client in as the current user, or out when nobody is logged in; called
     * as each screen resumes.
     */
    public void listenForCalls() {
        AppUser user = AppUser.getCurrentUser();
        String userId = user == null ? null : user.getObjectId();
        // Returns when already logged in as this user, or already out, so that each screen's
        // resume does not log in again.
        if (rtmClient == null || (userId == null ? rtmUserId == null : userId.equals(rtmUserId))) return;
        // Recorded before login or logout runs, and no result callback is passed, so a failed
        // login is not retried on the next resume.
        rtmUserId = userId;
        if (userId == null) {
            rtmClient.logout(null);
        } else {
            rtmClient.login(null, userId, null);
        }
    }
}
