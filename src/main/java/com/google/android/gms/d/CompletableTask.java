/*
 * Holds the single outcome of a Task. The outcome is set from outside either strictly, by
 * setResult or setException, which throw once the task is complete, or leniently, by trySetResult
 * or trySetException, which return false instead. Listeners given with an Executor go into
 * listenerQueue, and every completion and every later registration call listenerQueue.flush(this),
 * so listeners added before and after completion are handed on the same way. Readers take lock
 * just as the setters do. Only the Executor forms of addOnCompleteListener and
 * addOnSuccessListener are supported.
 */
package com.google.android.gms.d;

import android.app.Activity;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

/**
 * Completion state complete, result and exception are read and written only while holding lock.
 */
final class CompletableTask<TResult> extends Task<TResult> {
    /**
     * Shared by the registration and completion paths, and used outside lock, unlike the three
     * state fields below.
     */
    private final ListenerQueue<TResult> listenerQueue = new ListenerQueue<TResult>();
    /**
     * Only ever changed from false to true, and only inside lock; no method here clears it.
     */
    private boolean complete;
    private TResult result;
    /**
     * Both exception setters reject null, so a non-null exception is what marks a failed task;
     * isSuccessful and getResult rely on that.
     */
    private Exception exception;
    private final Object lock = new Object();

    @Override
    public final Task<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> listener) {
        // Registering before the completion check in flushIfComplete() means a listener added after
        // completion is still passed on through listenerQueue.flush(this).
        this.listenerQueue.add(new CompleteListenerCall<TResult>(executor, listener));
        flushIfComplete();
        return this;
    }

    @Override
    public final Task<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<? super TResult> listener) {
        this.listenerQueue.add(new SuccessListenerCall<TResult>(executor, listener));
        flushIfComplete();
        return this;
    }

    /**
     * Null is rejected before lock is taken; a second completion of any kind throws
     * IllegalStateException from checkNotComplete.
     */
    public final void setException(Exception e) {
        Preconditions.checkNotNull(e, "Exception must not be null");
        synchronized (this.lock) {
            checkNotComplete();
            this.complete = true;
            this.exception = e;
        }
        // Called after leaving the lock, so listenerQueue.flush(this) never runs while lock is held.
        this.listenerQueue.flush(this);
    }

    /**
     * Unlike setException, this accepts a null result, which getResult then returns.
     */
    public final void setResult(TResult result) {
        synchronized (this.lock) {
            checkNotComplete();
            this.complete = true;
            this.result = result;
        }
        this.listenerQueue.flush(this);
    }

    @Override
    public final boolean isComplete() {
        synchronized (this.lock) {
        	return this.complete;
        }
    }

    @Override
    public final boolean isSuccessful() {
        synchronized (this.lock) {
        	// A completed task with a null result still counts as successful.
        	return this.complete && this.exception == null;
        }
    }

    /**
     * Returns false and keeps the first outcome if already complete; setException(Exception) goes
     * through checkNotComplete() instead.
     */
    public final boolean trySetException(Exception e) {
        Preconditions.checkNotNull(e, "Exception must not be null");
        synchronized (this.lock) {
            if (this.complete) {
            	return false;
            }
            this.complete = true;
            this.exception = e;
        }
        this.listenerQueue.flush(this);
        return true;
    }

    public final boolean trySetResult(TResult result) {
        // The check and the write share one locked block, so when two threads race only one of
        // them sees complete as false and returns true. For example, trySetResult("a") then
        // trySetResult("b") returns true, then false, and getResult stays "a".
        synchronized (this.lock) {
            if (this.complete) {
            	return false;
            }
            this.complete = true;
            this.result = result;
        }
        this.listenerQueue.flush(this);
        return true;
    }

    // Fails if the task has already been completed
    private final void checkNotComplete() {
        // Doesn't lock by itself; every caller here already holds lock when it calls this.
        Preconditions.checkState(!this.complete, "Task is already complete");
    }

    // Dispatches the queued listeners once the task is complete
    private final void flushIfComplete() {
        synchronized (this.lock) {
            // Before completion, a newly added listener just waits in listenerQueue for the flush
            // done by whichever setter completes the task.
            if (!this.complete) {
            	return;
            }
        }
        this.listenerQueue.flush(this);
    }

    // Fails if the task has not been completed yet
    private final void checkComplete() {
        Preconditions.checkState(this.complete, "Task is not yet complete");
    }
    
    /**
     * Throws IllegalStateException while incomplete and RuntimeExecutionException wrapping the
     * stored exception after failure; otherwise returns the stored result, which may be null.
     */
    @Override
    public final TResult getResult() {
        synchronized (this.lock) {
            checkComplete();
            if (this.exception != null) {
                throw new RuntimeExecutionException(this.exception);
            }
            return this.result;
        }
    }

    /**
     * Null both while incomplete and after success, so on its own it can't tell those two apart;
     * pair it with isComplete.
     */
    @Override
    public final Exception getException() {
        synchronized (this.lock) {
        	return this.exception;
        }
    }

    // The rest of Task. This task is never cancelled; like Task's own unimplemented members, the
    // listener forms that nothing here registers throw UnsupportedOperationException.

    @Override
    public final boolean isCanceled() {
        return false;
    }

    /**
     * Checks exceptionType first. With a stored IOException, getResult(IOException.class) throws
     * that IOException itself, while getResult(IllegalArgumentException.class) falls through to
     * getResult() and throws it wrapped in RuntimeExecutionException. After success,
     * isInstance(null) is false, so the result is returned.
     */
    @Override
    public final <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
        synchronized (this.lock) {
            checkComplete();
            if (exceptionType.isInstance(this.exception)) {
                throw exceptionType.cast(this.exception);
            }
            // getResult() takes lock again; Java monitors are reentrant, so this nested lock
            // doesn't deadlock.
            return getResult();
        }
    }

    @Override
    public final Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        throw new UnsupportedOperationException("addOnSuccessListener is not implemented");
    }

    @Override
    public final Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<? super TResult> listener) {
        throw new UnsupportedOperationException("addOnSuccessListener is not implemented");
    }

    @Override
    public final Task<TResult> addOnFailureListener(OnFailureListener listener) {
        throw new UnsupportedOperationException("addOnFailureListener is not implemented");
    }

    @Override
    public final Task<TResult> addOnFailureListener(Executor executor, OnFailureListener listener) {
        throw new UnsupportedOperationException("addOnFailureListener is not implemented");
    }

    @Override
    public final Task<TResult> addOnFailureListener(Activity activity, OnFailureListener listener) {
        throw new UnsupportedOperationException("addOnFailureListener is not implemented");
    }
}
