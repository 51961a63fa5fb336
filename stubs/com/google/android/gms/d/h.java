// Stand-in for Play services' call that runs a completion listener on its executor (shrunk form).
package com.google.android.gms.d;

import java.util.concurrent.Executor;

final class h<TResult> implements m.Call<TResult> {

    private final Executor executor;
    private final a_2 listener;

    h(Executor executor, a_2 listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void run(final d<TResult> task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.a(task);
            }
        });
    }
}
