package com.google.android.gms.d;

import com.google.android.gms.common.internal.ad;

import java.util.concurrent.Executor;

/**
 * Completion state c, result d and exception e are read and written only while holding a.
 */
final class o<TResult> extends d<TResult> {
    private final m<TResult> b = new m<TResult>();
    private boolean c;
    private TResult d;
    private Exception e;
    private final Object a = new Object();

    @Override
    public final d<TResult> a(Executor executor, a_2 listener) {
        // Registering before the completion check in g() means a listener added after completion
        // is still passed on through b.a(this).
        this.b.a(new h(executor, listener));
        g();
        return this;
    }

    @Override
    public final d<TResult> a(Executor executor, b<? super TResult> listener) {
        this.b.a(new j(executor, listener));
        g();
        return this;
    }

    public final void a(Exception e) {
        ad.a(e, "Exception must not be null");
        synchronized (this.a) {
            f();
            this.c = true;
            this.e = e;
        }
        // Called after leaving the lock, so b.a(this) never runs while a is held.
        this.b.a(this);
    }

    public final void a(TResult result) {
        synchronized (this.a) {
            f();
            this.c = true;
            this.d = result;
        }
        this.b.a(this);
    }

    @Override
    public final boolean a() {
        synchronized (this.a) {
        	return this.c;
        }
    }

    @Override
    public final boolean b() {
        synchronized (this.a) {
        	// A completed task with a null result still counts as successful.
        	return this.c && this.e == null;
        }
    }

    /**
     * Returns false and keeps the first outcome if already complete; a(Exception) goes through f()
     * instead.
     */
    public final boolean b(Exception e) {
        ad.a(e, "Exception must not be null");
        synchronized (this.a) {
            if (this.c) {
            	return false;
            }
            this.c = true;
            this.e = e;
        }
        this.b.a(this);
        return true;
    }

    public final boolean b(TResult result) {
        synchronized (this.a) {
            if (this.c) {
            	return false;
            }
            this.c = true;
            this.d = result;
        }
        this.b.a(this);
        return true;
    }

    // Fails if the task has already been completed
    private final void f() {
        ad.a(!this.c, "Task is already complete");
    }

    // Dispatches the queued listeners once the task is complete
    private final void g() {
        synchronized (this.a) {
            if (!this.c) {
            	return;
            }
        }
        this.b.a(this);
    }

    // Fails if the task has not been completed yet
    private final void e() {
        ad.a(this.c, "Task is not yet complete");
    }
    
    @Override
    public final TResult c() {
        synchronized (this.a) {
            e();
            if (this.e != null) {
                throw new c(this.e);
            }
            return this.d;
        }
    }

    @Override
    public final Exception d() {
        synchronized (this.a) {
        	return this.e;
        }
    }
}
