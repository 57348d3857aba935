/*
 * Runs a call with audio only and shows the other user's avatar in place of video. Each step of
 * the call's record keeping that the base call screen asks for is started here as a background
 * Parse save or lookup. Each one hands a voice-call callback object built around this activity, so
 * results come back to this screen.
 */
package bnb.App_kor_cherish_bnb.home.calls;

import android.os.Bundle;
import android.widget.ImageView;

import app.callbacks.DialogUtils;
import app.home.call.NoAnswerTimerTask;
import app.home.call.VoiceCallEndCallback;
import app.home.call.VoiceCallFetchCallback;
import app.home.call.VoiceCallJoinCallback;
import app.home.call.VoiceCallLinkCallback;
import app.home.call.VoiceCallSaveCallback;
import app.home.call.VoiceCallRecordCallback;
import app.home.call.VoiceCallUpdateCallback;
import app.message.AppUser;
import app.message.Call;
import app.message.Connection;
import app.message.Message;

import bnb.App_kor_cherish_bnb.R;

import com.parse.ParseException;

import java.util.Timer;

/** The voice call: no video, the other user's avatar beside the name. */
public class VoiceCallActivity extends CallScreenActivity {
    /** The invitation's content for a voice call. */
    public static final String VOICE = "VOICE";

    public ImageView avatarImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before any view lookup, or findViewById would return null for
        // the avatar.
        setContentView(R.layout.activity_voice_call);
        avatarImage = findViewById(R.id.call_avatar);
        bindControls();
    }

    @Override
    public boolean isVoiceCall() {
        return true;
    }

    @Override
    public void startMedia() {
        // Video is switched off on the base class's engine, so only audio flows in this call.
        getRtcEngine().disableVideo();
    }

    @Override
    public void showUser(AppUser user) {
        DialogUtils.loadAvatar(user, avatarImage);
    }

    @Override
    public void saveCall(Call session) {
        // The save runs in the background and reports through a callback that holds both this
        // activity and the call.
        session.saveInBackground(new VoiceCallSaveCallback(this, session));
    }

    @Override
    public void saveMessage(Message chatMessage, Call session) {
        chatMessage.saveInBackground(new VoiceCallLinkCallback(this, chatMessage, session));
    }

    @Override
    public void fetchConnection(Call session, Message chatMessage) {
        // This takes the first Connection that connectionQuery matches, keyed by the call's
        // objectId and carrying the chat message along.
        connectionQuery().getFirstInBackground(new VoiceCallFetchCallback(this, session.getObjectId(), chatMessage, session));
    }

    @Override
    public void joinConnection(Call session) {
        // This is the same lookup as fetchConnection, but there is no chat message yet, so null is
        // passed in its place.
        connectionQuery().getFirstInBackground(new VoiceCallJoinCallback(this, session.getObjectId(), null, session));
    }

    @Override
    public void recordConnection(Message chatMessage, Connection record) {
        record.saveInBackground(new VoiceCallRecordCallback(this, chatMessage, record));
    }

    @Override
    public void updateConnection(Message chatMessage, Connection record) {
        record.saveInBackground(new VoiceCallUpdateCallback(this, chatMessage, record));
    }

    @Override
    public void endConnection(Message chatMessage, Connection record) {
        record.saveInBackground(new VoiceCallEndCallback(this, chatMessage, record));
    }

    @Override
    public void scheduleNoAnswer(Timer timer) {
        // Timer.schedule with a delay runs the task once, on the timer's thread, after
        // NO_ANSWER_DELAY_MS milliseconds.
        timer.schedule(new NoAnswerTimerTask(this), NO_ANSWER_DELAY_MS);
    }

    /** A new Connection was recorded for the call. */
    public void onConnectionRecorded(Message chatMessage, Connection record, ParseException e) {
        // A newly recorded Connection is handled exactly like an updated one.
        onConnectionUpdated(chatMessage, record, e);
    }
}
