package app.message;

import com.parse.ParseClassName;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The app's user, stored in the "_User" class.
 * <p/>
 * Feature expiry dates (moveToTop, getMoreVisits, extraShows, showOnline, threexpopular, premium)
 * are written by FeatureActivationActivity and PaymentsActivity; a feature is active while its
 * date is in the future.
 */
@ParseClassName("_User")
public class AppUser extends ParseUser {

    /**
     * Parse needs a public no-argument constructor to build this subclass for rows of "_User".
     */
    public AppUser() {
        super();
    }

    /**
     * Hides ParseUser.getCurrentUser so callers get an AppUser without a cast. Null when nobody
     * is signed in.
     */
    public static AppUser getCurrentUser() {
        // The cast holds only because Application.onCreate registers AppUser as the "_User"
        // subclass before Parse.initialize. Without that registration this throws
        // ClassCastException.
        return (AppUser) ParseUser.getCurrentUser();
    }

    /**
     * The same as getCurrentUser().
     */
    public static AppUser currentUser() {
        return getCurrentUser();
    }

    public static ParseQuery<AppUser> getUserQuery() {
        // The @ParseClassName annotation makes this a query on "_User".
        return new ParseQuery<>(AppUser.class);
    }

    /**
     * The GET methods ...
     */
    public String getName() {
        return getString("name");
    }

    /**
     * The name, or the username when no name is set; never null.
     */
    public String getDisplayName() {
        String name = getName();
        if (name == null || name.isEmpty()) {
            // An empty name counts as no name. The username may itself be null, which the next
            // line turns into "".
            name = getString("username");
        }
        return name != null ? name : "";
    }

    /**
     * The first word of the display name, e.g. "Anna" for "Anna Lee".
     */
    public String getFirstName() {
        String name = getDisplayName().trim();
        int space = name.indexOf(' ');
        // After trim the string never starts with a space, so there is no word before index 0. A
        // name without a space comes back whole, e.g. "Cher" stays "Cher", and "" stays "".
        return space > 0 ? name.substring(0, space) : name;
    }

    public Date getBirthday() {
        return getDate("birthday");
    }

    /**
     * The account's email, or "" when none is set; never null.
     */
    public String getAccountEmail() {
        String email = getEmail();
        return email != null ? email : "";
    }

    /**
     * The user's id, the objectId.
     */
    public String getUserId() {
        return getObjectId();
    }

    public ParseGeoPoint getGeoPoint() {
        return getParseGeoPoint("geopoint");
    }

    /**
     * The same as getGeoPoint().
     */
    public ParseGeoPoint getGeopoint() {
        return getGeoPoint();
    }

    /**
     * Manual city chosen when auto location is off, or "" when none is set; never null.
     */
    public String getLocationCity() {
        String city = getString("locationCity");
        return city != null ? city : "";
    }

    /**
     * True unless the user turned automatic location off (a manual location was picked).
     */
    public boolean isAutoLocationEnabled() {
        // Only a stored false turns this off. A missing key or a non-Boolean value counts as
        // enabled.
        return !Boolean.FALSE.equals(get("autoLocation"));
    }

    /**
     * Privacy setting; true unless the user hid the distance.
     */
    public boolean isDistanceVisible() {
        return !Boolean.FALSE.equals(get("distanceVisible"));
    }

    /**
     * Privacy setting; true unless the user hid the online status.
     */
    public boolean isOnlineStatusVisible() {
        return !Boolean.FALSE.equals(get("onlineStatusVisible"));
    }

    /**
     * When the user was last seen: the last save of the user row (the "online" filters also read
     * updatedAt). Null before the first save.
     */
    public Date getLastOnline() {
        return getUpdatedAt();
    }

    /**
     * Never null: an empty list when the user has no photos.
     */
    public List<ParseFile> getPhotos() {
        List<ParseFile> photos = getList("photos");
        // The fresh empty list is not stored on the user, so adding to it changes nothing on the
        // server.
        return photos != null ? photos : new ArrayList<ParseFile>();
    }

    /**
     * Index in getPhotos() of the photo chosen as avatar; 0 when none was chosen.
     */
    public int getAvatarPosition() {
        // getInt gives 0 for a missing key. The value is not checked against getPhotos().size(),
        // so sendPush clamps it before use.
        return getInt("avatarPosition");
    }

