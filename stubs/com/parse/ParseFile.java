// Stand-in for the Parse Android SDK's ParseFile: a file uploaded with POST /files/{name} and read from its URL.
package com.parse;

import android.content.Context;

import app.parse.continuations.ProgressCallableCall;

import com.parse.boltsinternal.Task;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * Made from bytes or a local file and then saved (uploaded), or decoded from the server with its
 * name and URL and downloaded on demand into the app's cache dir. Progress reaches a
 * ProgressCallback on the main thread as a percentage.
 */
public class ParseFile {
    private String name;
    private String url;
    private String contentType;
    private byte[] data;
    private File localFile;

    private ParseFile() {
    }

    public ParseFile(byte[] data) {
        this("file", data, null);
    }

    public ParseFile(String name, byte[] data) {
        this(name, data, null);
    }

    public ParseFile(String name, byte[] data, String contentType) {
        this.name = name;
        this.data = data;
        this.contentType = contentType;
    }

    public ParseFile(File file) {
        this.name = file.getName();
        this.localFile = file;
    }

    static ParseFile fromServer(String name, String url) {
        ParseFile file = new ParseFile();
        file.name = name;
        file.url = url;
        return file;
    }

    /** Once saved, the name the server gave the file (it adds a unique prefix). */
    public synchronized String getName() {
        return name;
    }

    /** Null until saved. */
    public synchronized String getUrl() {
        return url;
    }

    public boolean isDirty() {
        return getUrl() == null;
    }

    // ----- upload

    public void save() throws ParseException {
        Parse.await(saveInBackground());
    }

    public Task<Void> saveInBackground() {
        return upload(null);
    }

    public void saveInBackground(SaveCallback saveCallback) {
        saveInBackground(saveCallback, null);
    }

    public void saveInBackground(SaveCallback saveCallback, ProgressCallback progressCallback) {
        Parse.callbackOnMainThread(upload(progressCallback),
                saveCallback == null ? null : (ignored, e) -> saveCallback.done(e));
    }

    private Task<Void> upload(ProgressCallback progressCallback) {
        return Task.callInBackground(() -> {
            saveNow(progressCallback);
            return null;
        });
    }

    synchronized void saveNow(ProgressCallback progressCallback) throws ParseException {
        if (url != null) {
            return;
        }
        String type = contentType != null ? contentType : URLConnection.guessContentTypeFromName(name);
        MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
        long length = data != null ? data.length : localFile.length();
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return mediaType;
            }

            @Override
            public long contentLength() {
                return length;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                try (InputStream in = data != null ? new ByteArrayInputStream(data) : new FileInputStream(localFile)) {
                    copy(in, sink.outputStream(), length, progressCallback, 99);
                }
            }
        };
        String target = HttpUrl.get(Parse.getServer()).newBuilder().addPathSegment("files")
                .addPathSegment(name == null || name.isEmpty() ? "file" : name).build().toString();
        JSONObject reply = ParseRequest.executeJson(
                ParseRequest.newBuilder(target, ParseUser.getCurrentSessionToken()).post(body).build());
        name = reply.optString("name", name);
        url = ParseDecoder.string(reply, "url");
        progress(progressCallback, 100);
    }

    // ----- download

    public byte[] getData() throws ParseException {
        return Parse.await(getDataInBackground());
    }

    public Task<byte[]> getDataInBackground() {
        return Task.callInBackground(() -> {
            synchronized (this) {
                if (data != null) {
                    return data;
                }
            }
            try (InputStream in = new FileInputStream(fetchNow(null))) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                copy(in, out, -1, null, 0);
                return out.toByteArray();
            }
        });
    }

    public void getDataInBackground(GetDataCallback callback) {
        Parse.callbackOnMainThread(getDataInBackground(), callback == null ? null : callback::done);
    }

    public Task<File> getFileInBackground(ProgressCallback progressCallback) {
        return Task.callInBackground(() -> fetchNow(progressCallback));
    }

    public void getFileInBackground(GetFileCallback callback) {
        getFileInBackground(callback, null);
    }

    public void getFileInBackground(GetFileCallback callback, ProgressCallback progressCallback) {
        Parse.callbackOnMainThread(getFileInBackground(progressCallback), callback == null ? null : callback::done);
    }

    /** The file on disk: the local one, the cached download, or a new download of the URL. */
    private synchronized File fetchNow(ProgressCallback progressCallback) throws ParseException {
        if (localFile != null) {
            return localFile;
        }
        Context context = Parse.getApplicationContext();
        File dir = new File(context != null ? context.getCacheDir() : new File(System.getProperty("java.io.tmpdir")),
                "com.parse/files");
        File target = new File(dir, (name != null ? name : Integer.toHexString(url.hashCode())).replace('/', '_'));
        if (target.exists()) {
            progress(progressCallback, 100);
            return target;
        }
        dir.mkdirs();
        File partial = new File(target.getPath() + ".part");
        try (OutputStream out = new FileOutputStream(partial)) {
            if (data != null) {
                out.write(data);
            } else if (url == null) {
                throw new ParseException(ParseException.MISSING_OBJECT_ID, "This ParseFile has no data and no URL.");
            } else {
                Request request = ParseRequest.newBuilder(url, null).build();
                try (Response response = Parse.getHttpClient().newCall(request).execute()) {
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new ParseException(response.code() == 404 ? ParseException.OBJECT_NOT_FOUND
                                : ParseException.CONNECTION_FAILED, "Download failed: HTTP " + response.code());
                    }
                    copy(response.body().byteStream(), out, response.body().contentLength(), progressCallback, 100);
                }
            }
        } catch (IOException e) {
            throw new ParseException(ParseException.CONNECTION_FAILED, "i/o failure: " + e.getMessage(), e);
        }
        if (!partial.renameTo(target)) {
            throw new ParseException(ParseException.OTHER_CAUSE, "Cannot move " + partial + " to " + target);
        }
        return target;
    }

    private static void copy(InputStream in, OutputStream out, long total, ProgressCallback callback, int maxPercent)
            throws IOException {
        byte[] buffer = new byte[8192];
        long done = 0;
        int lastPercent = -1;
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
            done += n;
            int percent = total > 0 ? (int) Math.min(maxPercent, done * 100 / total) : -1;
            if (percent > lastPercent) {
                lastPercent = percent;
                progress(callback, percent);
            }
        }
        out.flush();
    }

    private static void progress(ProgressCallback callback, int percent) {
        if (callback != null) {
            Task.call(new ProgressCallableCall(callback, percent), Task.UI_THREAD_EXECUTOR);
        }
    }
}
