// Stand-in for the Parse Android SDK's ParseDeleteOperation: a field removed from the object.
package com.parse;

class ParseDeleteOperation implements ParseFieldOperation {
    static final ParseDeleteOperation INSTANCE = new ParseDeleteOperation();

    @Override
    public Object encode() {
        return ParseEncoder.json("__op", "Delete");
    }

    @Override
    public Object apply(Object oldValue) {
        return null;
    }

    @Override
    public ParseFieldOperation mergeWithPrevious(ParseFieldOperation previous) {
        return this;
    }
}
