// Stand-in for Play services' listener told that a task completed (shrunk form).
package com.google.android.gms.d;

public interface a_2 {

    void a(d<?> task);
}
