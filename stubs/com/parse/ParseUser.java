// Stand-in for the Parse Android SDK's ParseUser: the _User class, sign-up, log-in and the current user.
package com.parse;

import android.content.Context;

import com.parse.boltsinternal.Task;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Set;

/**
 * The current user and its session token are written as JSON to
 * files/com.parse/currentUser.json in the app's files dir, and read back on first use after a
 * start. Every request is sent with the current session token.
 */
@ParseClassName("_User")
public class ParseUser extends ParseObject {
    private static final Object CURRENT_LOCK = new Object();
    private static ParseUser currentUser;
    private static boolean currentUserLoaded;

    private String sessionToken;

    public ParseUser() {
        super();
    }

    // ----- fields

    public String getUsername() {
        return getString("username");
    }

    public void setUsername(String username) {
        put("username", username);
    }

    /** Sent with the next sign-up or save, never kept locally. */
    public void setPassword(String password) {
        put("password", password);
    }

    public String getEmail() {
        return getString("email");
    }

    public void setEmail(String email) {
        put("email", email);
    }

    public synchronized String getSessionToken() {
        return sessionToken;
    }

    /** True for the current user while it holds a session token. */
    public boolean isAuthenticated() {
        ParseUser current = getCurrentUser();
        return getSessionToken() != null && current != null
                && (current == this || (getObjectId() != null && getObjectId().equals(current.getObjectId())));
    }

    @Override
    synchronized boolean mergeSpecialKey(String key, Object jsonValue) {
        if ("sessionToken".equals(key)) {
            sessionToken = jsonValue instanceof String ? (String) jsonValue : null;
            return true;
        }
        return "password".equals(key);
    }

    @Override
    void onServerDataChanged() {
        if (!isDirty("password")) {
            forget("password");
        }
        synchronized (CURRENT_LOCK) {
            if (currentUser == this) {
                writeCurrentUser(this);
            }
        }
    }

    @Override
    JSONObject toFullJSON(Set<ParseObject> path) {
        JSONObject json = super.toFullJSON(path);
        json.remove("password");
        String token = getSessionToken();
        return token == null ? json : ParseEncoder.put(json, "sessionToken", token);
    }

    // ----- queries

    /** A query on _User, typed as the caller needs (e.g. ParseQuery&lt;AppUser&gt;). */
    @SuppressWarnings("unchecked")
    public static <T extends ParseUser> ParseQuery<T> getQuery() {
        return (ParseQuery<T>) new ParseQuery<>(subclassFor("_User"));
    }

    // ----- current user

    /** The logged-in user (an instance of the registered _User subclass), or null. */
    @SuppressWarnings("unchecked")
    public static <T extends ParseUser> T getCurrentUser() {
        synchronized (CURRENT_LOCK) {
            if (!currentUserLoaded && Parse.getApplicationContext() != null) {
                currentUserLoaded = true;
                currentUser = readCurrentUser();
            }
            return (T) currentUser;
        }
    }

    static String getCurrentSessionToken() {
        ParseUser user = getCurrentUser();
        return user == null ? null : user.getSessionToken();
    }

    private static void setCurrentUser(ParseUser user) {
        synchronized (CURRENT_LOCK) {
            currentUserLoaded = true;
            currentUser = user;
            writeCurrentUser(user);
        }
    }

    private static File currentUserFile() {
        Context context = Parse.getApplicationContext();
        return context == null ? null : new File(context.getFilesDir(), "com.parse/currentUser.json");
    }

    private static ParseUser readCurrentUser() {
        File file = currentUserFile();
        try {
            if (file == null || !file.exists()) {
                return null;
            }
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            return (ParseUser) fromJSON(new State(new JSONObject(text)).json, "_User");
        } catch (IOException | JSONException | RuntimeException e) {
            PLog.log(android.util.Log.WARN, "ParseUser", "Cannot read the saved current user.", e);
            return null;
        }
    }

    private static void writeCurrentUser(ParseUser user) {
        File file = currentUserFile();
        try {
            if (file != null && user == null) {
                Files.deleteIfExists(file.toPath());
            } else if (file != null) {
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), user.toState().json.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            PLog.log(android.util.Log.WARN, "ParseUser", "Cannot save the current user.", e);
        }
    }

