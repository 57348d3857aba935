// Stand-in for the Parse Android SDK's boltsinternal AggregateException: several errors of Task.whenAll.
package com.parse.boltsinternal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AggregateException extends Exception {
    private final List<Throwable> innerThrowables;

    public AggregateException(String message, List<? extends Throwable> innerThrowables) {
        // A null list throws here; Bolts accepts null.
        super(message, innerThrowables.isEmpty() ? null : innerThrowables.get(0));
        this.innerThrowables = Collections.unmodifiableList(new ArrayList<Throwable>(innerThrowables));
    }

    public List<Throwable> getInnerThrowables() {
        return innerThrowables;
    }
}
