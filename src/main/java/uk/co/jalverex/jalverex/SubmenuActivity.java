/*
 * Shows a submenu: the title and a list of ListItem objects come from intent extras and are drawn
 * by ListItemAdapter, which gets the app's files directory as its icon directory. Tapping a row
 * opens WebviewActivity with that ListItem, its title and this activity's class name. The header
 * image filename is only logged.
 */
package uk.co.jalverex.jalverex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

import uk.org.newhorizon.nh.R;

public class SubmenuActivity extends AppCompatActivity {

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submenu);
        listView = findViewById(R.id.listview);

        Intent intent = getIntent();

        String headerImageFilename = intent.getStringExtra("HeaderImageFilename");
        if (headerImageFilename != null) {
            Log.d("headerImageFilename", headerImageFilename);
        }

        String menuTitle = intent.getStringExtra("MenuTitle");
        setTitle(menuTitle);

        // The items arrive as the Parcelable list extra "SubMenu" and stay the list the click
        // handler indexes into.
        ArrayList<ListItem> submenu = intent.getParcelableArrayListExtra("SubMenu");
        loadSubmenu(listView, headerImageFilename, submenu);
    }

    private boolean loadSubmenu(ListView listView, String headerImageFilename, ArrayList<ListItem> items) {

        Log.d("Submenu", "Loading submenu");

        // The trailing separator lets the adapter append an icon file name straight onto this
        // path.
        String iconDirectory = getApplicationContext().getFilesDir() + File.separator;
        ListItemAdapter adapter = new ListItemAdapter( getApplicationContext(), items, iconDirectory );

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The adapter is built on this same list, so row position i maps directly to
                // items.get(i).
                ListItem clickedItem = items.get( position );  // <-- Parcelable

                Intent intent = new Intent(getBaseContext(), WebviewActivity.class);

                intent.putExtra( "MenuOption", clickedItem );
                intent.putExtra( "MenuTitle", clickedItem.getTitle());
                // SubmenuActivity.this names the activity; getClass() alone is the anonymous
                // listener, "uk.co.jalverex.jalverex.SubmenuActivity$1", as the logs below show.
                intent.putExtra( "ParentClassName", SubmenuActivity.this.getClass().getName());

                Log.d("SubMenuActivity", "getName(): " + getClass().getName());
                Log.d("SubMenuActivity", "getSimpleName(): " + getClass().getSimpleName());
                Log.d("SubMenuActivity", "getCanonicalName: " + getClass().getCanonicalName());

                startActivity(intent);
            }
        });

        // Always returns true; onCreate ignores the result.
        return true;

    }  // loadSubmenu()

}
