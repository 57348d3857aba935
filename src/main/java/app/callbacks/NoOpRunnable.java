/*
 * A shared Runnable whose run does nothing; the private constructor keeps INSTANCE the only one.
 */
package app.callbacks;

public final class NoOpRunnable implements Runnable {
    public final static NoOpRunnable INSTANCE = new NoOpRunnable();

    private NoOpRunnable() {

    }

    @Override
    public void run() {

    }
}
