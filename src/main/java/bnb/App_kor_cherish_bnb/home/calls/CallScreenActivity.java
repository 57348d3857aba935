package bnb.App_kor_cherish_bnb.home.calls;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.core.CallEvents;
import app.home.call.CallBaseActivity;
import app.message.AppUser;
import app.message.Call;
import app.message.Connection;
import app.message.Message;

import bnb.App_kor_cherish_bnb.R;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.RtmCallManager;

import java.util.Locale;
import java.util.Timer;

/**
 * A call with the user whose id is {@link #EXTRA_USER_ID}, by video (CallActivity) or voice
 * (VoiceCallActivity), which give its layout, media and the callbacks of its steps. Opened without
 * {@link #EXTRA_CALL_ID} (from a chat or profile) it calls: the Call is saved, its chat Message
 * linked, the Connection between the two users recorded or updated, then the invitation is sent
 * and the channel joined. Opened with it (an incoming invitation, by Application) the callee
 * answers or declines. The caller saves the end: answered or not, and the duration.
 */
public abstract class CallScreenActivity extends CallBaseActivity {
    public static final String EXTRA_USER_ID = "user_to_id";
    public static final String EXTRA_CALL_ID = "call_id";
    /** How long the caller waits for an answer. */
    public static long NO_ANSWER_DELAY_MS = 45000;

    public AppUser currentUser, otherUser;
    public boolean isCaller, layoutReady, answered, ended;
    public long answeredAt;
    public Call call;
    public Message message;
    public Connection connection;
    public LocalInvitation invitation;
    public Timer noAnswerTimer;

    public TextView nameText, statusText;
    public View answerButton, declineButton, endButton;

