package com.app.ui.connections;

import static org.junit.Assert.assertEquals;

import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseUser;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import app.message.AppUser;
import app.message.Connection;
import bnb.App_kor_cherish_bnb.Backend;

/** Test users of the connections and chat tests: each has a photo, as the lists require. */
public final class ChatUsers {

    private ChatUsers() {
    }

    /** Signs up a new user with one photo; that user is signed in afterwards. */
    public static AppUser signUp(String prefix) throws ParseException {
        // Logs out first, so the sign-up does not start from another user's session.
        ParseUser.logOut();
        AppUser user = new AppUser();
        String name = Backend.unique(prefix);
        user.setUsername(name);
        user.setPassword("secret1");
        user.put("name", name);
        AtomicReference<Object> done = new AtomicReference<>();
        // The callback stores "ok" or the exception, so a non-null value means sign-up finished
        // either way. A failure then shows the exception itself in the assert.
        user.signUpInBackground(e -> done.set(e == null ? "ok" : e));
        Backend.await(() -> done.get() != null);
        assertEquals("ok", done.get());
        // The file is saved before the user, so the photos list refers to a stored file.
        ParseFile photo = new ParseFile("photo.png", new byte[]{1, 2, 3});
        photo.save();
        user.put("photos", Collections.singletonList(photo));
        user.save();
        return user;
    }

    /** Signs in as the user (again). */
    public static AppUser logIn(AppUser user) throws ParseException {
        ParseUser.logOut();
        // The password must match the one set in signUp.
        return (AppUser) ParseUser.logIn(user.getUsername(), "secret1");
    }

    /** A connection from one user to the other, saved as the signed-in user. */
    public static Connection connection(AppUser from, AppUser to, String type) throws ParseException {
        Connection connection = new Connection();
        connection.setFromUser(from);
        // Both the pointer and its id string are set, and they must name the same user.
        connection.setFromUserId(from.getObjectId());
        connection.setToUser(to);
        connection.setToUserId(to.getObjectId());
        connection.setType(type);
        connection.setRead(false);
        connection.save();
        return connection;
    }
}
