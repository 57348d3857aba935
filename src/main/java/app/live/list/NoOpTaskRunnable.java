/*
 * Another do-nothing Runnable, built once into INSTANCE because its constructor is private.
 */
package app.live.list;

public final class NoOpTaskRunnable implements Runnable {

    public static final NoOpTaskRunnable INSTANCE = new NoOpTaskRunnable();

    private NoOpTaskRunnable() {
    }

    @Override
    public final void run() {
    }

}
