package bnb.App_kor_cherish_bnb;

import static org.junit.Assert.assertNull;

import com.parse.ParseUser;

import java.util.concurrent.atomic.AtomicReference;

import app.message.AppUser;

/** Test helper: a new user on the backend (password "secret1"), signed in; and its saved state. */
public final class SignedUpUser {

    private SignedUpUser() {
    }

    public static AppUser create(boolean phoneVerified) {
        // Ends any earlier session before the new user signs up.
        ParseUser.logOut();
        String name = Backend.unique("user");
        AppUser user = new AppUser();
        user.setUsername(name);
        user.setPassword("secret1");
        user.setEmail(name + "@example.com");
        if (phoneVerified) {
            user.markVerified();
        }
        AtomicReference<Object> done = new AtomicReference<>();
        user.signUpInBackground(e -> done.set(e == null ? "ok" : e));
        Backend.await(() -> done.get() != null);
        // Compares by reference with the same "ok" literal. On failure the exception is shown as
        // the non-null value.
        assertNull(done.get() == "ok" ? null : done.get());
        return user;
    }

    /** The user as the server holds it now. */
    public static AppUser onServer(String objectId) {
        AtomicReference<AppUser> found = new AtomicReference<>();
        // If nothing is found, u is null and the await fails after its 20 seconds.
        ParseUser.<AppUser>getQuery().getInBackground(objectId, (u, e) -> found.set(u));
        Backend.await(() -> found.get() != null);
        return found.get();
    }
}
