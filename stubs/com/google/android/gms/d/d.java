// Stand-in for Play services' task, in the shrunk form that o extends: just the methods o overrides.
package com.google.android.gms.d;

import java.util.concurrent.Executor;

public abstract class d<TResult> {

    /** Runs the listener on the executor once the task completes. */
    public abstract d<TResult> a(Executor executor, a_2 listener);

    /** Runs the listener on the executor with the result once the task succeeds. */
    public abstract d<TResult> a(Executor executor, b<? super TResult> listener);

    /** Whether the task is complete. */
    public abstract boolean a();

    /** Whether the task completed with a result. */
    public abstract boolean b();

    /** The result; throws c around the exception of a failed task. */
    public abstract TResult c();

    /** The exception of a failed task, or null. */
    public abstract Exception d();
}
