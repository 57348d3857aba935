// Stand-in for the Parse Android SDK's ParseDecoder: parse-server's REST JSON to Java values.
package com.parse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ParseDecoder {
    private ParseDecoder() {
    }

    /**
     * Dates, files and geopoints become their Java types; pointers become objects of the registered
     * subclass holding only the objectId; {"__type":"Object"} (included objects) become full objects;
     * arrays become Lists and other objects Maps.
     */
    static Object decode(Object json) {
        if (json == null || json == JSONObject.NULL) {
            return null;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(decode(array.opt(i)));
            }
            return list;
        }
        if (!(json instanceof JSONObject)) {
            return json;
        }
        JSONObject object = (JSONObject) json;
        String type = object.optString("__type");
        switch (type) {
            case "Date":
                return ParseEncoder.parseDate(object.optString("iso"));
            case "Pointer":
                return ParseObject.createWithoutData(object.optString("className"), string(object, "objectId"));
            case "Object":
                return ParseObject.fromJSON(object, object.optString("className"));
            case "File":
                return ParseFile.fromServer(object.optString("name"), string(object, "url"));
            case "GeoPoint":
                return new ParseGeoPoint(object.optDouble("latitude"), object.optDouble("longitude"));
            // Bytes, Relation and Polygon values fall through to a plain Map here, while the SDK
            // decodes them into byte[], ParseRelation and ParsePolygon.
            default:
                Map<String, Object> map = new LinkedHashMap<>();
                for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    map.put(key, decode(object.opt(key)));
                }
                return map;
        }
    }

    static String string(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key);
    }
}