    /**
     * The same as getAvatarPosition().
     */
    public int getPhotoIndex() {
        return getAvatarPosition();
    }

    /**
     * Users this user blocked (ReportBlockActivity adds to "blockedUsers"); never null. Only their
     * ids are loaded unless they are fetched.
     */
    public List<AppUser> getBlockedUsers() {
        List<AppUser> users = getList("blockedUsers");
        // As in getPhotos, the empty list is not put back on the user.
        return users != null ? users : new ArrayList<AppUser>();
    }

    /**
     * Users left out of the nearby and live lists: the blocked users.
     */
    public List<AppUser> getExcludedUsers() {
        return getBlockedUsers();
    }

    /**
     * Users whose connections are left out of the connections lists: the blocked users.
     */
    public List<AppUser> getConnectedUsers() {
        return getBlockedUsers();
    }

    /**
     * "male", "female" or "both"; "both" when not set.
     */
    public String getPrefGender() {
        String gender = getString("prefGender");
        return gender != null ? gender : "both";
    }

    /**
     * "all", "online" or "new"; "all" when not set.
     */
    public String getPrefStatus() {
        String status = getString("prefStatus");
        return status != null ? status : "all";
    }

    /**
     * Lowest age shown; 18, the filter's lowest, when not set.
     */
    public int getPrefMinAge() {
        Number age = getNumber("prefMinAge");
        // intValue truncates a stored decimal, e.g. 25.9 reads as 25.
        return age != null ? age.intValue() : 18;
    }

    /**
     * Highest age shown; 80, the filter's highest, when not set.
     */
    public int getPrefMaxAge() {
        Number age = getNumber("prefMaxAge");
        return age != null ? age.intValue() : 80;
    }

    /**
     * Search radius in km; 20000, the filter's highest, when not set.
     */
    public int getDistanceFilter() {
        Number distance = getNumber("distanceFilter");
        return distance != null ? distance.intValue() : 20000;
    }

    public int getCredits() {
        // The key is "credit". A user with no such key has 0 credits.
        return getInt("credit");
    }

    public int getPopularity() {
        return getInt("popularity");
    }

    /**
     * The same as getPopularity(): the level 1 (low) to 4 (highest).
     */
    public int getPopularityLevel() {
        return getPopularity();
    }

    /**
     * Premium while the premium date is in the future, or for life.
     */
    public boolean isPremium() {
        Date until = getPremiumUntil();
        // Lifetime wins whatever the date holds. The date is compared with the device clock, and
        // an end equal to now counts as over.
        return getBoolean("premium_lifetime") || (until != null && new Date().before(until));
    }

    public Date getPremiumUntil() {
        return getDate("premium");
    }

    public Date getRiseUpUntil() {
        return getDate("moveToTop");
    }

    public Date getMoreVisitsUntil() {
        return getDate("getMoreVisits");
    }

    /**
     * The same as getMoreVisitsUntil(): the spotlight lasts as long as "get more visits".
     */
    public Date getSpotlightEndDate() {
        return getMoreVisitsUntil();
    }

    public Date getExtraShowsUntil() {
        return getDate("extraShows");
    }

    public Date getShowOnlineUntil() {
        return getDate("showOnline");
    }

    public Date getTripleBoostUntil() {
        return getDate("threexpopular");
    }

    /**
     * The SET methods ...
     */
    public void setHasGeopoint(boolean value) {
        put("hasGeopoint", value);
    }

    public void setPrefMinAge(int value) {
        put("prefMinAge", value);
    }

    public void setPrefMaxAge(int value) {
        put("prefMaxAge", value);
    }

    public void setLifetime(boolean value) {
        put("premium_lifetime", value);
    }

    /**
     * Records that the user's phone number was verified.
     */
    public void markVerified() {
        put("phoneVerified", true);
    }

    /** True once markVerified was saved: the phone number was verified by SMS. */
    public boolean isPhoneVerified() {
        return getBoolean("phoneVerified");
    }

    /**
     * Parse applies increment as a server-side change at save, so concurrent changes add up.
     */
    public void addCredits(int credits) {
        increment("credit", credits);
    }

    public void deductCredits(int credits) {
        // The same server-side increment with a negative amount, e.g. deductCredits(5) on 12
        // leaves 7 after the save.
        increment("credit", -credits);
    }
}
