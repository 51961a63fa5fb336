// Stand-in for Play services' listener given a task's successful result (shrunk form).
package com.google.android.gms.d;

public interface b<TResult> {

    void a(TResult result);
}
