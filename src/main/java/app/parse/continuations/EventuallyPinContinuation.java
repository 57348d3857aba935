package app.parse.continuations;

import com.parse.EventuallyPin;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

/**
 * Hands the stored pin and the finished task to EventuallyPin.afterPinned, then yields that pin.
 */
public final class EventuallyPinContinuation implements Continuation {
    public final EventuallyPin pin;

    public EventuallyPinContinuation(EventuallyPin eventuallyPin) {
        this.pin = eventuallyPin;
    }

    @Override
    public final Object then(Task task) {
        EventuallyPin.afterPinned(this.pin, task);
        return this.pin;
    }
}
