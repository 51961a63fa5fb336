// Stand-in for Play services' queue of a task's listener calls (shrunk form): a(call) queues one,
// a(task) runs and removes those queued.
package com.google.android.gms.d;

import java.util.ArrayDeque;
import java.util.Queue;

final class m<TResult> {

    interface Call<TResult> {
        void run(d<TResult> task);
    }

    private final Queue<Call<TResult>> calls = new ArrayDeque<>();

    void a(Call<TResult> call) {
        synchronized (calls) {
            calls.add(call);
        }
    }

    void a(d<TResult> task) {
        Call<TResult> call;
        while ((call = next()) != null) {
            call.run(task);
        }
    }

    private Call<TResult> next() {
        synchronized (calls) {
            return calls.poll();
        }
    }
}