    State toState() {
        return new State(toFullJSON());
    }

    // ----- sign-up, log-in, log-out, password reset

    /** POSTs the new user (username, password and every field put) and makes it the current user. */
    public Task<Void> signUpInBackground() {
        return Task.callInBackground(() -> {
            if (getUsername() == null || getUsername().isEmpty()) {
                throw new ParseException(ParseException.USERNAME_MISSING, "Username cannot be missing or blank");
            }
            // No password check here; the SDK fails a missing or blank password with
            // PASSWORD_MISSING.
            if (getObjectId() != null) {
                throw new ParseException(ParseException.OTHER_CAUSE, "This user has already signed up.");
            }
            setCurrentUser(null);
            saveNow();
            setCurrentUser(this);
            return null;
        });
    }

    public void signUpInBackground(SignUpCallback callback) {
        Parse.callbackOnMainThread(signUpInBackground(), callback == null ? null : (ignored, e) -> callback.done(e));
    }

    public static ParseUser logIn(String username, String password) throws ParseException {
        return Parse.await(logInInBackground(username, password));
    }

    /** POST /login; the returned user becomes the current user. */
    public static Task<ParseUser> logInInBackground(String username, String password) {
        return Task.callInBackground(() -> {
            // A null username or password is sent as is; the SDK's logInInBackground throws
            // IllegalArgumentException for either.
            JSONObject body = ParseEncoder.json("username", username, "password", password);
            JSONObject reply = new ParseRESTCommand("POST", "login", body, null).execute();
            ParseUser user = (ParseUser) fromJSON(reply, "_User");
            setCurrentUser(user);
            return user;
        });
    }

    public static void logInInBackground(String username, String password, LogInCallback callback) {
        Parse.callbackOnMainThread(logInInBackground(username, password), callback == null ? null : callback::done);
    }

    /** Forgets the current user at once; the session is revoked on the server in the background. */
    public static void logOut() {
        // Returns without waiting for the server call, unlike the SDK, whose logOut blocks until
        // logOutInBackground ends and ignores its error.
        logOutInBackground();
    }

    public static Task<Void> logOutInBackground() {
        ParseUser user;
        synchronized (CURRENT_LOCK) {
            user = getCurrentUser();
            setCurrentUser(null);
        }
        final String token = user == null ? null : user.getSessionToken();
        if (token == null) {
            return Task.forResult(null);
        }
        return Task.callInBackground(() -> {
            try {
                new ParseRESTCommand("POST", "logout", new JSONObject(), token).execute();
            } catch (ParseException e) {
                if (e.getCode() != ParseException.INVALID_SESSION_TOKEN) {
                    throw e;
                }
            }
            return null;
        });
    }

    public static void logOutInBackground(LogOutCallback callback) {
        Parse.callbackOnMainThread(logOutInBackground(), callback == null ? null : (ignored, e) -> callback.done(e));
    }

    public static Task<Void> requestPasswordResetInBackground(String email) {
        return Task.callInBackground(() -> {
            new ParseRESTCommand("POST", "requestPasswordReset", ParseEncoder.json("email", email), null).execute();
            return null;
        });
    }

    public static void requestPasswordResetInBackground(String email, RequestPasswordResetCallback callback) {
        Parse.callbackOnMainThread(requestPasswordResetInBackground(email),
                callback == null ? null : (ignored, e) -> callback.done(e));
    }

    // ----- steps named by the app's continuation classes

    /** Merge step: a finished request that returned user JSON is merged into user; yields user. */
    public static ParseUser mergeTaskResult(ParseUser user, Task<?> task) {
        if (task != null && task.getResult() instanceof JSONObject) {
            user.mergeFromServer((JSONObject) task.getResult(), false);
        }
        return user;
    }

    /** State step: after the awaited task, the captured state is what the chain continues with. */
    public static State yieldState(State state, Task<?> task) {
        return state;
    }

    /** A user as saved across starts: its full JSON, including objectId and session token. */
    public static final class State {
        final JSONObject json;

        State(JSONObject json) {
            this.json = json;
        }
    }
}
