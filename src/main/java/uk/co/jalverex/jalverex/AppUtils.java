/*
 * Static helpers that build a support-library notification builder for a caller-given channel and
 * forward prioritized log messages to Crashlytics.
 */
package uk.co.jalverex.jalverex;

import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.crashlytics.android.Crashlytics;

public class AppUtils
{
    public static NotificationCompat.Builder createNotificationBuilder(Context context, String CHANNEL_ID)
    {
        return new NotificationCompat.Builder(context, CHANNEL_ID);
    }
    
    public static void logError(int priority, String tag, String text)
    {
        // Priority, tag and text are passed through unchanged, so callers pick the log level.
        Crashlytics.log(priority, tag, text);
    }
}
