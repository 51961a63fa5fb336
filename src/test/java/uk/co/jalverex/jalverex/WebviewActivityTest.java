/*
 * Robolectric tests for WebviewActivity, the screen that shows one menu page in a WebView. Each
 * test first builds a MainActivity, then starts the page with an Intent that carries a ListItem
 * under "MenuOption" and its title under "MenuTitle". The checks cover what the shadowed WebView
 * loaded, which title the activity took, how the text zoom moved, and which Intents or toasts its
 * WebViewClient produced for links. Text size lives in the static MainActivity.webViewTextSize,
 * which every activity built in a test shares. Notifications are checked only through the log
 * lines written under the "notificationReceiver" tag.
 */
package uk.co.jalverex.jalverex;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import uk.org.newhorizon.nh.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {

    /**
     * Serves only as the Context for the Intents that start each page.
     */
    private MainActivity main;

    @Before
    public void startApp() {
        // The static size outlives each test in the same JVM, so it is reset to 100 before any
        // activity reads it; textSizeChangesBy20AndIsKept relies on that start, since 100 + 20
        // gives its expected 120.
        MainActivity.webViewTextSize = 100;
        main = Robolectric.setupActivity(MainActivity.class);
    }

    /**
     * Returns the controller rather than the activity, so a test can still drive the lifecycle
     * afterwards; setup() has already run it through create, start and resume.
     */
    private ActivityController<WebviewActivity> start(ListItem item) {
        Intent intent = new Intent(main, WebviewActivity.class).putExtra("MenuOption", item).putExtra("MenuTitle", item.getTitle());
        return Robolectric.buildActivity(WebviewActivity.class, intent).setup();
    }

    private WebviewActivity open(ListItem item) {
        return start(item).get();
    }

    private static WebView webView(Activity activity) {
        return activity.findViewById(R.id.webview01);
    }

    /**
     * Reads the HTML string handed to loadDataWithBaseURL, not a URL given to loadUrl.
     */
    static String loadedHtml(Intent intent) {
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        return shadowOf(webView(activity)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void pageLoadsLocalFileOrUrlAndTakesTitleFromPage() {
        // With "7" in the third field and an empty fourth, the page is the local file p7.html in
        // the app's files directory; with the third empty and a URL in the fourth, that URL is
        // loaded instead.
        WebviewActivity local = open(new ListItem("Seven", "", "7", "", null));
        String filesDirectory = RuntimeEnvironment.getApplication().getFilesDir() + "/";
        assertEquals("file://" + filesDirectory + "p7.html", shadowOf(webView(local)).getLastLoadedUrl());
        assertEquals("Seven", local.getTitle());

        WebviewActivity remote = open(new ListItem("Remote", "", "", "https://example.org/page", null));
        assertEquals("https://example.org/page", shadowOf(webView(remote)).getLastLoadedUrl());

        WebView view = webView(local);
        WebViewClient client = shadowOf(view).getWebViewClient();
        String next = "file://" + filesDirectory + "p8.html";
        // False means the WebView itself goes on to load the local page.
        assertFalse(client.shouldOverrideUrlLoading(view, next));
        // The shadow reports this history entry as the page title, and the activity keeps only the
        // middle part, "Page", of "Section | Page | Site".
        shadowOf(view).pushEntryToHistory("Section | Page | Site");
        client.onPageFinished(view, next);
        assertEquals("Page", local.getTitle());
    }

    /**
     * Each receiver that is still registered logs one line ending in ": id". Counting the lines
     * that end with this call's own id keeps lines from earlier broadcasts in the same test out of
     * the count.
     */
    private static int pagesNotified(String notificationId) {
        // The synchronous send delivers to every receiver before it returns, so the log lines are
        // already there when they are counted.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcastSync(new Intent("notificationReceiver").putExtra("notification_id", notificationId));
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("notificationReceiver")) {
            if (item.msg.endsWith(": " + notificationId)) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void closedPageNoLongerReceivesNotifications() {
        ActivityController<WebviewActivity> page = start(new ListItem("Remote", "", "", "https://example.org/", null));
        // Only the difference matters: any other receiver, such as MainActivity's, adds to both
        // counts alike.
        int whileOpen = pagesNotified("open");
        // The full pause, stop and destroy sequence is driven so that the page's receiver is
        // unregistered; the next count must then be one lower.
        page.pause().stop().destroy();
        assertEquals(whileOpen - 1, pagesNotified("closed"));
    }

    @Test
    public void textSizeChangesBy20AndIsKept() {
        WebviewActivity activity = open(new ListItem("Remote", "", "", "https://example.org/", null));
        // One step up moves the zoom from 100 to 120 and also writes that value back to the shared
        // static.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_webtextbigger));
        assertEquals(120, webView(activity).getSettings().getTextZoom());
        assertEquals(120, MainActivity.webViewTextSize);

        // A fresh page reads the stored 120, which shows the size is kept across pages.
        WebviewActivity later = open(new ListItem("Remote", "", "", "https://example.org/", null));
        assertEquals(120, webView(later).getSettings().getTextZoom());
        // The steps go 120, 100, 80, 60, 40, 20; the sixth would reach 0 but leaves 20, so 20 is
        // the floor.
        for (int i = 0; i < 6; i++) {
            later.onOptionsItemSelected(new RoboMenuItem(R.id.action_webtextsmaller));
        }
        assertEquals(20, webView(later).getSettings().getTextZoom());
        assertEquals(20, MainActivity.webViewTextSize);
    }

    /**
     * Registers a fake activity with a filter for the action and scheme, so that resolving the
     * link's Intent finds a handler. CATEGORY_DEFAULT is added because implicit activity Intents
     * only match filters that carry it. A failed registration becomes an AssertionError, which
     * fails the test without needing a throws clause.
     */
    private static void installApp(String packageName, String action, String scheme, String... categories) {
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        packageManager.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        for (String category : categories) {
            filter.addCategory(category);
        }
        filter.addDataScheme(scheme);
        try {
            packageManager.addIntentFilterForActivity(component, filter);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void linksOpenTheAppsThatTakeThem() {
        WebviewActivity activity = open(new ListItem("Remote", "", "", "https://example.org/", null));
        WebView view = webView(activity);
        WebViewClient client = shadowOf(view).getWebViewClient();
        String mailto = "mailto:a@example.org?bcc=c@example.org&cc=b@example.org&subject=Hello%20there&body=Hi";

        // With no handler installed, each link returns false and shows its own toast.
        assertFalse(client.shouldOverrideUrlLoading(view, mailto));
        assertEquals("No email client found.", ShadowToast.getTextOfLatestToast());
        assertFalse(client.shouldOverrideUrlLoading(view, "sms:07700900123?body=Hi"));
        assertEquals("No SMS app found.", ShadowToast.getTextOfLatestToast());
        assertFalse(client.shouldOverrideUrlLoading(view, "tel:07700900123"));
        assertEquals("No Phone app found.", ShadowToast.getTextOfLatestToast());

        // Once a mailto handler exists, the query is split into to (a@), cc (b@) and bcc (c@)
        // arrays. The subject is URL-decoded ("Hello%20there" becomes "Hello there") and the body
        // goes to EXTRA_TEXT.
        installApp("org.example.mail", Intent.ACTION_SENDTO, "mailto");
        assertTrue(client.shouldOverrideUrlLoading(view, mailto));
        Intent email = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertArrayEquals(new String[] {"a@example.org"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertArrayEquals(new String[] {"b@example.org"}, email.getStringArrayExtra(Intent.EXTRA_CC));
        assertArrayEquals(new String[] {"c@example.org"}, email.getStringArrayExtra(Intent.EXTRA_BCC));
        assertEquals("Hello there", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Hi", email.getStringExtra(Intent.EXTRA_TEXT));
        // An empty body puts no EXTRA_TEXT on the Intent at all.
        assertTrue(client.shouldOverrideUrlLoading(view, "mailto:a@example.org?subject=Hi&body="));
        assertNull(shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

        // The handler is registered under "smsto" because the client rewrites sms:07700900123 to
        // smsto:07700900123 and moves the body into "sms_body".
        installApp("org.example.sms", Intent.ACTION_SENDTO, "smsto");
        assertTrue(client.shouldOverrideUrlLoading(view, "sms:07700900123?body=See%20you"));
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals("smsto:07700900123", sms.getDataString());
        assertEquals("See you", sms.getStringExtra("sms_body"));
        assertTrue(client.shouldOverrideUrlLoading(view, "sms:07700900123?body="));
        assertNull(shadowOf(activity).getNextStartedActivity().getStringExtra("sms_body"));

        // Phone links are sent as ACTION_DIAL, so only a dialer filter matches them.
        installApp("org.example.dialer", Intent.ACTION_DIAL, "tel");
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:07700900123"));
        assertEquals("tel:07700900123", shadowOf(activity).getNextStartedActivity().getDataString());

        String scanner = "intent://scan/#Intent;scheme=scanme;package=org.example.scanner;";
        assertTrue(client.shouldOverrideUrlLoading(view, scanner + "end"));
        assertEquals("market://details?id=org.example.scanner", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(client.shouldOverrideUrlLoading(view, scanner + "S.browser_fallback_url=https%3A%2F%2Fexample.org%2Fscan;end"));
        assertEquals("https://example.org/scan", shadowOf(view).getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());

        installApp("org.example.scanner", Intent.ACTION_VIEW, "scanme", Intent.CATEGORY_BROWSABLE);
        assertTrue(client.shouldOverrideUrlLoading(view, scanner + "end"));
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals("scanme://scan/", scan.getDataString());
        assertEquals("org.example.scanner", scan.getPackage());

        // The four-argument error callback shows its description and failing URL as a toast in
        // this exact format.
        client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", "https://example.org/gone");
        assertEquals("onReceivedError: net::ERR_NAME_NOT_RESOLVED URL: https://example.org/gone", ShadowToast.getTextOfLatestToast());
    }
}
