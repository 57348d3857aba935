// Stand-in for the Parse Android SDK's ParseRemoveOperation: objects removed from an array field.
package com.parse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class ParseRemoveOperation implements ParseFieldOperation {
    final List<Object> objects;

    ParseRemoveOperation(Collection<?> objects) {
        this.objects = new ArrayList<Object>(objects);
    }

    @Override
    public Object encode() {
        return ParseEncoder.json("__op", "Remove", "objects", ParseEncoder.encode(objects));
    }

    @Override
    public Object apply(Object oldValue) {
        List<Object> result = new ArrayList<>();
        for (Object item : ParseAddOperation.listOf(oldValue)) {
            if (!ParseAddOperation.contains(objects, item)) {
                result.add(item);
            }
        }
        return result;
    }

    @Override
    public ParseFieldOperation mergeWithPrevious(ParseFieldOperation previous) {
        if (previous instanceof ParseRemoveOperation) {
            return new ParseRemoveOperation((List<?>) new ParseAddUniqueOperation(objects)
                    .apply(((ParseRemoveOperation) previous).objects));
        }
        return ParseSetOperation.after(this, previous);
    }
}
