// Stand-in for the Parse Android SDK's ParseEncoder: Java values to parse-server's REST JSON.
package com.parse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

final class ParseEncoder {
    private ParseEncoder() {
    }

    /** REST encoding: ParseObjects become pointers (they must have an objectId). */
    static Object encode(Object value) {
        return encode(value, null);
    }

    /**
     * With a non-null path, nested ParseObjects are written whole as {"__type":"Object"} unless
     * already on the path (a cycle), which keeps them usable after a Parcel or a restart.
     */
    static Object encode(Object value, Set<ParseObject> path) {
        if (value == null || value == JSONObject.NULL) {
            return JSONObject.NULL;
        }
        if (value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof JSONObject || value instanceof JSONArray) {
            return value;
        }
        if (value instanceof ParseObject) {
            ParseObject object = (ParseObject) value;
            if (path != null && !path.contains(object)) {
                path.add(object);
                JSONObject full = object.toFullJSON(path);
                path.remove(object);
                return put(full, "__type", "Object");
            }
            if (object.getObjectId() == null && path == null) {
                throw new IllegalStateException("A pointer to an unsaved " + object.getClassName() + ".");
            }
            return json("__type", "Pointer", "className", object.getClassName(), "objectId", object.getObjectId());
        }
        if (value instanceof Date) {
            return json("__type", "Date", "iso", formatDate((Date) value));
        }
        if (value instanceof ParseFile) {
            ParseFile file = (ParseFile) value;
            if (file.getUrl() == null && path == null) {
                throw new IllegalStateException("Unable to encode an unsaved ParseFile.");
            }
            return json("__type", "File", "name", file.getName(), "url", file.getUrl());
        }
        if (value instanceof ParseGeoPoint) {
            ParseGeoPoint point = (ParseGeoPoint) value;
            return json("__type", "GeoPoint", "latitude", point.getLatitude(), "longitude", point.getLongitude());
        }
        if (value instanceof ParseFieldOperation) {
            return ((ParseFieldOperation) value).encode();
        }
        if (value instanceof ParseQuery) {
            return ((ParseQuery<?>) value).toJSON();
        }
        if (value instanceof Map) {
            JSONObject json = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                put(json, String.valueOf(entry.getKey()), encode(entry.getValue(), path));
            }
            return json;
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(encode(item, path));
            }
            return array;
        }
        throw new IllegalArgumentException("A ParseObject cannot hold a " + value.getClass().getName() + ".");
    }

    /** A JSONObject from alternating keys and values (null values are left out). */
    static JSONObject json(Object... keysAndValues) {
        JSONObject json = new JSONObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                put(json, (String) keysAndValues[i], keysAndValues[i + 1]);
            }
        }
        return json;
    }

    static JSONObject put(JSONObject json, String key, Object value) {
        try {
            return json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Cannot put " + key + " into JSON.", e);
        }
    }

    private static SimpleDateFormat isoFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    static String formatDate(Date date) {
        return isoFormat().format(date);
    }

    /** Parses parse-server's ISO-8601 UTC dates, with or without milliseconds; null if unreadable. */
    static Date parseDate(String iso) {
        if (iso == null || iso.isEmpty()) {
            return null;
        }
        try {
            // This stub also accepts a date without milliseconds by inserting ".000" before the Z,
            // whereas the Parse Android SDK's date format requires milliseconds and gives null for
            // such a string.
            return isoFormat().parse(iso.indexOf('.') < 0 ? iso.replace("Z", ".000Z") : iso);
        } catch (java.text.ParseException e) {
            return null;
        }
    }
}
