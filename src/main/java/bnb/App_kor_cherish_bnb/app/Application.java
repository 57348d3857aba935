package bnb.App_kor_cherish_bnb.app;

import android.content.Intent;
import android.util.Log;

import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.ads.AdLoadCallback;
import app.ads.AdsInitializer;

import app.message.AppUser;
import app.message.Call;
import app.message.Connection;
import app.message.Encounter;
import app.message.Favorite;
import app.message.LiveMessage;
import app.message.LiveStream;
import app.message.Message;
import app.message.Report;
import app.message.Streamer;
import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.home.calls.CallActivity;
import bnb.App_kor_cherish_bnb.home.calls.VoiceCallActivity;

import app.core.AppComponent;

import io.agora.rtm.RemoteInvitation;

/**
 * The app's process: connects Parse to the server that the settings name and registers the
 * Parse models.
 */
public class Application extends android.app.Application {

    private static Application instance;

    /** The loaded interstitial ad, or null (AdLoadCallback keeps it). */
    public InterstitialAd interstitialAd;

    /** The action waiting for the interstitial to end (one at a time). */
    public AfterAdListener adCallback;

    /** An action that goes on once the interstitial shown by {@link #showInterstitialAd()} ends. */
    public interface AfterAdListener {
        void onAdFinished();
    }

    /** Shows the loaded interstitial before {@link #adCallback} goes on; without one it goes on at once. */
    public void showInterstitialAd() {
        // An ad needs a resumed screen to show on. Otherwise the waiting action runs at once, so
        // it is never left stuck.
        if (interstitialAd != null && currentActivity != null) {
            interstitialAd.show(currentActivity);
        } else if (adCallback != null) {
            adCallback.onAdFinished();
        }
    }

    /** The resumed screen, or null; a push's in-app notification shows on it. */
    public android.app.Activity currentActivity;

    /** True while a screen of the app is resumed: a push then shows in-app, else as a system notification. */
    public boolean appInForeground;

    /** Set by ChatActivity while it is resumed, with the id of the user it chats with: their message pushes are not shown. */
    public boolean chatScreenActive;
    public String activeChatUserId;

    /** Keeps currentActivity and appInForeground as screens resume and pause. */
    private class ScreenTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(android.app.Activity activity) {
            currentActivity = activity;
            appInForeground = true;
            // This runs on every resume, so the call listener is (re)started whenever any screen
            // comes back.
            getComponent().listenForCalls();
        }

        @Override
        public void onActivityPaused(android.app.Activity activity) {
            // Between one screen pausing and the next resuming, both fields read as in background.
            currentActivity = null;
            appInForeground = false;
        }

        @Override
        public void onActivityCreated(android.app.Activity activity, android.os.Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(android.app.Activity activity) {
        }

        @Override
        public void onActivityStopped(android.app.Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(android.app.Activity activity, android.os.Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(android.app.Activity activity) {
        }
    }

    public static Application getInstance() {
        return instance;
    }

    /** The call machinery (RTC engine, call invitations), made on first use. */
    private AppComponent component;

    public AppComponent getComponent() {
        // The component is created on the first call, and later calls share it.
        if (component == null) component = new AppComponent(this);
        return component;
    }

    /**
     * The caller of an incoming call invitation was fetched: the call screen (voice or video, as
     * the invitation's content says) opens for the callee to answer or decline.
     */
    public void onInvitationUserFetched(RemoteInvitation invitation, AppUser caller, ParseException e) {
        // A failed caller fetch drops the invitation, and no call screen opens.
        if (e != null || caller == null) {
            Log.e("Application", "caller of a call invitation not found", e);
            return;
        }
        // The invitation is stored before the screen starts, so the call screen finds it when it
        // opens.
        getComponent().callState.invitation = invitation;
        // Any content other than VOICE opens the video call screen.
        Class<?> screen = VoiceCallActivity.VOICE.equals(invitation.getContent()) ? VoiceCallActivity.class : CallActivity.class;
        // The Application is not an Activity, so starting a screen from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        startActivity(new Intent(this, screen)
                .putExtra(CallActivity.EXTRA_USER_ID, caller.getObjectId())
                .putExtra(CallActivity.EXTRA_CALL_ID, invitation.getChannelId())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance is set first, so getInstance works for everything started below.
        instance = this;
        // The tracker is registered before any screen is created, so the first resume is seen.
        registerActivityLifecycleCallbacks(new ScreenTracker());

        // Subclasses must be registered before Parse.initialize so that fetched rows come back as
        // these classes and the casts elsewhere hold.
        ParseObject.registerSubclass(AppUser.class);
        ParseObject.registerSubclass(Message.class);
        ParseObject.registerSubclass(Connection.class);
        ParseObject.registerSubclass(Call.class);
        ParseObject.registerSubclass(Report.class);
        ParseObject.registerSubclass(Streamer.class);
        ParseObject.registerSubclass(LiveStream.class);
        ParseObject.registerSubclass(LiveMessage.class);
        ParseObject.registerSubclass(Favorite.class);
        ParseObject.registerSubclass(Encounter.class);

        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_app_id))
                .server(getString(R.string.parse_server_url))
                .build());

        // The interstitial starts loading at launch, and AdLoadCallback stores it in
        // interstitialAd.
        InterstitialAd.load(this, AdsInitializer.getInterstitialAdUnitId(), new AdRequest.Builder().build(), new AdLoadCallback(this));
    }
}
