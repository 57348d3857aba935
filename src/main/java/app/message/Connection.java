/*
 * Represents a directed link between two users, stored in the Parse class Connections with a type
 * string such as FAVORITE or MESSAGE, plus an optional last message, unread count, read flag and
 * call. Static helpers build queries and run background lookups from the current user. The lookup
 * callbacks route their result back through handleFavoriteResult or handleBooleanResult, which
 * turn a null result into not-found or false when the error code is OBJECT_NOT_FOUND.
 */
package app.message;

import android.util.Log;

import com.parse.ParseClassName;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.Arrays;
import java.util.List;

@ParseClassName("Connections")
public class Connection extends ParseObject {

    /**
     * Outcome of findFavorite; handleFavoriteResult picks one of these three per lookup.
     */
    public interface ConnectionResultListener {

        void onResult(Connection connection);

        void onError(ParseException e);

        void onNotFound();
    }

    /**
     * Outcome of checkMessageExists; a missing connection arrives as onResult(false) rather than
     * as an error.
     */
    public interface BooleanResultListener {

        void onResult(boolean value);

        void onError(ParseException e);
    }


    public Connection() {
        super();
    }

    public static ParseQuery<Connection> query() {
        return new ParseQuery<>(Connection.class);
    }

    /** The MESSAGE Connection between the two users, in either direction, with its last message. */
    public static ParseQuery<Connection> queryChat(AppUser user, AppUser other) {
        ParseQuery<Connection> mine = query();
        mine.whereEqualTo("fromUser", user);
        mine.whereEqualTo("toUser", other);
        ParseQuery<Connection> theirs = query();
        theirs.whereEqualTo("fromUser", other);
        theirs.whereEqualTo("toUser", user);
        // Either direction matches; the type filter and include are then applied on top of the OR,
        // so both branches are MESSAGE-only and the message pointer comes back filled in.
        ParseQuery<Connection> query = ParseQuery.or(Arrays.asList(mine, theirs));
        query.whereEqualTo("type", "MESSAGE");
        query.include("message");
        return query;
    }

    /**
     * A non-null connection is used whatever e holds. With no connection, e must be non-null.
     * OBJECT_NOT_FOUND goes to onNotFound. Any other error goes to onError.
     */
    public static void handleFavoriteResult(final ConnectionResultListener listener, Connection connection,
                                            com.parse.ParseException e) {

        if (connection != null) {

            listener.onResult(connection);
        } else {
            String TAG = "myapp";
            Log.d(TAG, "favorite is null");
            // getFirstInBackground reports an empty result with OBJECT_NOT_FOUND, so that case is
            // treated as absence, not failure.
            if (e.getCode() == com.parse.ParseException.OBJECT_NOT_FOUND) {
                listener.onNotFound();
            } else {
                listener.onError(e);
            }
        }
    }

    /**
     * Same branching as handleFavoriteResult, collapsed to a boolean: a found connection gives
     * true, OBJECT_NOT_FOUND gives false, and other errors go to onError; e must be non-null when
     * connection is null.
     */
    public static void handleBooleanResult(final BooleanResultListener listener, Connection connection,
                                           com.parse.ParseException e) {

        if (connection != null) {

            listener.onResult(true);
        } else {
            if (e.getCode() == com.parse.ParseException.OBJECT_NOT_FOUND) {
                listener.onResult(false);
            } else {
                listener.onError(e);
            }

        }
    }

    /**
     * Looks only at favorites the current user created toward user, not the reverse direction; the
     * callback receives the first match.
     */
    public static void findFavorite(AppUser user, ConnectionResultListener listener) {

        ParseQuery<Connection> query = query();
        AppUser me = (AppUser) ParseUser.getCurrentUser();
        query.whereEqualTo("fromUser", me);
        query.whereEqualTo("toUser", user);
        query.whereEqualTo("type", "FAVORITE");
        query.getFirstInBackground(new FavoriteQueryCallback(listener));
    }

    public static void checkMessageExists(AppUser user, BooleanResultListener listener) {

        //FROM USER
        AppUser me = (AppUser) ParseUser.getCurrentUser();
        ParseQuery<Connection> queryUser1 = query();
        queryUser1.whereEqualTo("fromUser", me);
        queryUser1.whereEqualTo("toUser", user);
        queryUser1.whereEqualTo("type", "MESSAGE");
        //TO USER

        ParseQuery<Connection> queryUser2 = query();
        queryUser2.whereEqualTo("fromUser", user);
        queryUser2.whereEqualTo("toUser", me);
        queryUser2.whereEqualTo("type", "MESSAGE");
        // a message connection in either direction counts
        List<ParseQuery<Connection>> queries = Arrays.asList(queryUser2, queryUser1);
        // The OR of both directions replaces queryUser2; the repeated type constraint restates
        // what each branch already requires.
        queryUser2 = ParseQuery.or(queries);
        queryUser2.whereEqualTo("type", "MESSAGE");
        queryUser2.getFirstInBackground(new MessageQueryCallback(listener));
    }

    public Call getCall() {
        return (Call) getParseObject("call");
    }

    public String getType() {
        return getString("type");
    }

    public AppUser getFromUser() {
        return (AppUser) getParseObject("fromUser");
    }

    public AppUser getToUser() {
        return (AppUser) getParseObject("toUser");
    }

    public boolean isRead() {
        return getBoolean("read");
    }

    /** The last message of a MESSAGE connection. */
    public Message getMessage() {
        return (Message) getParseObject("message");
    }

    /** Messages not yet read by toUser. */
    public int getCount() {
        return getInt("count");
    }

    public void setCall(Call call) {
        put("call", call);
    }

    public void setType(String type) {
        put("type", type);
    }

    /**
     * Queues an atomic server-side increment of count, applied on the next save, instead of
     * writing a locally computed total.
     */
    public void incrementCount() {

        increment("count");
    }

    /**
     * Setting a new last message also clears both hidden flags, so the connection is no longer
     * marked hidden for either participant.
     */
    public void setMessage(Message message) {
        put("message", message);
        put("hiddenBySender", false);
        put("hiddenByReceiver", false);
    }

    public void setMessageId(String messageId) {
        put("messageId", messageId);
    }

    public void setMessageType(String messageType) {
        put("messageType", messageType);
    }

    public void setRead(boolean value) {
        put("read", value);
    }

    public void setText(String value) {
        put("text", value);
    }

    public void setFromUser(AppUser fromUser) {
        put("fromUser", fromUser);
    }

    public void setFromUserId(String fromUserId) {
        put("fromUserId", fromUserId);
    }

    public void setToUser(AppUser toUser) {
        put("toUser", toUser);
    }

    public void setToUserId(String toUserId) {
        put("toUserId", toUserId);
    }


}
