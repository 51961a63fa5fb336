// Stand-in for Play services' precondition checks, in the shrunk form that com.google.android.gms.d.o calls.
package com.google.android.gms.common.internal;

public final class ad {

    /** Returns the object, or throws NullPointerException with the message when it is null. */
    public static <T> T a(T object, Object message) {
        if (object == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return object;
    }

    /** Throws IllegalStateException with the message when the condition is false. */
    public static void a(boolean condition, Object message) {
        if (!condition) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }
}
