/*
 * When the timer fires, this task ends the voice call by passing "NO_ANSWER" to
 * VoiceCallActivity.endCall, and it runs on the Timer's background thread.
 */
package app.home.call;

import bnb.App_kor_cherish_bnb.home.calls.VoiceCallActivity;

import java.util.TimerTask;

public class NoAnswerTimerTask extends TimerTask {
    public final VoiceCallActivity activity;

    public NoAnswerTimerTask(VoiceCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        VoiceCallActivity.endCall(activity, "NO_ANSWER");
    }
}
