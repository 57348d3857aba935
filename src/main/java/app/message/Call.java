package app.message;

import com.parse.ParseClassName;
import com.parse.ParseException;
import com.parse.ParseObject;

@ParseClassName("Calls")
public class Call extends ParseObject {

    public Call() {
        super();
    }

    public String getDuration() {
        return getString("duration");
    }

    public boolean isAccepted() {

        // fetchIfNeeded waits for a network fetch when the data is not loaded, so this can block.
        try {
            return this.fetchIfNeeded().getBoolean("accepted");

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A failed fetch counts as not accepted.
        return false;
    }

    /**
     * The same as isAccepted(): an answered call, as opposed to a missed one.
     */
    public boolean isAnswered() {
        return isAccepted();
    }

    /**
     * The duration as shown in the chat, or "" when none was saved.
     */
    public String getDurationText() {
        String duration = getDuration();
        return duration != null ? duration : "";
    }

    public boolean isVoiceCall() {
        return getBoolean("isVoiceCall");
    }

    public void setDuration(String value) {
        put("duration", value);
    }

    public void setAccepted(boolean value) {
        put("accepted", value);
    }

    public void setVoiceCall(boolean value) {
        put("isVoiceCall", value);
    }
}
