package bnb.App_kor_cherish_bnb.app;

import com.parse.Parse;
import com.parse.ParseObject;

import app.message.AppUser;
import app.message.Call;
import app.message.Connection;
import app.message.Encounter;
import app.message.Favorite;
import app.message.LiveMessage;
import app.message.LiveStream;
import app.message.Message;
import app.message.Report;
import app.message.Streamer;
import bnb.App_kor_cherish_bnb.R;

/**
 * The app's process: connects Parse to the server that the settings name and registers the
 * Parse models.
 */
public class Application extends android.app.Application {

    private static Application instance;

    public static Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        ParseObject.registerSubclass(AppUser.class);
        ParseObject.registerSubclass(Message.class);
        ParseObject.registerSubclass(Connection.class);
        ParseObject.registerSubclass(Call.class);
        ParseObject.registerSubclass(Report.class);
        ParseObject.registerSubclass(Streamer.class);
        ParseObject.registerSubclass(LiveStream.class);
        ParseObject.registerSubclass(LiveMessage.class);
        ParseObject.registerSubclass(Favorite.class);
        ParseObject.registerSubclass(Encounter.class);

        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_app_id))
                .server(getString(R.string.parse_server_url))
                .build());
    }
}
