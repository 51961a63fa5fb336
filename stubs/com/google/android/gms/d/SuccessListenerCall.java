// Stand-in for Play services' call that runs a success listener on its executor, only when the
// task succeeded; the library keeps it to itself.
package com.google.android.gms.d;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

final class SuccessListenerCall<TResult> implements ListenerQueue.Call<TResult> {

    private final Executor executor;
    private final OnSuccessListener<? super TResult> listener;

    SuccessListenerCall(Executor executor, OnSuccessListener<? super TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void run(final Task<TResult> task) {
        if (!task.isSuccessful()) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(task.getResult());
            }
        });
    }
}
