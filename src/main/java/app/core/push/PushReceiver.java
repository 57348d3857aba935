package app.core.push;

/**
 * Names the push side in the log: CustomPushReceiver tags the errors of the notifications it
 * builds with this class's simple name.
 */
public final class PushReceiver {

    /**
     * Never instantiated; only the class's simple name is used.
     */
    private PushReceiver() {
    }
}
