package com.google.android.gms.d;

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

    private final List<Object> seen = new ArrayList<>();
    private final Executor direct = new Executor() {
        @Override
        public void execute(Runnable command) {
            command.run();
        }
    };

    private <T> o<T> listenedTask() {
        o<T> task = new o<>();
        task.a(direct, new a_2() {
            @Override
            public void a(d<?> completed) {
                seen.add("complete");
            }
        });
        task.a(direct, new b<T>() {
            @Override
            public void a(T result) {
                seen.add(result);
            }
        });
        return task;
    }

    @Test
    public void resultCompletesOnceAndReachesListeners() {
        o<String> task = listenedTask();
        assertFalse(task.a());
        task.a("done");
        task.a(direct, new a_2() {
            @Override
            public void a(d<?> completed) {
                seen.add("late");
            }
        });
        assertEquals(3, seen.size());
        assertTrue(seen.containsAll(java.util.Arrays.asList("complete", "done", "late")));
        assertTrue(task.a());
        assertTrue(task.b());
        assertEquals("done", task.c());
        assertNull(task.d());

        try {
            task.a("again");
            fail();
        } catch (IllegalStateException expected) {
        }
        assertFalse(task.b("again"));
        assertEquals("done", task.c());
    }

    @Test
    public void exceptionFailsTheTask() {
        o<String> task = listenedTask();
        IOException error = new IOException("lost");
        task.a(error);
        assertEquals(1, seen.size());
        assertTrue(task.a());
        assertFalse(task.b());
        assertSame(error, task.d());
        try {
            task.c();
            fail();
        } catch (c wrapped) {
            assertSame(error, wrapped.getCause());
        }
        assertFalse(task.b(new IOException("second")));
        assertSame(error, task.d());
    }
}
