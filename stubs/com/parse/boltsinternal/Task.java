// Stand-in for the Parse Android SDK's boltsinternal Task: a result that arrives later, with continuations.
package com.parse.boltsinternal;

import android.os.Handler;
import android.os.Looper;

import app.parse.continuations.NullTaskContinuation;
import app.parse.continuations.tasks.CallableCaptureContinuation;
import app.parse.continuations.tasks.CallableRunnable;
import app.parse.continuations.tasks.CancellableChainContinuation;
import app.parse.continuations.tasks.CancellableCompletionContinuation;
import app.parse.continuations.tasks.CancellableFaultContinuation;
import app.parse.continuations.tasks.ExecutorTransferContinuation;
import app.parse.continuations.tasks.ExecutorTransferErrorContinuation;
import app.parse.continuations.tasks.TaskAllContinuation;
import app.parse.continuations.tasks.TaskContinuationRunnable;
import app.parse.continuations.tasks.TaskFaultRunnable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The outcome of some work: a result, an error or cancellation. The steps that make up its
 * machinery (running a callable, continueWith, continueWithTask, onSuccess, whenAll, continueWhile)
 * are the continuation classes of app.parse.continuations.tasks, which call back into the static
 * steps below (runCallable, runContinueWith, scheduleContinueWith, ...).
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class Task<TResult> {
    /** Runs network and disk work. */
    public static final ExecutorService BACKGROUND_EXECUTOR = Executors.newCachedThreadPool(daemon("parse-background"));
    /** Runs the step on the thread that completes the task. */
    public static final Executor IMMEDIATE_EXECUTOR = Runnable::run;
    /** Posts to Android's main thread; the only place the Parse stand-in touches the main looper. */
    public static final Executor UI_THREAD_EXECUTOR = new MainThreadExecutor();

    private boolean completed;
    private boolean cancelled;
    private TResult result;
    private Exception error;
    private List<Continuation> continuations = new ArrayList<>();

    Task() {
    }

    boolean complete(boolean cancel, TResult value, Exception failure) {
        List<Continuation> waiting;
        synchronized (this) {
            if (completed) {
                return false;
            }
            completed = true;
            cancelled = cancel;
            result = value;
            error = failure;
            waiting = continuations;
            continuations = null;
            notifyAll();
        }
        for (Continuation continuation : waiting) {
            try {
                continuation.then(this);
            } catch (Exception e) {
                // Every exception, runtime ones included, is wrapped in IllegalStateException
                // here; Bolts rethrows a RuntimeException unchanged and wraps only checked
                // exceptions in RuntimeException.
                throw new IllegalStateException(e);
            }
        }
        return true;
    }

    public synchronized boolean isCompleted() {
        return completed;
    }

    public synchronized boolean isCancelled() {
        return cancelled;
    }

    public synchronized boolean isFaulted() {
        return error != null;
    }

    public synchronized TResult getResult() {
        return result;
    }

    public synchronized Exception getError() {
        return error;
    }

    public synchronized void waitForCompletion() throws InterruptedException {
        while (!completed) {
            wait();
        }
    }

    // ----- factories

    public static <T> Task<T> forResult(T value) {
        TaskCompletionSource<T> tcs = new TaskCompletionSource<>();
        tcs.setResult(value);
        return tcs.getTask();
    }

    public static <T> Task<T> forError(Exception error) {
        TaskCompletionSource<T> tcs = new TaskCompletionSource<>();
        tcs.setError(error);
        return tcs.getTask();
    }

    public static <T> Task<T> cancelled() {
        TaskCompletionSource<T> tcs = new TaskCompletionSource<>();
        tcs.setCancelled();
        return tcs.getTask();
    }

    public static <T> Task<T> call(Callable<T> callable, Executor executor) {
        TaskCompletionSource<T> tcs = new TaskCompletionSource<>();
        run(executor, new CallableRunnable(null, tcs, callable), tcs);
        return tcs.getTask();
    }

    public static <T> Task<T> callInBackground(Callable<T> callable) {
        return call(callable, BACKGROUND_EXECUTOR);
    }

    /** Completes when every task has: with null, the one error, an AggregateException, or cancelled. */
    public static Task<Void> whenAll(Collection<? extends Task<?>> tasks) {
        if (tasks.isEmpty()) {
            return forResult(null);
        }
        TaskCompletionSource<Void> tcs = new TaskCompletionSource<>();
        ArrayList<Exception> causes = new ArrayList<>();
        Object errorLock = new Object();
        AtomicInteger count = new AtomicInteger(tasks.size());
        AtomicBoolean isCancelled = new AtomicBoolean(false);
        for (Task<?> task : tasks) {
            ((Task) task).continueWith(new TaskAllContinuation(errorLock, causes, isCancelled, count, tcs));
        }
        return tcs.getTask();
    }

    // ----- continuations

    public <C> Task<C> continueWith(Continuation<TResult, C> continuation) {
        return continueWith(continuation, IMMEDIATE_EXECUTOR);
    }

    public <C> Task<C> continueWith(Continuation<TResult, C> continuation, Executor executor) {
        TaskCompletionSource<C> tcs = new TaskCompletionSource<>();
        if (!enqueue(new ExecutorTransferContinuation(tcs, continuation, executor, null))) {
            run(executor, new TaskContinuationRunnable(null, tcs, continuation, this), tcs);
        }
        return tcs.getTask();
    }

    public <C> Task<C> continueWithTask(Continuation<TResult, Task<C>> continuation) {
        return continueWithTask(continuation, IMMEDIATE_EXECUTOR);
    }

    public <C> Task<C> continueWithTask(Continuation<TResult, Task<C>> continuation, Executor executor) {
        TaskCompletionSource<C> tcs = new TaskCompletionSource<>();
        if (!enqueue(new ExecutorTransferErrorContinuation(tcs, continuation, executor, null))) {
            run(executor, new TaskFaultRunnable(null, tcs, continuation, this), tcs);
        }
        return tcs.getTask();
    }

    /** Runs the step only on success; an error or cancellation passes through unchanged. */
    public <C> Task<C> onSuccess(Continuation<TResult, C> continuation) {
        return onSuccess(continuation, IMMEDIATE_EXECUTOR);
    }

    public <C> Task<C> onSuccess(Continuation<TResult, C> continuation, Executor executor) {
        return continueWithTask(new CancellableChainContinuation(null, continuation), executor);
    }

    public <C> Task<C> onSuccessTask(Continuation<TResult, Task<C>> continuation) {
        return onSuccessTask(continuation, IMMEDIATE_EXECUTOR);
    }

    public <C> Task<C> onSuccessTask(Continuation<TResult, Task<C>> continuation, Executor executor) {
        return continueWithTask(new CancellableFaultContinuation(null, continuation), executor);
    }

    /** The same outcome without the result. */
    public Task<Void> makeVoid() {
        return onSuccess(NullTaskContinuation.INSTANCE);
    }

    /** Runs body again and again while predicate returns true. */
    public Task<Void> continueWhile(Callable<Boolean> predicate, Continuation<Void, Task<Void>> body) {
        return continueWhile(predicate, body, IMMEDIATE_EXECUTOR);
    }

    public Task<Void> continueWhile(Callable<Boolean> predicate, Continuation<Void, Task<Void>> body,
                                    Executor executor) {
        Capture<Continuation<Void, Task<Void>>> step = new Capture<>();
        step.set(new CallableCaptureContinuation(null, predicate, body, executor, step));
        return makeVoid().continueWithTask(step.get(), executor);
    }

    private synchronized boolean enqueue(Continuation continuation) {
        if (!completed) {
            continuations.add(continuation);
        }
        return !completed;
    }

    private static void run(Executor executor, Runnable step, TaskCompletionSource tcs) {
        try {
            executor.execute(step);
        } catch (RejectedExecutionException e) {
            // Only a rejection is caught, and the raw exception becomes the error; Bolts catches
            // any exception the executor throws and sets it wrapped in ExecutorException.
            tcs.setError(e);
        }
    }

    // ----- the steps that the continuation classes call

    /** Body of call(): runs the callable and stores its outcome. */
    public static <T> void runCallable(CancellationToken ct, TaskCompletionSource<T> tcs, Callable<T> callable) {
        if (ct != null && ct.isCancellationRequested()) {
            tcs.setCancelled();
            return;
        }
        try {
            tcs.setResult(callable.call());
        } catch (CancellationException e) {
            tcs.setCancelled();
        } catch (Exception e) {
            tcs.setError(e);
        }
    }

    /** Copies a finished task's outcome into tcs. */
    public static <T> Void copyOutcome(CancellationToken ct, TaskCompletionSource<T> tcs, Task<T> task) {
        if ((ct != null && ct.isCancellationRequested()) || task.isCancelled()) {
            tcs.setCancelled();
        } else if (task.isFaulted()) {
            tcs.setError(task.getError());
        } else {
            tcs.setResult(task.getResult());
        }
        return null;
    }

    /** continueWithTask step: runs the continuation, then forwards the outcome of the task it returns. */
    public static <T, C> void runContinueWithTask(CancellationToken ct, TaskCompletionSource<C> tcs, Continuation<T, Task<C>> continuation,
                                Task<T> task) {
        if (ct != null && ct.isCancellationRequested()) {
            tcs.setCancelled();
            return;
        }
        try {
            Task<C> next = continuation.then(task);
            if (next == null) {
                tcs.setResult(null);
            } else {
                next.continueWith(new CancellableCompletionContinuation(ct, tcs));
            }
        } catch (CancellationException e) {
            tcs.setCancelled();
        } catch (Exception e) {
            tcs.setError(e);
        }
    }

    /** continueWith step: the continuation's return value becomes the result. */
    public static <T, C> void runContinueWith(CancellationToken ct, TaskCompletionSource<C> tcs, Continuation<T, C> continuation,
                                Task<T> task) {
        if (ct != null && ct.isCancellationRequested()) {
            tcs.setCancelled();
            return;
        }
        try {
            tcs.setResult(continuation.then(task));
        } catch (CancellationException e) {
            tcs.setCancelled();
        } catch (Exception e) {
            tcs.setError(e);
        }
    }

    /** continueWhile step: if the predicate holds, run the body and then this step again. */
    public static Task<Void> runContinueWhile(CancellationToken ct, Callable<Boolean> predicate, Continuation<Void, Task<Void>> body,
                               Executor executor, Capture<Continuation<Void, Task<Void>>> step, Task<Void> task) {
        if (ct != null && ct.isCancellationRequested()) {
            return cancelled();
        }
        try {
            if (Boolean.TRUE.equals(predicate.call())) {
                // IMMEDIATE_EXECUTOR in this stub runs each step inline with no depth limit, so
                // every pass of the loop nests deeper on the same stack; Bolts' immediate executor
                // moves work to its background executor after 15 nested steps.
                return Task.<Void>forResult(null).onSuccessTask(body, executor).onSuccessTask(step.get(), executor);
            }
            return forResult(null);
        } catch (Exception e) {
            return forError(e);
        }
    }

    /** A pending task finished: schedule a continueWith step. */
    public static <T, C> Void scheduleContinueWith(TaskCompletionSource<C> tcs, Continuation<T, C> continuation, Executor executor,
                                CancellationToken ct, Task<T> task) {
        run(executor, new TaskContinuationRunnable(ct, tcs, continuation, task), tcs);
        return null;
    }

    /** A pending task finished: schedule a continueWithTask step. */
    public static <T, C> Void scheduleContinueWithTask(TaskCompletionSource<C> tcs, Continuation<T, Task<C>> continuation, Executor executor,
                                CancellationToken ct, Task<T> task) {
        run(executor, new TaskFaultRunnable(ct, tcs, continuation, task), tcs);
        return null;
    }

    /** onSuccessTask step: pass an error or cancellation on, else continue with the task it returns. */
    public static <T, C> Task<C> runOnSuccessTask(CancellationToken ct, Continuation<T, Task<C>> continuation, Task<T> task) {
        if (task.isFaulted()) {
            return forError(task.getError());
        }
        if (task.isCancelled() || (ct != null && ct.isCancellationRequested())) {
            return cancelled();
        }
        return task.continueWithTask(continuation);
    }

    /** onSuccess step: pass an error or cancellation on, else continue with the value it returns. */
    public static <T, C> Task<C> runOnSuccess(CancellationToken ct, Continuation<T, C> continuation, Task<T> task) {
        if (task.isFaulted()) {
            return forError(task.getError());
        }
        if (task.isCancelled() || (ct != null && ct.isCancellationRequested())) {
            return cancelled();
        }
        return task.continueWith(continuation);
    }

    /** whenAll step for one task: record its error or cancellation; the last one completes tcs. */
    public static Void recordWhenAllOutcome(Object errorLock, ArrayList<Exception> causes, AtomicBoolean isCancelled, AtomicInteger count,
                         TaskCompletionSource<Void> tcs, Task<?> task) {
        if (task.isFaulted()) {
            synchronized (errorLock) {
                causes.add(task.getError());
            }
        }
        if (task.isCancelled()) {
            isCancelled.set(true);
        }
        if (count.decrementAndGet() == 0) {
            synchronized (errorLock) {
                if (causes.size() == 1) {
                    tcs.setError(causes.get(0));
                } else if (!causes.isEmpty()) {
                    // The message differs from Bolts, which reports "There were N exceptions." for
                    // the same case.
                    tcs.setError(new AggregateException(causes.size() + " tasks failed.", causes));
                } else if (isCancelled.get()) {
                    tcs.setCancelled();
                } else {
                    tcs.setResult(null);
                }
            }
        }
        return null;
    }

    private static java.util.concurrent.ThreadFactory daemon(String name) {
        return runnable -> {
            Thread thread = new Thread(runnable, name);
            thread.setDaemon(true);
            return thread;
        };
    }

    private static final class MainThreadExecutor implements Executor {
        private ExecutorService noLooperThread;

        @Override
        public void execute(Runnable command) {
            Looper main = Looper.getMainLooper();
            if (main != null) {
                new Handler(main).post(command);
                return;
            }
            // A plain JVM has no Android main looper: use one thread that stands in for it.
            synchronized (this) {
                if (noLooperThread == null) {
                    noLooperThread = Executors.newSingleThreadExecutor(daemon("parse-main"));
                }
            }
            noLooperThread.execute(command);
        }
    }
}
