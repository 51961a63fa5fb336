/*
 * Builds the launcher list from menu.json in the app's files directory, appends a Notifications
 * entry, and opens whichever entry is tapped: SubmenuActivity for an entry with a submenu,
 * WebviewActivity otherwise. Two local broadcast receivers, registered in onCreate and
 * unregistered in onDestroy, keep the latest instance id and count notifications that arrive while
 * the activity exists. The count goes to the notifications page when it is opened and is then
 * reset. The options menu opens AboutActivity with the app version and that id.
 */
package uk.co.jalverex.jalverex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import uk.org.newhorizon.nh.R;

/**
 * The launcher: lists the content menu read from menu.json in the files directory, then the
 * Notifications entry, and opens what is tapped.
 */
public class MainActivity extends AppCompatActivity
{
    static boolean launchedWithIntent = false;
    /**
     * Static, and set in onCreate to the files directory with a trailing separator, so a file name
     * can be appended directly.
     */
    static String filesDirectory;
    static final String htmlPageOpening = "<!DOCTYPE html>\n<html>\n<head>\n<meta charset=\"UTF-8\">\n"
            + "<meta name=\"viewport\" content=\"width=device-width\">\n</head>\n<body>\n";
    /**
     * Has a null submenu, so openEntry sends it to WebviewActivity; openEntry recognises it by
     * equals rather than identity.
     */
    static final ListItem notificationMenuEntry = new ListItem("Notifications", "", "", "", null);
    static int webViewTextSize = 100;

    /**
     * Notifications broadcast since this activity was created or since Notifications was last
     * opened.
     */
    private int numUnreadNotifications = 0;
    private String myDeviceId;

    BroadcastReceiver tokenReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            myDeviceId = intent.getStringExtra("instanceId");
        }
    };

    BroadcastReceiver notificationReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            numUnreadNotifications++;
        }
    };

    static void showToast(Context context, String text)
    {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submenu);

        filesDirectory = getFilesDir() + File.separator;
        myDeviceId = FirebaseInstanceId.getInstance().getId();

        LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(this);
        // The action names must match what the senders broadcast. LocalBroadcastManager delivers
        // on the main thread, the same thread as the click handlers that read these fields.
        broadcaster.registerReceiver(tokenReceiver, new IntentFilter("tokenReceiver"));
        broadcaster.registerReceiver(notificationReceiver, new IntentFilter("notificationReceiver"));

        // readMenu always returns a fresh mutable list, empty when menu.json is missing or
        // unreadable, so Notifications can be appended and is then the only row.
        final ArrayList<ListItem> items = readMenu();
        items.add(notificationMenuEntry);

        ListView listView = findViewById(R.id.listview);
        listView.setAdapter(new ListItemAdapter(this, items, filesDirectory));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The adapter shows this same list, so the click position indexes it directly.
                openEntry(items.get(position));
            }
        });
    }

    private void openEntry(ListItem item)
    {
        Intent intent;
        // Only null means no submenu. A JSON entry with "submenu": [] gets an empty list and opens
        // SubmenuActivity with no rows.
        if (item.getSubmenu() != null)
        {
            intent = new Intent(this, SubmenuActivity.class);
            intent.putParcelableArrayListExtra("SubMenu", item.getSubmenu());
            intent.putExtra("HeaderImageFilename", item.getIcon());
        }
        else
        {
            intent = new Intent(this, WebviewActivity.class);
            intent.putExtra("MenuOption", item);
            intent.putExtra("ParentClassName", getClass().getName());
            // Uses field equality, so any entry with the title Notifications, an empty icon,
            // pageId and url, and no submenu takes this branch too.
            if (item.equals(notificationMenuEntry))
            {
                intent.putExtra("NumUnreadNotifications", numUnreadNotifications);
                // Reset once handed over, so the next opening counts only notifications that
                // arrive after this one.
                numUnreadNotifications = 0;
            }
        }
        intent.putExtra("MenuTitle", item.getTitle());
        startActivity(intent);
    }

    private ArrayList<ListItem> readMenu()
    {
        File file = new File(filesDirectory, "menu.json");
        if (!file.exists())
        {
            return new ArrayList<>();
        }
        StringBuilder json = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8")))
        {
            String line;
            while ((line = reader.readLine()) != null)
            {
                json.append(line).append('\n');
            }
            return parseMenu(new JSONArray(json.toString()));
        }
        catch (IOException | JSONException e)
        {
            // Any read or parse error, even in one nested entry, drops the whole menu and leaves
            // only Notifications.
            Log.e("MainActivity", "Can't read menu.json", e);
            return new ArrayList<>();
        }
    }

    /**
     * Missing keys become empty strings through optString, and a submenu array is parsed
     * recursively to any depth. For example, {"title":"Talks","icon":"t.png","submenu":[...]}
     * gives ListItem("Talks", "t.png", "", "", list). getJSONObject throws JSONException if an
     * element isn't an object.
     */
    private static ArrayList<ListItem> parseMenu(JSONArray entries) throws JSONException
    {
        ArrayList<ListItem> items = new ArrayList<>();
        for (int i = 0; i < entries.length(); i++)
        {
            JSONObject entry = entries.getJSONObject(i);
            JSONArray submenu = entry.optJSONArray("submenu");
            items.add(new ListItem(entry.optString("title"), entry.optString("icon"), entry.optString("pageId"),
                    entry.optString("url"), submenu == null ? null : parseMenu(submenu)));
        }
        return items;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() != R.id.action_about)
        {
            return super.onOptionsItemSelected(item);
        }
        Intent intent = new Intent(this, AboutActivity.class);
        try
        {
            // If the package can't be found, AppVersion is left out of the intent.
            intent.putExtra("AppVersion", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Log.e("MainActivity", "Can't read the app version", e);
        }
        intent.putExtra("MyDeviceId", myDeviceId);
        startActivity(intent);
        return true;
    }

    @Override
    protected void onDestroy()
    {
        // Unregisters the receivers registered in onCreate; without this, LocalBroadcastManager
        // would keep referring to the destroyed activity.
        LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(this);
        broadcaster.unregisterReceiver(tokenReceiver);
        broadcaster.unregisterReceiver(notificationReceiver);
        super.onDestroy();
    }
}
