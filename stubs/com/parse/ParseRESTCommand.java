// Stand-in for the Parse Android SDK's ParseRESTCommand: a JSON call to one REST route of parse-server.
package com.parse;

import com.parse.boltsinternal.Task;

import org.json.JSONObject;

import java.util.Iterator;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * method + path (relative to the server URL, e.g. "classes/Message") + JSON parameters. For GET the
 * parameters go into the query string (objects and arrays as JSON text); otherwise into the body.
 */
public class ParseRESTCommand {
    final String method;
    final String path;
    final JSONObject params;
    final String sessionToken;

    ParseRESTCommand(String method, String path, JSONObject params, String sessionToken) {
        this.method = method;
        this.path = path;
        this.params = params;
        this.sessionToken = sessionToken;
    }

    /** A command sent with the current user's session token, if someone is logged in. */
    static ParseRESTCommand withCurrentSession(String method, String path, JSONObject params) {
        return new ParseRESTCommand(method, path, params, ParseUser.getCurrentSessionToken());
    }

    JSONObject execute() throws ParseException {
        HttpUrl.Builder url = HttpUrl.get(Parse.getServer() + path).newBuilder();
        RequestBody body = null;
        if ("GET".equals(method)) {
            if (params != null) {
                for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    url.addQueryParameter(key, String.valueOf(params.opt(key)));
                }
            }
        } else if (!"DELETE".equals(method)) {
            body = RequestBody.create(params == null ? "{}" : params.toString(), ParseRequest.JSON);
        }
        Request request = ParseRequest.newBuilder(url.build().toString(), sessionToken).method(method, body).build();
        return ParseRequest.executeJson(request);
    }

    Task<JSONObject> executeInBackground() {
        return Task.callInBackground(this::execute);
    }
}
