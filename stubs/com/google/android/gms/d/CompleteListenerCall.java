// Stand-in for Play services' call that runs a completion listener on its executor, which the
// library keeps to itself.
package com.google.android.gms.d;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

final class CompleteListenerCall<TResult> implements ListenerQueue.Call<TResult> {

    private final Executor executor;
    private final OnCompleteListener<TResult> listener;

    CompleteListenerCall(Executor executor, OnCompleteListener<TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void run(final Task<TResult> task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(task);
            }
        });
    }
}
