/*
 * Robolectric tests for MainActivity: building the list from menu.json, the intent each kind of
 * tap starts, the device id passed to AboutActivity, and the unread count and HTML of the
 * notifications page. Files are written into the app's files directory before the activity is
 * created, since onCreate reads the menu from there.
 */
package uk.co.jalverex.jalverex;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import uk.org.newhorizon.nh.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Writes the text as UTF-8 into the app's files directory, where MainActivity looks for
     * menu.json.
     */
    static void writeFile(String name, String text) throws IOException {
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getFilesDir(), name))) {
            out.write(text.getBytes("UTF-8"));
        }
    }

    /**
     * Builds a fresh row through the adapter, passing no view to reuse, and returns its title;
     * SubmenuActivityTest uses this too.
     */
    static String rowTitle(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.list_item_title)).getText().toString();
    }

    /**
     * Local broadcasts are delivered later on the main looper, so idling it makes the receiver run
     * before the next assertion.
     */
    private static void broadcast(MainActivity activity, Intent intent) {
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mainMenuListsEntriesAndOpensThem() throws IOException {
        // Two top-level entries: Welcome opens local page 3, and Talks has a two-entry submenu.
        writeFile("menu.json", "[{\"title\":\"Welcome\",\"icon\":\"w.png\",\"pageId\":\"3\",\"url\":\"\"},"
                + "{\"title\":\"Talks\",\"icon\":\"t.png\",\"submenu\":["
                + "{\"title\":\"Monday\",\"pageId\":\"4\",\"url\":\"\"},{\"title\":\"Tuesday\",\"url\":\"https://example.org/tue\"}]}]");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ListView list = activity.findViewById(R.id.listview);

        // The two menu entries plus the appended Notifications row.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Welcome", rowTitle(list, 0));
        assertEquals("Talks", rowTitle(list, 1));
        assertEquals("Notifications", rowTitle(list, 2));

        // Welcome has no submenu, so WebviewActivity gets the entry, its title and MainActivity as
        // the parent.
        shadowOf(list).performItemClick(0);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("3", ((MenuOption) page.getParcelableExtra("MenuOption")).getPageId());
        assertEquals("Welcome", page.getStringExtra("MenuTitle"));
        assertEquals(MainActivity.class.getName(), page.getStringExtra("ParentClassName"));

        // Talks has a submenu, so SubmenuActivity gets the child list, the title, and the entry's
        // icon as the header image.
        shadowOf(list).performItemClick(1);
        Intent submenu = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubmenuActivity.class.getName(), submenu.getComponent().getClassName());
        assertEquals("Tuesday", submenu.<ListItem>getParcelableArrayListExtra("SubMenu").get(1).getTitle());
        assertEquals("Talks", submenu.getStringExtra("MenuTitle"));
        assertEquals("t.png", submenu.getStringExtra("HeaderImageFilename"));

        // The token broadcast replaces the device id that AboutActivity then receives; AppVersion
        // is expected to be 1.0, taken from the package info.
        broadcast(activity, new Intent("tokenReceiver").putExtra("instanceId", "device-42"));
        shadowOf(activity).clickMenuItem(R.id.action_about);
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("1.0", about.getStringExtra("AppVersion"));
        assertEquals("device-42", about.getStringExtra("MyDeviceId"));
    }

    @Test
    public void notificationsListNewestFirstWithUnreadHighlighted() throws IOException {
        // With no menu.json written in this test, Notifications is the only row, at position 0.
        writeFile("NOTIFICATION.txt", "first\nsecond\nthird\n");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ListView list = activity.findViewById(R.id.listview);
        // Two notification broadcasts make the unread count 2.
        broadcast(activity, new Intent("notificationReceiver").putExtra("notification_id", "1"));
        broadcast(activity, new Intent("notificationReceiver").putExtra("notification_id", "2"));

        shadowOf(list).performItemClick(0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("NumUnreadNotifications", -1));
        // Lines appear newest first, and the two newest, matching the unread count, get the
        // cornsilk background; "first" has only the border style.
        String html = WebviewActivityTest.loadedHtml(intent);
        String unread = "background-color:cornsilk;\">";
        assertTrue(html, html.contains(unread + "third</p>" + "<p style=\"padding:3px; margin:0; border-bottom:1px solid gray; " + unread + "second</p>"));
        assertTrue(html, html.contains("border-bottom:1px solid gray;\">first</p>"));

        // After the file is deleted, and with the count reset by the earlier opening, the page
        // shows 0 unread and the placeholder text.
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "NOTIFICATION.txt").delete());
        shadowOf(list).performItemClick(0);
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(0, intent.getIntExtra("NumUnreadNotifications", -1));
        html = WebviewActivityTest.loadedHtml(intent);
        assertTrue(html, html.contains("No notifications downloaded yet."));
        assertFalse(html.contains("first"));
    }
}
