// Stand-in for the Crashlytics crash reporting client, which no registry serves: log lines go
// to the Android log instead of a crash report.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }
}
