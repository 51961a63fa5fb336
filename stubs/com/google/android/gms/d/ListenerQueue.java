// Stand-in for Play services' queue of a task's listener calls, which the library keeps to
// itself: add(call) queues one, flush(task) runs and removes those queued.
package com.google.android.gms.d;

import com.google.android.gms.tasks.Task;

import java.util.ArrayDeque;
import java.util.Queue;

final class ListenerQueue<TResult> {

    interface Call<TResult> {
        void run(Task<TResult> task);
    }

    private final Queue<Call<TResult>> calls = new ArrayDeque<>();

    void add(Call<TResult> call) {
        synchronized (calls) {
            calls.add(call);
        }
    }

    void flush(Task<TResult> task) {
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
