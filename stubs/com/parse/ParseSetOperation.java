// Stand-in for the Parse Android SDK's ParseSetOperation: a field set to a value.
package com.parse;

class ParseSetOperation implements ParseFieldOperation {
    final Object value;

    ParseSetOperation(Object value) {
        this.value = value;
    }

    @Override
    public Object encode() {
        return ParseEncoder.encode(value);
    }

    @Override
    public Object apply(Object oldValue) {
        return value;
    }

    @Override
    public ParseFieldOperation mergeWithPrevious(ParseFieldOperation previous) {
        return this;
    }

    /** next after a previous change of another kind: after a set or delete it becomes a set. */
    static ParseFieldOperation after(ParseFieldOperation next, ParseFieldOperation previous) {
        if (previous == null) {
            return next;
        }
        if (previous instanceof ParseSetOperation || previous instanceof ParseDeleteOperation) {
            return new ParseSetOperation(next.apply(previous.apply(null)));
        }
        throw new IllegalArgumentException(next.getClass().getSimpleName() + " cannot follow "
                + previous.getClass().getSimpleName() + " before a save.");
    }
}
