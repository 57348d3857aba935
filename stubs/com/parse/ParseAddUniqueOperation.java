// Stand-in for the Parse Android SDK's ParseAddUniqueOperation: objects added to an array field unless present.
package com.parse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class ParseAddUniqueOperation implements ParseFieldOperation {
    final List<Object> objects;

    ParseAddUniqueOperation(Collection<?> objects) {
        this.objects = new ArrayList<Object>(objects);
    }

    @Override
    public Object encode() {
        return ParseEncoder.json("__op", "AddUnique", "objects", ParseEncoder.encode(objects));
    }

    @Override
    public Object apply(Object oldValue) {
        // A JSONArray old value is rejected by listOf here, though the Parse SDK accepts one.
        List<Object> result = ParseAddOperation.listOf(oldValue);
        for (Object object : objects) {
            if (!ParseAddOperation.contains(result, object)) {
                result.add(object);
            }
        }
        return result;
    }

    @Override
    public ParseFieldOperation mergeWithPrevious(ParseFieldOperation previous) {
        if (previous instanceof ParseAddUniqueOperation) {
            return new ParseAddUniqueOperation((List<?>) apply(((ParseAddUniqueOperation) previous).objects));
        }
        return ParseSetOperation.after(this, previous);
    }
}
