package bnb.App_kor_cherish_bnb.home.connections;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.a0.AppUtils;

import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.app.Application;
import bnb.App_kor_cherish_bnb.home.calls.CallActivity;
import bnb.App_kor_cherish_bnb.home.calls.VoiceCallActivity;

import app.callbacks.DialogUtils;
import app.chat.messages.MessageAdapter;
import app.core.chat.picker.ChatImagePicker;
import app.core.model.photos.PhotoItem;
import app.message.AppUser;
import app.message.Connection;
import app.message.Encounter;
import app.message.Message;
import app.photos.ChatPhotosAdapter;

import com.app.ui.connections.ChatFindMessagesCallback;
import com.app.ui.connections.ChatGetInteractionCallback;
import com.app.ui.connections.ChatMatchListener;
import com.app.ui.connections.ChatSaveFileCallback;
import com.app.ui.connections.ChatSaveInteractionCallback;
import com.app.ui.connections.ChatSaveMessageCallback;
import com.app.ui.connections.ChatSaveStatusCallback;
import com.app.ui.connections.ChatSaveVisibilityCallback;
import com.app.ui.connections.ChatSaveWithMatchCallback;
import com.app.ui.connections.FavoriteListener;

import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseQuery;
import com.parse.livequery.ParseLiveQueryClient;
import com.parse.livequery.SubscriptionHandling;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.google.GoogleEmojiProvider;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The chat with one user, whose id arrives in {@link #EXTRA_USER_ID}: the messages of both sides
 * (text, photos, calls), sending text and photos, the favorite button, the encounter state (like
 * and dislike) and the voice and video call buttons.
 * <p>
 * A text message is saved (onMessageSaved), then the Connection between the two users is fetched
 * (onInteractionFetched) and saved with the message as its last one (onInteractionSaved), and the
 * message keeps the Connection's id (onSavedWithMatch). A photo is uploaded first (onFileSaved),
 * then saved as a message (onStatusSaved) and goes the same way. Messages of the other user that
 * arrive while the chat is open are marked seen (onVisibilitySaved).
 */
public class ChatActivity extends AppCompatActivity {

    /** The other user's objectId, the same name that the MESSAGES push hands to HomeActivity. */
    public static final String EXTRA_USER_ID = "user_to_id";

    /**
     * onActivityResult tells camera results apart from gallery results by these two codes.
     */
    public static final int REQUEST_CAMERA = 64;
    public static final int REQUEST_GALLERY = 1003;

    public AppUser currentUser;
    public AppUser otherUser;

    public boolean hasEncounter = false;
    public boolean encounterLoaded = false;
    public View likeButton, dislikeButton;
    public ImageView favoriteButton;

    public ChatImagePicker imagePicker;

    public TextView nameText, emptyText;
    public ImageView avatarImage;
    public EditText messageInput;
    public View sendButton, photoButton, voiceCallButton, videoCallButton;
    public RecyclerView messagesRecycler, photosRecycler;

    public List<Message> messages = new ArrayList<>();
    public MessageAdapter messageAdapter;
    public ArrayList<PhotoItem> photoItems = new ArrayList<>();

    public ParseLiveQueryClient liveQueryClient;
    public ParseQuery<Message> liveQuery;
    public SubscriptionHandling<Message> liveSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The message rows are EmojiTextViews, which need an installed emoji set.
        EmojiManager.install(new GoogleEmojiProvider());
        setContentView(R.layout.activity_chat);

        currentUser = AppUser.getCurrentUser();
        imagePicker = new ChatImagePicker(this);

        nameText = findViewById(R.id.chat_name);
        avatarImage = findViewById(R.id.chat_avatar);
        emptyText = findViewById(R.id.chat_empty);
        favoriteButton = findViewById(R.id.chat_favorite);
        likeButton = findViewById(R.id.chat_like);
        dislikeButton = findViewById(R.id.chat_dislike);
        voiceCallButton = findViewById(R.id.chat_voice_call);
        videoCallButton = findViewById(R.id.chat_video_call);
        messageInput = findViewById(R.id.chat_input);
        sendButton = findViewById(R.id.chat_send);
        photoButton = findViewById(R.id.chat_photo);
        messagesRecycler = findViewById(R.id.chat_messages);
        photosRecycler = findViewById(R.id.chat_photos);

        // Nothing can be done before the other user is loaded and the lookups have answered.
        favoriteButton.setEnabled(false);
        likeButton.setEnabled(false);
        dislikeButton.setEnabled(false);

        // Newest message at index 0, shown at the bottom.
        messagesRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true));
        messageAdapter = new MessageAdapter(this, messages);
        messagesRecycler.setAdapter(messageAdapter);

        // The photo grid has three columns; its first two cells are the camera and gallery tiles.
        photosRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        photosRecycler.setAdapter(new ChatPhotosAdapter(this, photoItems));

        findViewById(R.id.chat_back).setOnClickListener(v -> finish());
        sendButton.setOnClickListener(v -> sendMessage());
        photoButton.setOnClickListener(v -> togglePhotos());
        likeButton.setOnClickListener(v -> rate(true));
        dislikeButton.setOnClickListener(v -> rate(false));
        // A call screen opened with the user and no call id places the call.
        voiceCallButton.setOnClickListener(v -> DialogUtils.startActivityWithExtra(this, VoiceCallActivity.class,
                VoiceCallActivity.EXTRA_USER_ID, getIntent().getStringExtra(EXTRA_USER_ID)));
        // The video button opens CallActivity with the same user id and no call id.
        videoCallButton.setOnClickListener(v -> DialogUtils.startActivityWithExtra(this, CallActivity.class,
                CallActivity.EXTRA_USER_ID, getIntent().getStringExtra(EXTRA_USER_ID)));

        // Everything that needs otherUser starts from onUserFetched, once this lookup answers.
        AppUser.getUserQuery().getInBackground(getIntent().getStringExtra(EXTRA_USER_ID), this::onUserFetched);
    }

    /** Fills the header and starts the lookups once the other user is known. */
    public void onUserFetched(AppUser user, ParseException e) {
        // On failure otherUser stays null, so the buttons stay disabled, onResume loads nothing
        // and sendMessage does nothing.
        if (e != null || user == null) {
            DialogUtils.showMessage(this, getString(R.string.error_ocurred), true);
            return;
        }
        otherUser = user;
        nameText.setText(otherUser.getDisplayName());
        DialogUtils.loadAvatar(otherUser, avatarImage);

        // These lookups need the fetched user, so they can only start here.
        Connection.findFavorite(otherUser, new FavoriteListener(this));
        Encounter.findEncounter(otherUser, new ChatMatchListener(this));
        // The first load shows errors and the empty text and scrolls; later loads are silent.
        loadMessages(true);
        subscribe();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Message pushes of the user in this chat are not shown while it is open.
        Application.getInstance().chatScreenActive = true;
        // The id comes from the intent, so it is set even before the user has been fetched.
        Application.getInstance().activeChatUserId = getIntent().getStringExtra(EXTRA_USER_ID);
        // On the first resume the user is usually still loading and onUserFetched loads instead.
        // Later resumes reload to catch messages that arrived while paused, and they subscribe
        // again because onPause dropped the subscription.
        if (otherUser != null) {
            loadMessages(false);
            subscribe();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Application.getInstance().chatScreenActive = false;
        Application.getInstance().activeChatUserId = null;
        // The client is kept. Clearing liveSubscription lets subscribe() create a new one on the
        // next resume.
        if (liveQueryClient != null && liveSubscription != null) {
            liveQueryClient.unsubscribe(liveQuery, liveSubscription);
            liveSubscription = null;
        }
    }

    /** The messages between the two users, newest first; calls are included for their rows. */
    public ParseQuery<Message> messagesQuery() {
        ParseQuery<Message> sent = Message.getQuery();
        sent.whereEqualTo("fromUser", currentUser);
        sent.whereEqualTo("toUser", otherUser);
        ParseQuery<Message> received = Message.getQuery();
        received.whereEqualTo("fromUser", otherUser);
        received.whereEqualTo("toUser", currentUser);
        // No limit is set, so the server's default result limit caps how much history is loaded.
        return ParseQuery.or(Arrays.asList(sent, received));
    }

    /** firstLoad: show the empty text and errors, and scroll to the newest message. */
    public void loadMessages(Boolean firstLoad) {
        ParseQuery<Message> query = messagesQuery();
        // The Call is included so call rows have their call data without another fetch.
        query.include("call");
        query.include("fromUser");
        query.include("toUser");
        query.orderByDescending("createdAt");
        query.findInBackground(new ChatFindMessagesCallback(this, firstLoad));
    }

    public void onMessagesFound(Boolean firstLoad, List list, ParseException e) {
        // A null firstLoad counts as a later load.
        boolean first = Boolean.TRUE.equals(firstLoad);
        if (e != null) {
            if (first) {
                DialogUtils.showMessage(this, getString(R.string.error_ocurred), true);
            }
            return;
        }
        // The list is rebuilt from the server on every load, not merged.
        messages.clear();
        for (Object item : list) {
            messages.add((Message) item);
        }
        messageAdapter.notifyDataSetChanged();
        emptyText.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
        if (first && !messages.isEmpty()) {
            messagesRecycler.scrollToPosition(0);
        }
    }

    /** Live updates of this chat: new messages of either side, and read flags turning to seen. */
    public void subscribe() {
        // onUserFetched and onResume can both call this; the guard keeps it to one subscription.
        if (liveSubscription != null) {
            return;
        }
        liveQueryClient = ParseLiveQueryClient.Factory.getClient(URI.create(getString(R.string.parse_live_query_url)));
        liveQuery = messagesQuery();
        liveSubscription = liveQueryClient.subscribe(liveQuery);
        liveSubscription
                .handleEvent(SubscriptionHandling.Event.CREATE, (query, message) -> {
                    // Only the other user's new messages are marked seen, because the chat is
                    // open. Other new messages just reload. otherUser is set here, since subscribe
                    // runs only after it is fetched.
                    if (message.getFromUserId() != null && message.getFromUserId().equals(otherUser.getObjectId())) {
                        // The chat is open: the message is seen now.
                        message.setRead(true);
                        message.saveInBackground(new ChatSaveVisibilityCallback(this, message));
                    } else {
                        loadMessages(false);
                    }
                })
                .handleEvent(SubscriptionHandling.Event.UPDATE, (query, message) -> loadMessages(false));
    }

    /**
     * The chat reloads even if the save failed, so the new message shows either way.
     */
    public void onVisibilitySaved(Message message, ParseException e) {
        if (e != null) {
            Log.e("ChatActivity", "marking a message seen failed", e);
        }
        loadMessages(false);
    }

    /** The current user likes or dislikes the other user: their own encounter, updated or made. */
    public void rate(boolean liked) {
        // Disabled so that a second tap cannot start another save while this one runs.
        likeButton.setEnabled(false);
        dislikeButton.setEnabled(false);
        Encounter.findOwnEncounter(otherUser, new Encounter.EncounterSaveListener() {
            @Override
            public void onResult(Encounter encounter) {
                saveRating(encounter, liked);
            }

            @Override
            public void onNotFound() {
                // The current user has not rated the other user yet, so a new Encounter from the
                // current user to the other user is created.
                Encounter encounter = new Encounter();
                encounter.put("fromUser", currentUser);
                encounter.put("toUser", otherUser);
                saveRating(encounter, liked);
            }

            @Override
            public void onError(ParseException e) {
                new ChatMatchListener(ChatActivity.this).onError(e);
                DialogUtils.showMessage(ChatActivity.this, getString(R.string.error_ocurred), true);
            }
        });
    }

    public void saveRating(Encounter encounter, boolean liked) {
        encounter.put("liked", liked);
        encounter.saveInBackground(e -> {
            if (e != null) {
                DialogUtils.showMessage(this, getString(R.string.error_ocurred), true);
            } else if (liked) {
                // The push goes out only for a like whose save succeeded.
                AppUtils.sendPush(currentUser, otherUser, "LIKED_YOU", null);
            }
            // The encounter state is looked up again whether or not the save worked.
            Encounter.findEncounter(otherUser, new ChatMatchListener(this));
        });
    }

    /** Sends the typed text; an empty text sends nothing. */
    public void sendMessage() {
        // After trimming, a text of only spaces is empty and sends nothing.
        String text = messageInput.getText().toString().trim();
        if (text.isEmpty() || otherUser == null) {
            return;
        }
        // The input is cleared before the save, and a failed send does not put the text back.
        messageInput.setText("");
        Message message = newMessage();
        message.setMessage(text);
        // The message shows at once; onSendFailed removes it again if any save fails.
        messageAdapter.prependMessage(message, messagesRecycler);
        emptyText.setVisibility(View.GONE);
        message.saveInBackground(new ChatSaveMessageCallback(this, message));
    }

    public Message newMessage() {
        Message message = new Message();
        message.setFromUser(currentUser);
        // The id string is stored beside the pointer; the live CREATE handler compares fromUserId.
        message.setFromUserId(currentUser.getObjectId());
        message.setToUser(otherUser);
        message.setToUserId(otherUser.getObjectId());
        // The message stays unread until the receiver's open chat marks it seen.
        message.setRead(false);
        return message;
    }

    /** A text message was saved. */
    public void onMessageSaved(Message message, ParseException e) {
        if (e != null) {
            onSendFailed(message, e);
            return;
        }
        messageAdapter.notifyDataSetChanged();
        updateConnection(message, "CHAT");
    }

    /**
     * Sends a photo. isPath: source is a file path (the photo grid, the camera), otherwise a
     * content address (the gallery).
     */
    public void sendImage(boolean isPath, String source) {
        // The whole image is read into memory before the upload.
        byte[] data = readImage(isPath ? Uri.fromFile(new java.io.File(source)) : Uri.parse(source));
        // Nothing is added to the chat when the image cannot be read or the user is not loaded
        // yet.
        if (data == null || otherUser == null) {
            DialogUtils.showMessage(this, getString(R.string.error_ocurred), true);
            return;
        }
        photosRecycler.setVisibility(View.GONE);
        Message message = newMessage();
        message.setMessageFile(true);
        // The local path lets the row show the photo before the upload ends.
        message.localImagePath = source;
        messageAdapter.prependMessage(message, messagesRecycler);
        emptyText.setVisibility(View.GONE);

        // The file is named photo.jpg whatever the source format is.
        ParseFile file = new ParseFile("photo.jpg", data);
        file.saveInBackground(new ChatSaveFileCallback(this, message, file));
    }

    public byte[] readImage(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream. A null stream throws inside the try, so it
            // also ends as null.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            Log.e("ChatActivity", "cannot read " + uri, e);
            return null;
        }
    }

    /** The photo was uploaded: it becomes the message's file. */
    public void onFileSaved(Message message, ParseFile file, ParseException e) {
        if (e != null) {
            onSendFailed(message, e);
            return;
        }
        // The file is saved first, so the message only ever points to an uploaded file.
        message.put("messageFile", file);
        message.saveInBackground(new ChatSaveStatusCallback(this, message));
    }

    /** A photo message was saved: the receiver can load it now. */
    public void onStatusSaved(Message message, ParseException e) {
        if (e != null) {
            onSendFailed(message, e);
            return;
        }
        messageAdapter.markFileUploaded(message);
        updateConnection(message, "CHAT");
    }

    /**
     * The other user is told by a MESSAGES push, and the Connection between the two users takes the
     * message as its last one.
     */
    public void updateConnection(Message message, String messageType) {
        // The push goes out before the Connection is updated, whether or not that update works.
        // For a photo the text may be empty.
        AppUtils.sendPush(currentUser, otherUser, "MESSAGES", message.getMessage());
        Connection.queryChat(currentUser, otherUser).getFirstInBackground(new ChatGetInteractionCallback(this, messageType, message));
    }

    public void onInteractionFetched(String messageType, Message message, Connection connection, ParseException e) {
        if (connection == null) {
            // Only "no result" (OBJECT_NOT_FOUND from getFirst) starts a new Connection. Any other
            // error stops the chain, and it is only logged.
            if (e == null || e.getCode() != ParseException.OBJECT_NOT_FOUND) {
                Log.e("ChatActivity", "connection lookup failed", e);
                return;
            }
            // The first message between the two users.
            connection = new Connection();
            connection.setType("MESSAGE");
        }
        // The last sender is fromUser, so that the receiver's unread count goes up.
        connection.setFromUser(currentUser);
        connection.setFromUserId(currentUser.getObjectId());
        connection.setToUser(otherUser);
        connection.setToUserId(otherUser.getObjectId());
        connection.setMessage(message);
        connection.setMessageId(message.getObjectId());
        connection.setMessageType(messageType);
        connection.setRead(false);
        connection.incrementCount();
        connection.saveInBackground(new ChatSaveInteractionCallback(this, message, connection));
    }

    public void onInteractionSaved(Message message, Connection connection, ParseException e) {
        if (e != null) {
            Log.e("ChatActivity", "connection save failed", e);
            return;
        }
        // The message is saved a second time, now holding the Connection's id.
        message.setConnectionsId(connection.getObjectId());
        message.saveInBackground(new ChatSaveWithMatchCallback(this, message));
    }

    public void onSavedWithMatch(Message message, ParseException e) {
        if (e != null) {
            // Both objects are already saved, so a failure here is only logged.
            Log.e("ChatActivity", "message save failed", e);
        }
    }

    /** The message stays out of the chat and the user is told. */
    public void onSendFailed(Message message, ParseException e) {
        Log.e("ChatActivity", "sending failed", e);
        messages.remove(message);
        messageAdapter.notifyDataSetChanged();
        DialogUtils.showMessage(this, getString(R.string.message_not_sent), true);
    }

    /** Shows or hides the photo grid: camera, gallery, then the photos on the device. */
    public void togglePhotos() {
        if (photosRecycler.getVisibility() == View.VISIBLE) {
            photosRecycler.setVisibility(View.GONE);
            return;
        }
        // The camera and gallery tiles always come first, then the device photos, newest first.
        photoItems.clear();
        photoItems.add(new PhotoItem("camera"));
        photoItems.add(new PhotoItem("gallery"));
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                photoItems.add(new PhotoItem(cursor.getString(0)));
            }
        } catch (RuntimeException e) {
            // If the query fails, only the two tiles are shown.
            Log.e("ChatActivity", "cannot list the photos", e);
        }
        photosRecycler.getAdapter().notifyDataSetChanged();
        photosRecycler.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or gallery result sends nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMERA && imagePicker.photoUri != null) {
            // The camera writes to the picker's photoUri, and its path is read as a file path.
            sendImage(true, imagePicker.photoUri.getPath());
        } else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            sendImage(false, data.getData().toString());
        }
    }
}
