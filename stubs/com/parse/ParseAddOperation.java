// Stand-in for the Parse Android SDK's ParseAddOperation: objects appended to an array field.
package com.parse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class ParseAddOperation implements ParseFieldOperation {
    final List<Object> objects;

    ParseAddOperation(Collection<?> objects) {
        this.objects = new ArrayList<Object>(objects);
    }

    @Override
    public Object encode() {
        return ParseEncoder.json("__op", "Add", "objects", ParseEncoder.encode(objects));
    }

    @Override
    public Object apply(Object oldValue) {
        List<Object> result = listOf(oldValue);
        result.addAll(objects);
        return result;
    }

    @Override
    public ParseFieldOperation mergeWithPrevious(ParseFieldOperation previous) {
        if (previous instanceof ParseAddOperation) {
            return new ParseAddOperation((List<?>) apply(((ParseAddOperation) previous).objects));
        }
        return ParseSetOperation.after(this, previous);
    }

    /** A modifiable copy of an array value; null is an empty list. */
    static List<Object> listOf(Object value) {
        // Only a Collection counts as an array here; the Parse SDK also accepts a JSONArray old
        // value.
        if (value != null && !(value instanceof Collection)) {
            throw new IllegalArgumentException("The field does not hold an array.");
        }
        return value == null ? new ArrayList<>() : new ArrayList<Object>((Collection<?>) value);
    }

    /** Array membership: ParseObjects match by class and objectId, other values by equals. */
    static boolean contains(List<?> list, Object value) {
        for (Object item : list) {
            if (item instanceof ParseObject && value instanceof ParseObject) {
                ParseObject x = (ParseObject) item;
                ParseObject y = (ParseObject) value;
                if (x == y || (x.getObjectId() != null && x.getObjectId().equals(y.getObjectId())
                        && x.getClassName().equals(y.getClassName()))) {
                    return true;
                }
            } else if (item == null ? value == null : item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
