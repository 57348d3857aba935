// Stand-in for the Parse Android SDK's ParseIncrementOperation: a number field increased on the server.
package com.parse;

/** Public here because the app's PaymentsActivity builds one for performOperation. */
public class ParseIncrementOperation implements ParseFieldOperation {
    final Number amount;

    public ParseIncrementOperation(Number amount) {
        this.amount = amount;
    }

    @Override
    public Object encode() {
        return ParseEncoder.json("__op", "Increment", "amount", amount);
    }

    @Override
    public Object apply(Object oldValue) {
        if (oldValue != null && !(oldValue instanceof Number)) {
            throw new IllegalArgumentException("You cannot increment a non-number.");
        }
        Number old = oldValue == null ? 0 : (Number) oldValue;
        if (old instanceof Double || old instanceof Float || amount instanceof Double || amount instanceof Float) {
            return old.doubleValue() + amount.doubleValue();
        }
        long sum = old.longValue() + amount.longValue();
        boolean isInt = sum == (int) sum && !(old instanceof Long) && !(amount instanceof Long);
        return isInt ? (Number) (int) sum : (Number) sum;
    }

    @Override
    public ParseFieldOperation mergeWithPrevious(ParseFieldOperation previous) {
        if (previous instanceof ParseIncrementOperation) {
            return new ParseIncrementOperation((Number) apply(((ParseIncrementOperation) previous).amount));
        }
        return ParseSetOperation.after(this, previous);
    }
}
