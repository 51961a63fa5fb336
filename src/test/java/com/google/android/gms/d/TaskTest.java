/*
 * Tests CompletableTask with listeners on an executor that runs each command on the calling
 * thread. All listeners have therefore run by the time a completing call returns, and seen can be
 * checked straight after. One test covers success, a late listener and repeated completion; the
 * other covers failure.
 */
package com.google.android.gms.d;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;

import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class TaskTest {

    /**
     * Gets "complete" from each completion listener and the result from the success listener.
     */
    private final List<Object> seen = new ArrayList<>();
    private final Executor direct = new Executor() {
        @Override
        public void execute(Runnable command) {
            command.run();
        }
    };

    /**
     * A new, incomplete task with one completion listener and one success listener, both writing
     * to seen.
     */
    private <T> CompletableTask<T> listenedTask() {
        CompletableTask<T> task = new CompletableTask<>();
        task.addOnCompleteListener(direct, new OnCompleteListener<T>() {
            @Override
            public void onComplete(Task<T> completed) {
                seen.add("complete");
            }
        });
        task.addOnSuccessListener(direct, new OnSuccessListener<T>() {
            @Override
            public void onSuccess(T result) {
                seen.add(result);
            }
        });
        return task;
    }

    @Test
    public void resultCompletesOnceAndReachesListeners() {
        CompletableTask<String> task = listenedTask();
        assertFalse(task.isComplete());
        task.setResult("done");
        task.addOnCompleteListener(direct, new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> completed) {
                seen.add("late");
            }
        });
        // Three entries: "complete" and "done" from setResult, and "late" from the listener added
        // afterwards, so the second flush didn't run the first two listeners again. containsAll
        // ignores order.
        assertEquals(3, seen.size());
        assertTrue(seen.containsAll(java.util.Arrays.asList("complete", "done", "late")));
        assertTrue(task.isComplete());
        assertTrue(task.isSuccessful());
        assertEquals("done", task.getResult());
        assertNull(task.getException());

        // After completion, the strict setter throws and the lenient one returns false, and the
        // first result stays.
        try {
            task.setResult("again");
            fail();
        } catch (IllegalStateException expected) {
        }
        assertFalse(task.trySetResult("again"));
        assertEquals("done", task.getResult());
    }

    @Test
    public void exceptionFailsTheTask() {
        CompletableTask<String> task = listenedTask();
        IOException error = new IOException("lost");
        task.setException(error);
        // A single entry, "complete": the success listener adds nothing for a failed task.
        assertEquals(1, seen.size());
        assertTrue(task.isComplete());
        assertFalse(task.isSuccessful());
        assertSame(error, task.getException());
        try {
            task.getResult();
            fail();
        } catch (RuntimeExecutionException wrapped) {
            assertSame(error, wrapped.getCause());
        }
        // The first exception is kept.
        assertFalse(task.trySetException(new IOException("second")));
        assertSame(error, task.getException());
    }
}
