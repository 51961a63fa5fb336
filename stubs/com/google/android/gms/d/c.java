// Stand-in for Play services' unchecked exception around a failed task's exception (shrunk form).
package com.google.android.gms.d;

public final class c extends RuntimeException {

    public c(Throwable cause) {
        super(cause);
    }
}
