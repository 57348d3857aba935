// Stand-in for the Parse Android SDK's ParseObject: one row of a parse-server class, read and saved over REST.
package com.parse;

import android.os.Parcel;
import android.os.Parcelable;

import com.parse.boltsinternal.Task;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Values are kept as Java objects (String, Number, Boolean, Date, List, Map, ParseObject,
 * ParseFile, ParseGeoPoint). Each change is also kept as a pending operation per key; a save sends
 * only those and merges the server's objectId, createdAt and updatedAt. Objects decoded from the
 * server are instances of the subclass registered for their class name.
 */
public class ParseObject implements Parcelable {
    private static final String AUTOMATIC = "_Automatic";
    private static final Map<String, Class<? extends ParseObject>> SUBCLASSES = new HashMap<>();
    private static final ThreadLocal<Set<ParseObject>> SAVING = new ThreadLocal<>();

    private final String className;
    private final Object saveLock = new Object();
    private final Map<String, Object> data = new HashMap<>();
    private Map<String, ParseFieldOperation> operations = new LinkedHashMap<>();
    private String objectId;
    private Date createdAt;
    private Date updatedAt;
    private boolean dataAvailable = true;

    /** For subclasses: the class name comes from their @ParseClassName. */
    protected ParseObject() {
        this(AUTOMATIC);
    }

    /** A new object of the given class; "_Automatic" takes the name from @ParseClassName. */
    public ParseObject(String theClassName) {
        String name = AUTOMATIC.equals(theClassName) ? classNameOf(getClass()) : theClassName;
        if (name == null || name.isEmpty()) {
            throw new IllegalArgumentException("No class name for " + getClass().getName() + ": add @ParseClassName.");
        }
        className = name;
        // Here a subclass registers itself by being constructed; the SDK instead throws
        // IllegalArgumentException unless registerSubclass ran for it first.
        if (getClass() != ParseObject.class && AUTOMATIC.equals(theClassName)) {
            registerIfMoreSpecific(getClass(), name);
        }
    }

    // ----- subclass registry

    /** Makes objects of the subclass's @ParseClassName decode as instances of subclass. */
    public static void registerSubclass(Class<? extends ParseObject> subclass) {
        String name = classNameOf(subclass);
        if (name == null) {
            throw new IllegalArgumentException("No @ParseClassName on " + subclass.getName() + ".");
        }
        synchronized (SUBCLASSES) {
            SUBCLASSES.put(name, subclass);
        }
    }

    /** A class seen in use is registered unless a subclass of it already is. */
    static void registerIfMoreSpecific(Class<? extends ParseObject> subclass, String name) {
        synchronized (SUBCLASSES) {
            Class<? extends ParseObject> known = SUBCLASSES.get(name);
            if (known == null || (known != subclass && known.isAssignableFrom(subclass))) {
                SUBCLASSES.put(name, subclass);
            }
        }
    }

    static String classNameOf(Class<?> type) {
        ParseClassName annotation = type.getAnnotation(ParseClassName.class);
        return annotation == null ? null : annotation.value();
    }

    static Class<? extends ParseObject> subclassFor(String className) {
        synchronized (SUBCLASSES) {
            Class<? extends ParseObject> type = SUBCLASSES.get(className);
            return type != null ? type : "_User".equals(className) ? ParseUser.class : ParseObject.class;
        }
    }

    /** A new, empty object of the class registered for className. */
    public static ParseObject create(String className) {
        Class<? extends ParseObject> type = subclassFor(className);
        return type == ParseObject.class ? new ParseObject(className) : instantiate(type);
    }

    /** An object holding only its objectId (a pointer); fetch it to read its fields. */
    public static ParseObject createWithoutData(String className, String objectId) {
        ParseObject object = create(className);
        object.objectId = objectId;
        object.dataAvailable = false;
        return object;
    }

    @SuppressWarnings("unchecked")
    public static <T extends ParseObject> T createWithoutData(Class<T> subclass, String objectId) {
        return (T) createWithoutData(classNameOf(subclass), objectId);
    }