    /** The engine's and the invitations' events while this screen shows. */
    public final CallEvents events = new CallEvents() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            // The uid is kept in the shared call state.
            getCallState().uid = uid;
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            onRemoteUserJoined(uid);
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            // Any remote user going offline ends the call.
            hangUp("HANGUP");
        }

        @Override
        public void onLocalInvitationAccepted(LocalInvitation localInvitation, String response) {
            onAnswered();
        }

        @Override
        public void onLocalInvitationRefused(LocalInvitation localInvitation, String response) {
            hangUp("REFUSED");
        }

        @Override
        public void onRemoteInvitationCanceled(RemoteInvitation remoteInvitation) {
            // A cancel that arrives after the answer is ignored.
            if (!answered) hangUp("CANCELED");
        }
    };

    /** Whether the Call is a voice call. */
    public abstract boolean isVoiceCall();

    /** The engine set up for the call's media, once the layout is ready. */
    public abstract void startMedia();

    /** Another user's media joined the channel. */
    public void onRemoteUserJoined(int uid) {
    }

    /** The Call saved, for the caller's new Call and the callee's answer. */
    public abstract void saveCall(Call session);

    /** The Call's chat Message saved. */
    public abstract void saveMessage(Message chatMessage, Call session);

    /** The caller's Connection with the other user looked up (connectionQuery). */
    public abstract void fetchConnection(Call session, Message chatMessage);

    /** The Connection looked up by the callee who answered (connectionQuery). */
    public abstract void joinConnection(Call session);

    /** A new Connection saved for the call. */
    public abstract void recordConnection(Message chatMessage, Connection record);

    /** The Connection saved with the call's state. */
    public abstract void updateConnection(Message chatMessage, Connection record);

    /** The Connection saved with the ended call. */
    public abstract void endConnection(Message chatMessage, Connection record);

    /** Ends the call when nobody answered in time. */
    public abstract void scheduleNoAnswer(Timer timer);

    /** The controls bound, once the screen's layout is set. */
    public void bindControls() {
        nameText = findViewById(R.id.call_name);
        statusText = findViewById(R.id.call_status);
        answerButton = findViewById(R.id.call_answer);
        declineButton = findViewById(R.id.call_decline);
        endButton = findViewById(R.id.call_end);
        answerButton.setOnClickListener(v -> answer());
        declineButton.setOnClickListener(v -> decline());
        endButton.setOnClickListener(v -> hangUp("HANGUP"));

        currentUser = AppUser.getCurrentUser();
        // The caller is the side opened without a call id. The callee always has one.
        isCaller = getIntent().getStringExtra(EXTRA_CALL_ID) == null;
        // The router now sends events to this screen. onCallCleanup clears it only if it still
        // points here.
        getCallEventRouter().screen = events;
        // start needs both this fetch and onLayoutReady, and runs after whichever comes last.
        AppUser.getUserQuery().getInBackground(getIntent().getStringExtra(EXTRA_USER_ID), this::onUserFetched);
    }

    public void onUserFetched(AppUser user, ParseException e) {
        if (e != null) {
            showToast(getString(R.string.call_failed));
            finish();
            return;
        }
        otherUser = user;
        // nameText must already be bound, so bindControls must run before this result arrives.
        nameText.setText(user.getDisplayName());
        showUser(user);
        start();
    }

    @Override
    public void onLayoutReady() {
        layoutReady = true;
        start();
    }

    /** The other user, shown beside the name. */
    public void showUser(AppUser user) {
    }

    /** Once the user is known and the screen laid out: the media, then call or ring. */
    public void start() {
        // start also returns once the call has ended, so a late fetch or layout can't start media
        // after hangUp.
        if (!layoutReady || otherUser == null || ended) return;
        startMedia();
        if (isCaller) {
            statusText.setText(R.string.call_calling);
            endButton.setVisibility(View.VISIBLE);
            call = new Call();
            // A new Call starts unaccepted. hangUp saves the final value.
            call.setAccepted(false);
            call.setVoiceCall(isVoiceCall());
            saveCall(call);
        } else {
            statusText.setText(isVoiceCall() ? R.string.call_incoming_voice : R.string.call_incoming_video);
            answerButton.setVisibility(View.VISIBLE);
            declineButton.setVisibility(View.VISIBLE);
        }
    }

    /** The caller's Call was saved (then its chat Message follows), or the callee's answer. */
    public void onCallSaved(Call session, ParseException e) {
        if (e != null) {
            onCallFailed(e);
            return;
        }
        if (isCaller) {
            message = new Message();
            message.setFromUser(currentUser);
            message.setFromUserId(currentUser.getObjectId());
            message.setToUser(otherUser);
            message.setToUserId(otherUser.getObjectId());
            message.setRead(false);
            message.setCall(session);
            saveMessage(message, session);
        } else {
            // The callee reaches here through saveCall in answer.
            joinConnection(session);
        }
    }

    public void onCallLinked(Message chatMessage, Call session, ParseException e) {
        if (e != null) {
            onCallFailed(e);
            return;
        }
        fetchConnection(session, chatMessage);
    }

    /** The MESSAGE Connection between the two users, in either direction. */
    public ParseQuery<Connection> connectionQuery() {
        return Connection.queryChat(currentUser, otherUser);
    }

    /** The caller's call becomes the last message of the Connection: a new one, or the existing. */
    public void onConnectionFetched(String callId, Message chatMessage, Call session, Connection found, ParseException e) {
        // getFirst reports "no Connection yet" as OBJECT_NOT_FOUND, which leads to a new one. Any
        // other error, or no result without an error, fails the call.
        if (found == null && (e == null || e.getCode() != ParseException.OBJECT_NOT_FOUND)) {
            onCallFailed(e);
            return;
        }
        Connection record = found != null ? found : new Connection();
        // These fields are written on the found Connection too, so it now runs from the caller to
        // the callee, whatever its direction was.
        record.setType("MESSAGE");
        record.setFromUser(currentUser);
        record.setFromUserId(currentUser.getObjectId());
        record.setToUser(otherUser);
        record.setToUserId(otherUser.getObjectId());
        record.setMessage(chatMessage);
        record.setMessageId(chatMessage.getObjectId());
        record.setMessageType("CHAT");
        record.setCall(session);
        record.setRead(false);
        // The count goes up for each call, on a new Connection as well.
        record.incrementCount();
        if (found == null) {
            recordConnection(chatMessage, record);
        } else {
            updateConnection(chatMessage, record);
        }
    }

    /** The callee answered: the Connection's call is read. */
    public void onJoinConnectionFetched(String callId, Message chatMessage, Call session, Connection found, ParseException e) {
        if (found == null) {
            // The callee's call goes on without the Connection, which is only logged.
            Log.e(getClass().getSimpleName(), "no connection for call " + callId, e);
            return;
        }
        found.setRead(true);
        updateConnection(found.getMessage(), found);
    }

    public void onConnectionUpdated(Message chatMessage, Connection record, ParseException e) {
        if (e != null) {
            onCallFailed(e);
            return;
        }
        message = chatMessage;
        connection = record;
        // Only the caller invites, and only once. The callee's update also ends here.
        if (isCaller && invitation == null) invite();
    }

    /** The call is on record: the callee is invited and the caller waits in the channel. */
    public void invite() {
        if (ended) return;
        // The channel is the Call's objectId. The callee receives it with the invitation and joins
        // it from EXTRA_CALL_ID.
        String channel = call.getObjectId();
        RtmCallManager manager = getAppComponent().rtmClient.getRtmCallManager();
        invitation = manager.createLocalInvitation(otherUser.getObjectId());
        invitation.setChannelId(channel);
        invitation.setContent(isVoiceCall() ? VoiceCallActivity.VOICE : CallActivity.VIDEO);
        manager.sendLocalInvitation(invitation, null);
        getCallState().channel = channel;
        // uid 0 lets the engine assign one, which onJoinChannelSuccess stores.
        getRtcEngine().joinChannel(null, channel, null, 0);
        // The timer starts only once the invitation has gone out. onAnswered and hangUp cancel it.
        noAnswerTimer = new Timer();
        scheduleNoAnswer(noAnswerTimer);
    }

    /** Before the invitation went out the call cannot go on; later failures are only logged. */
    public void onCallFailed(ParseException e) {
        Log.e(getClass().getSimpleName(), "call record failed", e);
        // Only the caller before the invitation fails the call, and only once.
        if (isCaller && invitation == null && !ended) {
            ended = true;
            showToast(getString(R.string.call_failed));
            finish();
        }
    }

    public void onAnswered() {
        answered = true;
        answeredAt = System.currentTimeMillis();
        if (noAnswerTimer != null) noAnswerTimer.cancel();
        statusText.setText(R.string.call_connected);
    }

    /** The callee takes the call: the caller hears it, and both are in the call's channel. */
    public void answer() {
        RemoteInvitation incoming = getCallState().invitation;
        // The invitation is taken out of the shared state so it is answered only once.
        getCallState().invitation = null;
        getAppComponent().rtmClient.getRtmCallManager().acceptRemoteInvitation(incoming, null);
        answerButton.setVisibility(View.GONE);
        declineButton.setVisibility(View.GONE);
        endButton.setVisibility(View.VISIBLE);
        onAnswered();
        String channel = getIntent().getStringExtra(EXTRA_CALL_ID);
        getCallState().channel = channel;
        getRtcEngine().joinChannel(null, channel, null, 0);
        // A Call is referenced by its id, the channel, and only its accepted flag is saved.
        call = ParseObject.createWithoutData(Call.class, channel);
        call.setAccepted(true);
        saveCall(call);
    }

    public void decline() {
        RemoteInvitation incoming = getCallState().invitation;
        getCallState().invitation = null;
        getAppComponent().rtmClient.getRtmCallManager().refuseRemoteInvitation(incoming, null);
        hangUp("DECLINED");
    }

    /** Called by the no-answer timer on its own thread. */
    public static void endCall(CallScreenActivity activity, String reason) {
        // hangUp touches views, so it must run on the UI thread.
        activity.runOnUiThread(() -> activity.hangUp(reason));
    }

    /**
     * Ends the call once: a pending invitation is cancelled and the channel left. The caller
     * saves the Call (answered, duration) and the Connection before the screen closes.
     */
    public void hangUp(String reason) {
        // Several events can end the call (timer, offline, refused, button), and only the first
        // takes effect.
        if (ended) return;
        ended = true;
        if (noAnswerTimer != null) noAnswerTimer.cancel();
        // Only the caller's sent, unanswered invitation is cancelled.
        if (isCaller && !answered && invitation != null) {
            getAppComponent().rtmClient.getRtmCallManager().cancelLocalInvitation(invitation, null);
        }
        getRtcEngine().leaveChannel();
        if ("NO_ANSWER".equals(reason)) showToast(getString(R.string.call_no_answer));
        if ("REFUSED".equals(reason)) showToast(getString(R.string.call_declined));
        // The callee, or a caller whose Connection was never saved, closes without saving the end.
        if (!isCaller || connection == null) {
            finish();
            return;
        }
        call.setAccepted(answered);
        // Duration runs from the answer, not from the invitation.
        if (answered) call.setDuration(durationText(System.currentTimeMillis() - answeredAt));
        // The Connection is saved even if this Call save fails. The screen closes in
        // onConnectionEnded.
        call.saveInBackground(e -> {
            connection.setCall(call);
            endConnection(message, connection);
        });
    }

    public void onConnectionEnded(Message chatMessage, Connection record, ParseException e) {
        if (e != null) Log.e(getClass().getSimpleName(), "call end not saved", e);
        finish();
    }

    /** m:ss as the chat shows it. */
    public static String durationText(long millis) {
        // 125000 ms is 125 s, which gives "2:05". Leftover milliseconds are dropped. Locale.US
        // keeps ASCII digits.
        long seconds = millis / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onCallCleanup() {
        if (noAnswerTimer != null) noAnswerTimer.cancel();
        // A screen torn down mid-call still hangs up and saves the end.
        if (!ended) hangUp("HANGUP");
        // The router is cleared only if it still points at this screen's events, so a newer call
        // screen keeps its own.
        if (getCallEventRouter().screen == events) getCallEventRouter().screen = null;
    }
}
