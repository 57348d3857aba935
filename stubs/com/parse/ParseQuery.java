// Stand-in for the Parse Android SDK's ParseQuery: a where-clause on one class, run with GET /classes/{class}.
package com.parse;

import com.parse.boltsinternal.Task;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Constraints are kept as Java values and encoded when the query is run (an unsaved object in a
 * constraint fails the query, not the call). Results are instances of the registered subclass.
 */
public class ParseQuery<T extends ParseObject> {
    private final String className;
    private final Map<String, Object> where = new LinkedHashMap<>();
    private final List<String> include = new ArrayList<>();
    private final List<String> order = new ArrayList<>();
    private int limit = -1;
    private int skip;

    public ParseQuery(Class<T> subclass) {
        this(ParseObject.classNameOf(subclass));
        if (className == null) {
            throw new IllegalArgumentException("No @ParseClassName on " + subclass.getName() + ".");
        }
        ParseObject.registerIfMoreSpecific(subclass, className);
    }

    public ParseQuery(String theClassName) {
        this.className = theClassName;
    }

    public static <T extends ParseObject> ParseQuery<T> getQuery(Class<T> subclass) {
        return new ParseQuery<>(subclass);
    }

    /** A query matching what any of the queries matches; further constraints are ANDed on top. */
    public static <T extends ParseObject> ParseQuery<T> or(List<ParseQuery<T>> queries) {
        if (queries.isEmpty()) {
            throw new IllegalArgumentException("Can't take an or of an empty list of queries");
        }
        ParseQuery<T> result = new ParseQuery<>(queries.get(0).className);
        List<Map<String, Object>> clauses = new ArrayList<>();
        // Unlike the Parse Android SDK, which rejects sub queries of an or query that carry a
        // limit, skip, order or include, this stub accepts them and keeps only each one's where
        // clause, so those settings are silently dropped.
        for (ParseQuery<T> query : queries) {
            if (!query.className.equals(result.className)) {
                throw new IllegalArgumentException("All of the queries in an or query must be on the same class.");
            }
            clauses.add(new LinkedHashMap<>(query.where));
        }
        result.where.put("$or", clauses);
        return result;
    }

    public String getClassName() {
        return className;
    }

    // ----- constraints

    private ParseQuery<T> addCondition(String key, String operator, Object value) {
        if (!(where.get(key) instanceof KeyConstraints)) {
            where.put(key, new KeyConstraints());
        }
        ((KeyConstraints) where.get(key)).put(operator, value);
        return this;
    }

    /** The operators on one key, e.g. {"$gte": 18, "$lte": 30}. */
    private static final class KeyConstraints extends LinkedHashMap<String, Object> {
    }

    public ParseQuery<T> whereEqualTo(String key, Object value) {
        where.put(key, value);
        return this;
    }

    public ParseQuery<T> whereNotEqualTo(String key, Object value) {
        return addCondition(key, "$ne", value);
    }

    public ParseQuery<T> whereGreaterThan(String key, Object value) {
        return addCondition(key, "$gt", value);
    }

    public ParseQuery<T> whereGreaterThanOrEqualTo(String key, Object value) {
        return addCondition(key, "$gte", value);
    }

    public ParseQuery<T> whereLessThan(String key, Object value) {
        return addCondition(key, "$lt", value);
    }

    public ParseQuery<T> whereLessThanOrEqualTo(String key, Object value) {
        return addCondition(key, "$lte", value);
    }

    public ParseQuery<T> whereContainedIn(String key, Collection<?> values) {
        return addCondition(key, "$in", new ArrayList<Object>(values));
    }

    /** On an array field: matches rows whose array holds none of the values. */
    public ParseQuery<T> whereNotContainedIn(String key, Collection<?> values) {
        return addCondition(key, "$nin", new ArrayList<Object>(values));
    }

    public ParseQuery<T> whereExists(String key) {
        return addCondition(key, "$exists", true);
    }

    public ParseQuery<T> whereDoesNotExist(String key) {
        return addCondition(key, "$exists", false);
    }

    /** Nearest first. */
    public ParseQuery<T> whereNear(String key, ParseGeoPoint point) {
        return addCondition(key, "$nearSphere", point);
    }

    public ParseQuery<T> whereWithinKilometers(String key, ParseGeoPoint point, double maxDistance) {
        addCondition(key, "$nearSphere", point);
        return addCondition(key, "$maxDistance", maxDistance / 6371.0); // radians: the Postgres adapter reads only $maxDistance
    }

    /** The pointer in key must point to an object that query matches. */
    public ParseQuery<T> whereMatchesQuery(String key, ParseQuery<?> query) {
        return addCondition(key, "$inQuery", query);
    }

