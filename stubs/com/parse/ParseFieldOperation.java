// Stand-in for the Parse Android SDK's ParseFieldOperation: a pending change to one field of a ParseObject.
package com.parse;

/**
 * A change made locally and sent on the next save: it updates the local value at once (apply),
 * folds into an earlier pending change of the same key (mergeWithPrevious), and is sent as REST
 * JSON (encode).
 */
public interface ParseFieldOperation {
    Object encode();

    Object apply(Object oldValue);

    ParseFieldOperation mergeWithPrevious(ParseFieldOperation previous);
}
