/*
 * Robolectric test that SubmenuActivity takes its title from MenuTitle, lists the SubMenu entries
 * and opens a tapped entry's page.
 */
package uk.co.jalverex.jalverex;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import uk.org.newhorizon.nh.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubmenuActivityTest {

    @Test
    public void submenuListsItemsAndOpensTappedPage() {
        // One local-page entry and one remote-URL entry, passed under SubMenu and MenuTitle as
        // MainActivity.openEntry does.
        ListItem monday = new ListItem("Monday", "m.png", "4", "", null);
        ListItem tuesday = new ListItem("Tuesday", "", "", "https://example.org/tue", null);
        Intent intent = new Intent().putExtra("MenuTitle", "Talks")
                .putParcelableArrayListExtra("SubMenu", new ArrayList<>(Arrays.asList(monday, tuesday)));
        SubmenuActivity activity = Robolectric.buildActivity(SubmenuActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.listview);

        // MenuTitle becomes the activity title.
        assertEquals("Talks", activity.getTitle());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Monday", MainActivityTest.rowTitle(list, 0));
        assertEquals("Tuesday", MainActivityTest.rowTitle(list, 1));

        // The tapped entry reaches WebviewActivity as MenuOption; assertEquals passes for any copy
        // with equal fields, since ListItem.equals compares them all. ParentClassName is now
        // SubmenuActivity.
        shadowOf(list).performItemClick(1);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(tuesday, page.getParcelableExtra("MenuOption"));
        assertEquals("Tuesday", page.getStringExtra("MenuTitle"));
        assertEquals(SubmenuActivity.class.getName(), page.getStringExtra("ParentClassName"));
    }
}
