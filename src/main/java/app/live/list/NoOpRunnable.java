package app.live.list;

/**
 * Shared singleton Runnable whose run does nothing; its constructor is private.
 */
public final class NoOpRunnable implements Runnable {

    public static final NoOpRunnable INSTANCE = new NoOpRunnable();

    private NoOpRunnable() {}

    @Override
    public final void run() {
    }

}
