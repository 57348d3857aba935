/*
 * Video version of the call screen: it supplies the media and record-keeping steps that
 * CallScreenActivity drives. The camera preview goes into the grid under uid 0, and each remote
 * user who joins gets a tile under their own uid. Each save or query is started here, handing this
 * activity and the step's objects to a callback object so the result can come back to the base
 * class. The no-answer timer ends the call through endCall.
 */
package bnb.App_kor_cherish_bnb.home.calls;

import android.os.Bundle;
import android.view.SurfaceView;

import app.home.call.CallActivityEndCallback;
import app.home.call.CallActivityFetchCallback;
import app.home.call.CallActivityJoinCallback;
import app.home.call.CallActivityLinkCallback;
import app.home.call.CallActivityRecordCallback;
import app.home.call.CallActivitySaveCallback;
import app.home.call.CallActivityUpdateCallback;
import app.message.Call;
import app.message.Connection;
import app.message.Message;

import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.utils.liveUtils.VideoGridContainer;

import com.parse.ParseException;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.util.Timer;
import java.util.TimerTask;

/** The video call: the local tile and each remote one in the video grid. */
public class CallActivity extends CallScreenActivity {
    /** The invitation's content for a video call. */
    public static final String VIDEO = "VIDEO";

    public VideoGridContainer videoGrid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set first, because bindControls looks up the call's views in it.
        setContentView(R.layout.activity_call);
        videoGrid = findViewById(R.id.call_video_grid);
        bindControls();
    }

    @Override
    public boolean isVoiceCall() {
        return false;
    }

    @Override
    public void startMedia() {
        getRtcEngine().enableVideo();
        // The local preview uses uid 0, the same key the grid uses for the local tile, so remote
        // uids stay separate from it.
        SurfaceView local = RtcEngine.CreateRendererView(this);
        getRtcEngine().setupLocalVideo(new VideoCanvas(local, VideoCanvas.RENDER_MODE_HIDDEN, 0));
        getRtcEngine().startPreview();
        videoGrid.addVideoView(0, local, true);
    }

    @Override
    public void onRemoteUserJoined(int uid) {
        SurfaceView view = RtcEngine.CreateRendererView(this);
        getRtcEngine().setupRemoteVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        videoGrid.addVideoView(uid, view, false);
    }

    @Override
    public void saveCall(Call session) {
        session.saveInBackground(new CallActivitySaveCallback(this, session));
    }

    @Override
    public void saveMessage(Message chatMessage, Call session) {
        chatMessage.saveInBackground(new CallActivityLinkCallback(this, chatMessage, session));
    }

    @Override
    public void fetchConnection(Call session, Message chatMessage) {
        // The caller passes the Message it just linked, so the found or new Connection can point
        // at it.
        connectionQuery().getFirstInBackground(new CallActivityFetchCallback(this, session.getObjectId(), chatMessage, session));
    }

    @Override
    public void joinConnection(Call session) {
        // The callee has no Message of its own, so null is passed; onJoinConnectionFetched takes
        // the Message from the Connection it finds.
        connectionQuery().getFirstInBackground(new CallActivityJoinCallback(this, session.getObjectId(), null, session));
    }

    @Override
    public void recordConnection(Message chatMessage, Connection record) {
        record.saveInBackground(new CallActivityRecordCallback(this, chatMessage, record));
    }

    @Override
    public void updateConnection(Message chatMessage, Connection record) {
        record.saveInBackground(new CallActivityUpdateCallback(this, chatMessage, record));
    }

    @Override
    public void endConnection(Message chatMessage, Connection record) {
        record.saveInBackground(new CallActivityEndCallback(this, chatMessage, record));
    }

    @Override
    public void scheduleNoAnswer(Timer timer) {
        // The task runs on the timer's thread, so endCall hands hangUp to the UI thread. Once the
        // call is answered, onAnswered cancels the timer, and if the call already ended, hangUp
        // does nothing.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                endCall(CallActivity.this, "NO_ANSWER");
            }
        }, NO_ANSWER_DELAY_MS);
    }

    /** A new Connection was recorded for the call. */
    public void onConnectionRecorded(Message chatMessage, Connection record, ParseException e) {
        // A newly recorded Connection goes through the same path as an updated one, so the
        // caller's invitation goes out either way.
        onConnectionUpdated(chatMessage, record, e);
    }
}
