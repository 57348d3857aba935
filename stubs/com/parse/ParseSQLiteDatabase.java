// Stand-in for the Parse Android SDK's ParseSQLiteDatabase: only the pass-through steps the app's continuations name.
package com.parse;

import com.parse.boltsinternal.Task;

/**
 * The stand-in has no local datastore, so there is no database to open. Each stage (after open,
 * beginTransaction, setTransactionSuccessful, endTransaction, close) hands the task on unchanged.
 */
public final class ParseSQLiteDatabase {
    private ParseSQLiteDatabase() {
    }

    /** After open. */
    public static <T> Task<T> afterOpen(Task<T> task) {
        return task;
    }

    /** After beginTransaction. */
    public static <T> Task<T> afterBeginTransaction(Task<T> task) {
        return task;
    }

    /** After setTransactionSuccessful. */
    public static <T> Task<T> afterSetTransactionSuccessful(Task<T> task) {
        return task;
    }

    /** After endTransaction. */
    public static <T> Task<T> afterEndTransaction(Task<T> task) {
        return task;
    }

    /** After close. */
    public static <T> Task<T> afterClose(Task<T> task) {
        return task;
    }
}
