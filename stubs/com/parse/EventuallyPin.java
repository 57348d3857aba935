// Stand-in for the Parse Android SDK's EventuallyPin: only the step the app's continuations name.
package com.parse;

import com.parse.boltsinternal.Task;

/** saveEventually saves at once in the stand-in, so pins are never stored. */
public final class EventuallyPin {
    /** After the pin has been stored, the chain continues with the pin itself. */
    public static EventuallyPin afterPinned(EventuallyPin pin, Task<?> task) {
        return pin;
    }
}
