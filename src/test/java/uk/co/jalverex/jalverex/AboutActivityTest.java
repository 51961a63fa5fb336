/*
 * Robolectric tests for AboutActivity: the text built from its intent extras, the hidden passcode
 * entry and the result it returns. A second test checks that the Listview activity shows a
 * ListView.
 */
package uk.co.jalverex.jalverex;

import android.app.Activity;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uk.org.newhorizon.nh.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutShowsInfoAndHandsBackPasscode() {
        // The three extras AboutActivity reads; MainActivity sends the first two.
        Intent intent = new Intent().putExtra("AppVersion", "2.1").putExtra("MyDeviceId", "dev-1").putExtra("LastDownloaded", "2026-12-01");
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertEquals("App version: 2.1   Id:dev-1", text(activity, R.id.about_appversion));
        assertEquals("Last data sync: 2026-12-01", text(activity, R.id.about_downloadversion));

        EditText passcode = activity.findViewById(R.id.enter_passcode_textedit);
        View image = activity.findViewById(R.id.about_image);
        // Two clicks on the image leave the passcode field hidden; the third click shows it.
        image.performClick();
        image.performClick();
        assertEquals(View.GONE, passcode.getVisibility());
        image.performClick();
        assertEquals(View.VISIBLE, passcode.getVisibility());

        ((CheckBox) activity.findViewById(R.id.show_passcode_checkbox)).setChecked(true);
        // Checking the show passcode box switches the field to showing its characters.
        assertTrue(passcode.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        passcode.setText("1234");
        // The button finishes the activity with RESULT_OK and the typed text as passcodeText.
        activity.findViewById(R.id.enter_passcode_button).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("1234", shadowOf(activity).getResultIntent().getStringExtra("passcodeText"));

        // Without extras, both lines fall back to Unknown and the id is empty.
        AboutActivity bare = Robolectric.setupActivity(AboutActivity.class);
        assertEquals("App version: Unknown   Id:", text(bare, R.id.about_appversion));
        assertEquals("Last data sync: Unknown", text(bare, R.id.about_downloadversion));
    }

    @Test
    public void listviewScreenOpens() {
        // The Listview activity's content view has a ListView as its first child.
        Listview activity = Robolectric.setupActivity(Listview.class);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof ListView);
    }
}
