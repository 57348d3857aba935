package app.live.list;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.chat.messages.StreamAdapter;
import app.message.AppUser;
import app.message.LiveStream;
import app.nearby.NearbyUsers;
import bnb.App_kor_cherish_bnb.Backend;
import bnb.App_kor_cherish_bnb.home.HomeActivity;

/** Test streams and the live tab of the live tests. */
public final class LiveStreams {

    private LiveStreams() {
    }

    /** Signs up a streamer near place, with a stream on air; the streamer is signed in afterwards. */
    public static LiveStream onAir(String prefix, ParseGeoPoint place) throws ParseException {
        AppUser streamer = NearbyUsers.signUp(prefix, place);
        streamer.put("live_stream_counter", 1);
        streamer.save();
        LiveStream stream = new LiveStream();
        stream.put("author", streamer);
        stream.put("streaming", true);
        // A fresh stream starts with no viewers, so the first viewer brings the count to 1.
        stream.put("viewersCount", 0);
        stream.save();
        return stream;
    }

    /** Takes the stream off the air, so later runs' lists stay short. */
    public static void end(LiveStream stream) throws ParseException {
        if (stream != null) {
            stream.put("streaming", false);
            stream.save();
        }
    }

    /** The live tab, opened as a push of a live stream opens the home screen. */
    public static LiveBroadcastFragment openTab() {
        // The DATOO_LIVE extra makes HomeActivity open on the live tab. The cast below relies on
        // that.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("extra_type", "DATOO_LIVE"))
                .setup().get();
        return (LiveBroadcastFragment) home.getCurrentFragment();
    }

    /** The row of the stream in the tab's list, once the list holds it. */
    public static StreamAdapter.FollowerViewHolder row(LiveBroadcastFragment tab, LiveStream stream) {
        // A one-element array, because the lambda cannot assign a local. It keeps the index found
        // in the last poll.
        int[] at = {-1};
        Backend.await(() -> (at[0] = indexOf(tab, stream)) >= 0);
        RecyclerView list = tab.recyclerView;
        // A row scrolled off screen has no view holder, so the list is scrolled to it first and
        // then the test waits for layout.
        list.scrollToPosition(at[0]);
        Backend.await(() -> list.findViewHolderForAdapterPosition(at[0]) != null);
        return (StreamAdapter.FollowerViewHolder) list.findViewHolderForAdapterPosition(at[0]);
    }

    /** What the query finds on the server now. */
    public static <T extends ParseObject> java.util.List<T> find(ParseQuery<T> query) {
        try {
            return query.find();
        } catch (ParseException e) {
            // Turned into an unchecked AssertionError so that the find can be called inside
            // Backend.await lambdas.
            throw new AssertionError(e);
        }
    }

    /** The object as the server holds it now. */
    public static <T extends ParseObject> T onServer(ParseQuery<T> query, String objectId) {
        try {
            return query.get(objectId);
        } catch (ParseException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Compared by objectId because the list holds separate instances fetched from the server.
     * Returns -1 when the stream is absent.
     */
    public static int indexOf(LiveBroadcastFragment tab, LiveStream stream) {
        for (int i = 0; i < tab.streamings.size(); i++) {
            if (tab.streamings.get(i).getObjectId().equals(stream.getObjectId())) {
                return i;
            }
        }
        return -1;
    }
}
