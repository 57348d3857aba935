/*
 * Maps a chat message onto the Parse "Message" class. Typed getters and setters read and write
 * named fields on the underlying ParseObject, and getQuery builds queries whose results are
 * Message instances. Sender and recipient are kept both as user pointers and as separate id
 * strings, which are set by separate calls.
 */
package app.message;

import com.parse.ParseClassName;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;

/**
 * Class for handling messages
 * <p/>
 */
@ParseClassName("Message")
public class Message extends ParseObject {

    public String messageText;

    /**
     * Local path of the picked image, shown while its file uploads; kept on this device only.
     */
    public String localImagePath;
    
    public Message(){
    	// "_Automatic" lets the Parse SDK take the class name from the @ParseClassName annotation;
    	// the SDK needs this no-argument constructor to create instances when it loads results.
    	super("_Automatic");
    }
    
    public static ParseQuery<Message> getQuery() {
        return new ParseQuery<Message>(Message.class);
      }

    /**
     * The GET methods ...
     */
    public Call getCall() {
        return (Call) getParseObject("call");
    }

    public String getMessage() {
        return getString("message");
    }

    public ParseFile getMessageFile() {
        Object file = get("messageFile");
        // Returns null when the field is missing or holds anything other than a file, so callers
        // check for null rather than catch a cast error.
        if(!(file instanceof ParseFile)) return null;
        return (ParseFile) file;
    }

    public boolean isRead() {
        try {
            // fetchIfNeeded may block on a network fetch when this object has no data loaded yet;
            // a failed fetch is logged and the message is reported as unread.
            return fetchIfNeeded().getBoolean("read");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    public AppUser getToUser() {
        return (AppUser) getParseObject("toUser");
    }

    public AppUser getFromUser() {
        return (AppUser) getParseObject("fromUser");
    }

    public String getFromUserId() {
        return getString("fromUserId");
    }

    /**
     * Missing boolean fields read as false, so a message saved without this flag counts as not
     * uploaded.
     */
    public boolean isFileUploaded() { return getBoolean("fileUploaded");}

    public boolean isMessageFile() { return getBoolean("isMessageFile");}

    /**
     * The SET methods ...
     */
    public void setMessage(String value) {
        put("message", value);
    }

    /** Makes this chat message the record of a call. */
    public void setCall(Call value) {
        put("call", value);
    }

    public void setMessageFile(boolean value) {
        put("isMessageFile",value);
    }

    public void setConnectionsId(String value) {
        put("ConnectionsId", value);
    }    
    
    public void setRead(boolean value) {
        put("read", value);
    }

    public void setToUser(AppUser value) {
        put("toUser", value);
    }
    
    public void setToUserId(String value) {
        put("toUserId", value);
    }

    public void setFromUser(AppUser value) {
        put("fromUser", value);
    }
    
    public void setFromUserId(String value) {
        put("fromUserId", value);
    }

}
