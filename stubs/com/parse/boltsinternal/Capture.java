// Stand-in for the Parse Android SDK's boltsinternal Capture: a mutable holder for lambdas.
package com.parse.boltsinternal;

public class Capture<T> {
    private T value;

    public Capture() {
    }

    public Capture(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}
