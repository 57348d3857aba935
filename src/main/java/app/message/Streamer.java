/*
 * Maps the Parse class Gift, with a query over it and getters for its credits and file.
 */
package app.message;

import com.parse.ParseClassName;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;

@ParseClassName("Gift")
public class Streamer extends ParseObject {



    public Streamer() {
        super();
    }

    public static ParseQuery<Streamer> query() {
        return new ParseQuery<>(Streamer.class);
    }

    public int getCredits() {
        return getInt("Credits");
    }

    public ParseFile getFile() {
        try {
            // Loads the object's data first if needed, blocking the caller; a failed fetch is
            // logged and yields null, as does a value that is not a ParseFile.
            Object result = fetchIfNeeded().get("file");
            if (result instanceof ParseFile) {

                return (ParseFile) result;
            }
            return null;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }
}
