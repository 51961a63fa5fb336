// Stand-in for Play services' call that runs a success listener on its executor, only when the
// task succeeded (shrunk form).
package com.google.android.gms.d;

import java.util.concurrent.Executor;

final class j<TResult> implements m.Call<TResult> {

    private final Executor executor;
    private final b<? super TResult> listener;

    j(Executor executor, b<? super TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void run(final d<TResult> task) {
        if (!task.b()) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.a(task.c());
            }
        });
    }
}