    private static <T extends ParseObject> T instantiate(Class<T> type) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + type.getName() + " (no no-argument constructor).", e);
        }
    }

    /**
     * An object decoded from REST or LiveQuery JSON (fields plus objectId, createdAt, updatedAt),
     * as an instance of the subclass registered for its "className" (else defaultClassName).
     */
    public static ParseObject fromJSON(JSONObject json, String defaultClassName) {
        String name = json.optString("className");
        ParseObject object = create(name.isEmpty() ? defaultClassName : name);
        object.mergeFromServer(json, true);
        return object;
    }

    // ----- identity and state

    public String getClassName() {
        return className;
    }

    public synchronized String getObjectId() {
        return objectId;
    }

    /** Null until the object has been saved. */
    public synchronized Date getCreatedAt() {
        return createdAt;
    }

    public synchronized Date getUpdatedAt() {
        return updatedAt;
    }

    /** False for a pointer that has not been fetched. */
    public synchronized boolean isDataAvailable() {
        return dataAvailable;
    }

    public synchronized boolean isDirty() {
        return objectId == null || !operations.isEmpty();
    }

    public synchronized boolean isDirty(String key) {
        return operations.containsKey(key);
    }

    // ----- reading (a missing key or a value of another type gives null, false or 0)

    public synchronized Object get(String key) {
        return data.get(key);
    }

    public boolean has(String key) {
        return get(key) != null;
    }

    public String getString(String key) {
        Object value = get(key);
        return value instanceof String ? (String) value : null;
    }

    public boolean getBoolean(String key) {
        Object value = get(key);
        return value instanceof Boolean && (Boolean) value;
    }

    public Number getNumber(String key) {
        Object value = get(key);
        return value instanceof Number ? (Number) value : null;
    }

    public int getInt(String key) {
        Number value = getNumber(key);
        return value == null ? 0 : value.intValue();
    }

    public long getLong(String key) {
        Number value = getNumber(key);
        return value == null ? 0 : value.longValue();
    }

    public double getDouble(String key) {
        Number value = getNumber(key);
        return value == null ? 0 : value.doubleValue();
    }

    public Date getDate(String key) {
        Object value = get(key);
        return value instanceof Date ? (Date) value : null;
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getList(String key) {
        Object value = get(key);
        return value instanceof List ? (List<T>) value : null;
    }

    public ParseObject getParseObject(String key) {
        Object value = get(key);
        return value instanceof ParseObject ? (ParseObject) value : null;
    }

    public ParseUser getParseUser(String key) {
        Object value = get(key);
        return value instanceof ParseUser ? (ParseUser) value : null;
    }

    public ParseFile getParseFile(String key) {
        Object value = get(key);
        return value instanceof ParseFile ? (ParseFile) value : null;
    }

    public ParseGeoPoint getParseGeoPoint(String key) {
        Object value = get(key);
        return value instanceof ParseGeoPoint ? (ParseGeoPoint) value : null;
    }

    // ----- changing (each change is kept as a pending operation until saved)

    public void put(String key, Object value) {
        if (key == null) {
            throw new IllegalArgumentException("key may not be null.");
        }
        // A null value removes the field here, while the SDK's put throws IllegalArgumentException
        // for a null value.
        performOperation(key, new ParseSetOperation(value == JSONObject.NULL ? null : value));
    }

    public void remove(String key) {
        performOperation(key, ParseDeleteOperation.INSTANCE);
    }

    public void increment(String key) {
        increment(key, 1);
    }

    public void increment(String key, Number amount) {
        performOperation(key, new ParseIncrementOperation(amount));
    }

    public void add(String key, Object value) {
        addAll(key, Collections.singletonList(value));
    }

    public void addAll(String key, Collection<?> values) {
        performOperation(key, new ParseAddOperation(values));
    }

    public void addUnique(String key, Object value) {
        addAllUnique(key, Collections.singletonList(value));
    }

    public void addAllUnique(String key, Collection<?> values) {
        performOperation(key, new ParseAddUniqueOperation(values));
    }

    public void removeAll(String key, Collection<?> values) {
        performOperation(key, new ParseRemoveOperation(values));
    }

    /** Applies the change to the local value and queues it for the next save. */
    public synchronized void performOperation(String key, ParseFieldOperation operation) {
        setLocal(key, operation.apply(data.get(key)));
        operations.put(key, operation.mergeWithPrevious(operations.get(key)));
    }

    private void setLocal(String key, Object value) {
        if (value == null) {
            data.remove(key);
        } else {
            data.put(key, value);
        }
    }

    /** Drops a local value without recording a change (ParseUser drops the password once sent). */
    synchronized void forget(String key) {
        data.remove(key);
    }

    // ----- server state

    /**
     * Merges REST or LiveQuery JSON. complete = the JSON holds every field (a fetch or query
     * result), so fields it lacks are dropped; changes still pending stay applied on top.
     */
    synchronized void mergeFromServer(JSONObject json, boolean complete) {
        if (complete) {
            data.clear();
            dataAvailable = true;
        }
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.opt(key);
            if (key.equals("objectId")) {
                objectId = ParseDecoder.string(json, key);
            } else if (key.equals("createdAt") || key.equals("updatedAt")) {
                Date date = ParseEncoder.parseDate(value instanceof JSONObject
                        ? ((JSONObject) value).optString("iso") : String.valueOf(value));
                if (key.equals("createdAt")) {
                    createdAt = date;
                } else {
                    updatedAt = date;
                }
            } else if (!key.equals("className") && !key.equals("__type") && !mergeSpecialKey(key, value)) {
                setLocal(key, ParseDecoder.decode(value));
            }
        }
        if (updatedAt == null) {
            updatedAt = createdAt;
        }
        if (complete) {
            for (Map.Entry<String, ParseFieldOperation> pending : operations.entrySet()) {
                setLocal(pending.getKey(), pending.getValue().apply(data.get(pending.getKey())));
            }
        }
    }

    /** Hook for keys that are not plain fields (ParseUser takes sessionToken). */
    boolean mergeSpecialKey(String key, Object jsonValue) {
        return false;
    }

    /** Hook run after a save or fetch has merged the server's reply (ParseUser persists itself). */
    void onServerDataChanged() {
    }

    /** Everything known about the object, as the server would send it; nested objects whole. */
    JSONObject toFullJSON(Set<ParseObject> path) {
        Map<String, Object> snapshot;
        JSONObject json = ParseEncoder.json("className", className);
        synchronized (this) {
            snapshot = new HashMap<>(data);
            ParseEncoder.put(json, "objectId", objectId == null ? JSONObject.NULL : objectId);
            if (createdAt != null) {
                ParseEncoder.put(json, "createdAt", ParseEncoder.formatDate(createdAt));
                ParseEncoder.put(json, "updatedAt", ParseEncoder.formatDate(updatedAt));
            }
        }
        path.add(this);
        for (Map.Entry<String, Object> entry : snapshot.entrySet()) {
            ParseEncoder.put(json, entry.getKey(), ParseEncoder.encode(entry.getValue(), path));
        }
        return json;
    }

    JSONObject toFullJSON() {
        return toFullJSON(Collections.newSetFromMap(new IdentityHashMap<ParseObject, Boolean>()));
    }

    String classPath() {
        return "classes/" + className;
    }

    // ----- saving

    public final void save() throws ParseException {
        Parse.await(saveInBackground());
    }

    public final Task<Void> saveInBackground() {
        return Task.callInBackground(() -> {
            saveNow();
            return null;
        });
    }

    public final void saveInBackground(SaveCallback callback) {
        Parse.callbackOnMainThread(saveInBackground(), callback == null ? null : (ignored, e) -> callback.done(e));
    }

    /** Saves now, as saveInBackground does: the stand-in keeps no offline queue. */
    public final Task<Void> saveEventually() {
        return saveInBackground();
    }

    public final void saveEventually(SaveCallback callback) {
        saveInBackground(callback);
    }

    /**
     * Saves the unsaved objects and files this one points to, then POSTs (new) or PUTs (existing)
     * the pending operations; on failure they stay pending. One save per object at a time.
     */
    void saveNow() throws ParseException {
        Set<ParseObject> saving = SAVING.get();
        if (saving == null) {
            saving = Collections.newSetFromMap(new IdentityHashMap<ParseObject, Boolean>());
            SAVING.set(saving);
        }
        saving.add(this);
        try {
            synchronized (saveLock) {
                saveChildren(saving);
                Map<String, ParseFieldOperation> sent;
                String id;
                synchronized (this) {
                    sent = operations;
                    operations = new LinkedHashMap<>();
                    id = objectId;
                }
                if (id != null && sent.isEmpty()) {
                    return;
                }
                try {
                    JSONObject body = new JSONObject();
                    for (Map.Entry<String, ParseFieldOperation> entry : sent.entrySet()) {
                        ParseEncoder.put(body, entry.getKey(), entry.getValue().encode());
                    }
                    mergeFromServer(ParseRESTCommand.withCurrentSession(id == null ? "POST" : "PUT",
                            id == null ? classPath() : classPath() + "/" + id, body).execute(), false);
                } catch (ParseException | RuntimeException e) {
                    synchronized (this) {
                        for (Map.Entry<String, ParseFieldOperation> later : operations.entrySet()) {
                            sent.put(later.getKey(), later.getValue().mergeWithPrevious(sent.get(later.getKey())));
                        }
                        operations = sent;
                    }
                    throw e;
                }
                onServerDataChanged();
            }
        } finally {
            saving.remove(this);
            if (saving.isEmpty()) {
                SAVING.remove();
            }
        }
    }

    private void saveChildren(Set<ParseObject> saving) throws ParseException {
        List<Object> values = new ArrayList<>();
        synchronized (this) {
            for (String key : operations.keySet()) {
                values.add(data.get(key));
            }
        }
        for (int i = 0; i < values.size(); i++) {
            Object value = values.get(i);
            if (value instanceof Collection) {
                values.addAll((Collection<?>) value);
            } else if (value instanceof Map) {
                values.addAll(((Map<?, ?>) value).values());
            } else if (value instanceof ParseFile && ((ParseFile) value).isDirty()) {
                ((ParseFile) value).saveNow(null);
            } else if (value instanceof ParseObject && ((ParseObject) value).getObjectId() == null
                    && !saving.contains(value)) {
                ((ParseObject) value).saveNow();
            }
        }
    }

    /** Deep-save step: the children's saves have finished, so raise the shared flag. */
    public static Void markChildrenSaved(AtomicBoolean flag, Task<?> task) {
        flag.set(true);
        return null;
    }

    // ----- fetching

    @SuppressWarnings("unchecked")
    public <T extends ParseObject> T fetch() throws ParseException {
        Parse.await(fetchInBackground());
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public final <T extends ParseObject> Task<T> fetchInBackground() {
        return Task.callInBackground(() -> {
            if (getObjectId() == null) {
                throw new ParseException(ParseException.MISSING_OBJECT_ID, "No objectId to fetch.");
            }
            String path = classPath() + "/" + getObjectId();
            mergeFromServer(ParseRESTCommand.withCurrentSession("GET", path, null).execute(), true);
            onServerDataChanged();
            return (T) this;
        });
    }

    public final <T extends ParseObject> void fetchInBackground(GetCallback<T> callback) {
        Parse.callbackOnMainThread(fetchInBackground(), callback == null ? null : callback::done);
    }

    /** Fetches (blocking) only if this is a pointer whose fields have not been loaded. */
    @SuppressWarnings("unchecked")
    public <T extends ParseObject> T fetchIfNeeded() throws ParseException {
        return isDataAvailable() ? (T) this : fetch();
    }

    @SuppressWarnings("unchecked")
    public final <T extends ParseObject> Task<T> fetchIfNeededInBackground() {
        return isDataAvailable() ? Task.forResult((T) this) : fetchInBackground();
    }

    public final <T extends ParseObject> void fetchIfNeededInBackground(GetCallback<T> callback) {
        Parse.callbackOnMainThread(fetchIfNeededInBackground(), callback == null ? null : callback::done);
    }

    // ----- deleting

    public final Task<Void> deleteInBackground() {
        return Task.callInBackground(() -> {
            if (getObjectId() != null) {
                ParseRESTCommand.withCurrentSession("DELETE", classPath() + "/" + getObjectId(), null).execute();
            }
            return null;
        });
    }

    public final void deleteInBackground(DeleteCallback callback) {
        Parse.callbackOnMainThread(deleteInBackground(), callback == null ? null : (ignored, e) -> callback.done(e));
    }

    /** Deletes now, as deleteInBackground does: the stand-in keeps no offline queue. */
    public final Task<Void> deleteEventually() {
        return deleteInBackground();
    }

    // ----- Parcelable: intents carry the object whole; unsaved changes travel as plain sets

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        List<String> dirtyKeys;
        boolean available;
        synchronized (this) {
            dirtyKeys = new ArrayList<>(operations.keySet());
            available = dataAvailable;
        }
        dest.writeString(getClass().getName());
        dest.writeString(toFullJSON().toString());
        dest.writeStringList(dirtyKeys);
        dest.writeInt(available ? 1 : 0);
    }

    public static final Parcelable.Creator<ParseObject> CREATOR = new Parcelable.Creator<ParseObject>() {
        @Override
        public ParseObject createFromParcel(Parcel source) {
            String javaClass = source.readString();
            JSONObject json;
            try {
                json = new JSONObject(source.readString());
            } catch (JSONException e) {
                throw new IllegalStateException("Corrupt ParseObject parcel.", e);
            }
            List<String> dirtyKeys = source.createStringArrayList();
            boolean available = source.readInt() == 1;
            ParseObject object;
            try {
                object = instantiate(Class.forName(javaClass, true, ParseObject.class.getClassLoader())
                        .asSubclass(ParseObject.class));
            } catch (ClassNotFoundException | IllegalStateException e) {
                object = create(json.optString("className"));
            }
            object.mergeFromServer(json, true);
            synchronized (object) {
                object.dataAvailable = available;
                for (String key : dirtyKeys) {
                    object.operations.put(key, new ParseSetOperation(object.data.get(key)));
                }
            }
            return object;
        }

        @Override
        public ParseObject[] newArray(int size) {
            return new ParseObject[size];
        }
    };

    @Override
    public String toString() {
        return className + "(" + getObjectId() + ")";
    }
}