    /** The value of key must equal the value of keyInQuery in some object that query matches. */
    public ParseQuery<T> whereMatchesKeyInQuery(String key, String keyInQuery, ParseQuery<?> query) {
        Map<String, Object> select = new LinkedHashMap<>();
        select.put("query", query);
        select.put("key", keyInQuery);
        return addCondition(key, "$select", select);
    }

    // ----- shape of the results

    public ParseQuery<T> include(String key) {
        include.add(key);
        return this;
    }

    public ParseQuery<T> orderByAscending(String key) {
        order.clear();
        return addAscendingOrder(key);
    }

    public ParseQuery<T> orderByDescending(String key) {
        order.clear();
        return addDescendingOrder(key);
    }

    public ParseQuery<T> addAscendingOrder(String key) {
        order.add(key);
        return this;
    }

    public ParseQuery<T> addDescendingOrder(String key) {
        order.add("-" + key);
        return this;
    }

    public ParseQuery<T> setLimit(int newLimit) {
        limit = newLimit;
        return this;
    }

    public int getLimit() {
        return limit;
    }

    public ParseQuery<T> setSkip(int newSkip) {
        skip = newSkip;
        return this;
    }

    public int getSkip() {
        return skip;
    }

    // ----- JSON

    /** {"className", "where"}: the form of a subquery and of a LiveQuery subscription. */
    public JSONObject toJSON() {
        return ParseEncoder.json("className", className, "where", ParseEncoder.encode(where));
    }

    private JSONObject params(Map<String, Object> whereClause, int theLimit, boolean count) {
        JSONObject params = ParseEncoder.json("where", ParseEncoder.encode(whereClause));
        if (!include.isEmpty()) {
            ParseEncoder.put(params, "include", String.join(",", include));
        }
        if (!order.isEmpty()) {
            ParseEncoder.put(params, "order", String.join(",", order));
        }
        if (theLimit >= 0) {
            ParseEncoder.put(params, "limit", theLimit);
        }
        if (skip > 0) {
            ParseEncoder.put(params, "skip", skip);
        }
        if (count) {
            ParseEncoder.put(params, "count", 1);
        }
        return params;
    }

    /** Encodes the query now (on the caller's thread) and runs it in the background. */
    private Task<JSONObject> send(Map<String, Object> whereClause, int theLimit, boolean count) {
        JSONObject params;
        try {
            params = params(whereClause, theLimit, count);
        } catch (RuntimeException e) {
            return Task.forError(e);
        }
        return ParseRESTCommand.withCurrentSession("GET", "classes/" + className, params).executeInBackground();
    }

    @SuppressWarnings("unchecked")
    private List<T> results(JSONObject reply) throws ParseException {
        JSONArray results = reply.optJSONArray("results");
        List<T> objects = new ArrayList<>();
        for (int i = 0; results != null && i < results.length(); i++) {
            try {
                objects.add((T) ParseObject.fromJSON(results.getJSONObject(i), className));
            } catch (JSONException e) {
                throw new ParseException(ParseException.INVALID_JSON, "Bad query result: " + e.getMessage(), e);
            }
        }
        return objects;
    }

    private Task<T> first(Map<String, Object> whereClause) {
        return send(whereClause, 1, false).onSuccess(task -> {
            List<T> objects = results(task.getResult());
            if (objects.isEmpty()) {
                throw new ParseException(ParseException.OBJECT_NOT_FOUND, "no results found for query");
            }
            return objects.get(0);
        });
    }

    // ----- running

    public List<T> find() throws ParseException {
        return Parse.await(findInBackground());
    }

    public Task<List<T>> findInBackground() {
        return send(where, limit, false).onSuccess(task -> results(task.getResult()));
    }

    public void findInBackground(FindCallback<T> callback) {
        Parse.callbackOnMainThread(findInBackground(), callback == null ? null : callback::done);
    }

    /** The first match; fails with OBJECT_NOT_FOUND (101) when nothing matches. */
    public Task<T> getFirstInBackground() {
        return first(where);
    }

    public void getFirstInBackground(GetCallback<T> callback) {
        Parse.callbackOnMainThread(getFirstInBackground(), callback == null ? null : callback::done);
    }

    /** The object with this id (and the query's other constraints); 101 if there is none. */
    public T get(String objectId) throws ParseException {
        return Parse.await(getInBackground(objectId));
    }

    public Task<T> getInBackground(String objectId) {
        Map<String, Object> byId = new LinkedHashMap<>(where);
        byId.put("objectId", objectId);
        return first(byId);
    }

    public void getInBackground(String objectId, GetCallback<T> callback) {
        Parse.callbackOnMainThread(getInBackground(objectId), callback == null ? null : callback::done);
    }

    public Task<Integer> countInBackground() {
        return send(where, 0, true).onSuccess(task -> task.getResult().optInt("count"));
    }

    public void countInBackground(CountCallback callback) {
        Parse.callbackOnMainThread(countInBackground(),
                callback == null ? null : (count, e) -> callback.done(count == null ? 0 : count, e));
    }
}
