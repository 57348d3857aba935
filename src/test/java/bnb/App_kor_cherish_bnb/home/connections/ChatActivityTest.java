/*
 * Robolectric tests of the chat screen against the local Parse server. Before each test "other"
 * and then "me" sign up, so "me" is signed in; after it everyone signs out. open builds the screen
 * for a user and waits until the encounter has loaded and the favorite button is enabled. Tests
 * type, click and poll chat.messages, where the newest message is at index 0, and then check
 * server rows. rowText lays out the list to read a row's body or status. connections queries
 * Connection rows. rest posts raw REST calls to act as another client or to change the server
 * directly.
 */
package bnb.App_kor_cherish_bnb.home.connections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.app.ui.connections.ChatUsers;
import com.parse.ParseException;
import com.parse.ParseUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import app.chat.messages.MessageAdapter;
import app.message.AppUser;
import app.message.Call;
import app.message.Connection;
import app.message.Encounter;
import app.message.Message;
import bnb.App_kor_cherish_bnb.Backend;
import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.home.HomeActivity;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    AppUser me, other;

    @Before
    public void twoUsers() throws ParseException {
        other = ChatUsers.signUp("other");
        // Signed up last, "me" is the current user in every test that does not switch.
        me = ChatUsers.signUp("me");
    }

    @After
    public void logOut() {
        ParseUser.logOut();
    }

    /** Opens the chat as a connections row, the profile and the push do. */
    static ChatActivity open(AppUser with) {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra(ChatActivity.EXTRA_USER_ID, with.getObjectId())).setup().get();
        // Both conditions mark the end of the screen's initial loading; acting earlier could race
        // it.
        Backend.await(() -> chat.encounterLoaded && chat.favoriteButton.isEnabled());
        return chat;
    }

    static String rowText(ChatActivity chat, int position, boolean status) {
        // Robolectric gives the list no real layout, so it is measured and laid out at 1000x2000;
        // otherwise no view holder is bound and the lookup returns null.
        chat.messagesRecycler.measure(0, 0);
        chat.messagesRecycler.layout(0, 0, 1000, 2000);
        MessageAdapter.MessageViewHolder row =
                (MessageAdapter.MessageViewHolder) chat.messagesRecycler.findViewHolderForAdapterPosition(position);
        // status picks the status line ("Delivered" or "Seen") instead of the message body.
        TextView text = status ? row.statusText : row.bodyText;
        return text.getText().toString();
    }

    static List<Connection> connections(AppUser from, AppUser to, String type) {
        try {
            return Connection.query().whereEqualTo("fromUser", from).whereEqualTo("toUser", to)
                    .whereEqualTo("type", type).find();
        } catch (ParseException e) {
            // Turns the checked exception into a test failure, so the helper can be used inside
            // await lambdas.
            throw new AssertionError(e);
        }
    }

    /**
     * With a session token the request acts as that user; with null it uses the Parse master key,
     * which bypasses access rules.
     */
    static void rest(String path, String sessionToken, String json) throws Exception {
        Request.Builder request = new Request.Builder().url("http://127.0.0.1:1337/parse/" + path)
                .header("X-Parse-Application-Id", "bnb-app")
                .post(RequestBody.create(json, MediaType.get("application/json")));
        if (sessionToken != null) {
            request.header("X-Parse-Session-Token", sessionToken);
        } else {
            request.header("X-Parse-Master-Key", "bnb-master-key");
        }
        // The response is closed to free the connection; its status is not checked.
        new OkHttpClient().newCall(request.build()).execute().close();
    }

    static String pointer(AppUser user) {
        // The JSON form Parse uses for a pointer to a _User row.
        return "{\"__type\":\"Pointer\",\"className\":\"_User\",\"objectId\":\"" + user.getObjectId() + "\"}";
    }

    @Test
    public void sendsATextThatTheConnectionCarries() {
        ChatActivity chat = open(other);
        assertFalse(chat.hasEncounter);

        chat.messageInput.setText("hello");
        chat.sendButton.performClick();

        // ConnectionsId is set only after the Connection is saved, so it marks the end of the
        // whole send chain.
        Backend.await(() -> chat.messages.get(0).getString("ConnectionsId") != null);
        Message sent = chat.messages.get(0);
        assertEquals("hello", rowText(chat, 0, false));
        assertTrue(rowText(chat, 0, true).startsWith("Delivered"));
        Connection connection = connections(me, other, "MESSAGE").get(0);
        assertEquals("CHAT", connection.getString("messageType"));
        assertEquals(sent.getObjectId(), connection.getString("messageId"));
        // The count is one unseen message; it falls to zero once the receiver opens the chat.
        assertEquals(1, connection.getCount());
    }

    @Test
    public void anEmptyMessageIsNotSent() {
        ChatActivity chat = open(other);
        // Whitespace only, so nothing is sent and nothing reaches the server.
        chat.messageInput.setText("   ");
        chat.sendButton.performClick();
        assertTrue(chat.messages.isEmpty());
        assertTrue(connections(me, other, "MESSAGE").isEmpty());
    }

    @Test
    public void theReceiverSeesMessagesAndTheSenderSeesThemSeen() throws Exception {
        ChatActivity mine = open(other);
        mine.messageInput.setText("hi there");
        mine.sendButton.performClick();
        Backend.await(() -> mine.messages.get(0).getString("ConnectionsId") != null);

        // Switches the signed-in user, so the next open acts as the receiver.
        ChatUsers.logIn(other);
        ChatActivity theirs = open(me);
        Backend.await(() -> theirs.messages.size() == 1);
        assertEquals("hi there", rowText(theirs, 0, false));
        Backend.await(() -> connections(me, other, "MESSAGE").get(0).getCount() == 0);

        // A message that arrives while the chat is open shows up, seen.
        rest("classes/Message", null, "{\"message\":\"still there?\",\"read\":false,\"fromUserId\":\""
                + me.getObjectId() + "\",\"toUserId\":\"" + other.getObjectId() + "\",\"fromUser\":" + pointer(me)
                + ",\"toUser\":" + pointer(other) + "}");
        // Newest first: the new message is at index 0 and is marked read because the chat is open.
        Backend.await(() -> theirs.messages.size() == 2 && theirs.messages.get(0).getBoolean("read"));
        assertEquals("still there?", rowText(theirs, 0, false));

        ChatUsers.logIn(me);
        ChatActivity again = open(other);
        Backend.await(() -> again.messages.size() == 2);
        // Row 1 is the older "hi there", which the sender now sees as seen.
        assertTrue(rowText(again, 1, true).startsWith("Seen"));
    }

    @Test
    public void sendsAPhotoFromTheGallery() throws Exception {
        ChatActivity chat = open(other);
        chat.photoButton.performClick();
        chat.photosRecycler.measure(0, 0);
        chat.photosRecycler.layout(0, 0, 1000, 600);
        // The tile at position 1 is the one that starts the gallery picker, as the request-code
        // check shows.
        chat.photosRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();

        ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(ChatActivity.REQUEST_GALLERY, picker.requestCode);
        File photo = File.createTempFile("photo", ".jpg");
        // Any bytes will do; the test only checks that the file is uploaded and gets a URL.
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4});
        // Delivers the picked file to the screen as the gallery would.
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        Backend.await(() -> !chat.messages.isEmpty() && chat.messages.get(0).isFileUploaded()
                && chat.messages.get(0).getString("ConnectionsId") != null);
        // Re-reads the message from the server to check the stored file, not the local copy.
        Message sent = Message.getQuery().get(chat.messages.get(0).getObjectId());
        assertTrue(sent.isMessageFile());
        assertTrue(sent.getMessageFile().getUrl().startsWith("http"));
    }

    @Test
    public void favoritesTheOtherUserAndTakesItBack() {
        ChatActivity chat = open(other);
        chat.favoriteButton.performClick();
        // Each click toggles the favorite; the third click proves it can be added again after
        // removal.
        Backend.await(() -> connections(me, other, "FAVORITE").size() == 1);

        chat.favoriteButton.performClick();
        Backend.await(() -> connections(me, other, "FAVORITE").isEmpty());

        chat.favoriteButton.performClick();
        Backend.await(() -> connections(me, other, "FAVORITE").size() == 1);
    }

    /** A voice call that I answered shows in the chat with the caller's name and its duration. */
    @Test
    public void anAnsweredVoiceCallShowsTheCaller() throws ParseException {
        Call call = new Call();
        call.setVoiceCall(true);
        call.setAccepted(true);
        call.setDuration("00:42");
        Message message = new Message();
        message.setFromUser(other);
        message.setFromUserId(other.getObjectId());
        message.setToUser(me);
        message.setToUserId(me.getObjectId());
        // Saving the message also saves the new unsaved Call it points to.
        message.setCall(call);
        message.save();

        ChatActivity chat = open(other);
        Backend.await(() -> chat.messages.size() == 1);
        // The row is built from a string resource with the caller's first name and the stored
        // duration.
        assertEquals(chat.getString(R.string.calls_callee_user_voice, other.getFirstName(), "00:42"), rowText(chat, 0, false));
    }

    @Test
    public void showsAnEncounterOfTheOtherUser() throws ParseException {
        // The encounter is saved while "other" is signed in, as if from their client.
        ChatUsers.logIn(other);
        Encounter encounter = new Encounter();
        encounter.put("fromUser", other);
        encounter.put("toUser", me);
        encounter.save();

        ChatUsers.logIn(me);
        ChatActivity chat = open(other);
        // With an encounter from the other user, like and dislike become available.
        assertTrue(chat.hasEncounter);
        assertTrue(chat.likeButton.isEnabled() && chat.dislikeButton.isEnabled());

        chat.likeButton.performClick();
        // The button is re-enabled once the like has been saved.
        Backend.await(() -> chat.likeButton.isEnabled());
        // Liking creates my own encounter toward the other user, flagged as liked.
        Encounter mine = Encounter.query().whereEqualTo("fromUser", me).whereEqualTo("toUser", other).find().get(0);
        assertTrue(mine.getBoolean("liked"));
    }

    @Test
    public void aFailedSaveIsReportedAndTheMessageDropped() throws Exception {
        ChatActivity chat = open(other);
        // The server forgets the session, so the next save fails.
        rest("logout", me.getSessionToken(), "{}");

        chat.messageInput.setText("lost");
        chat.sendButton.performClick();
        // Any dialog will do here; its text is checked next.
        Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(chat.getString(R.string.message_not_sent),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The failed message is removed from the list instead of being kept unsent.
        assertTrue(chat.messages.isEmpty());
    }

    @Test
    public void aMessagePushOpensTheChatWithItsSender() {
        // The extras a message push carries; home must forward them by starting the chat with the
        // sender.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()
                .putExtra("extra_type", "MESSAGES").putExtra("user_to_id", other.getObjectId())).setup().get();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(other.getObjectId(), started.getStringExtra(ChatActivity.EXTRA_USER_ID));
    }
}
