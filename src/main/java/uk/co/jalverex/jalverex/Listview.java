/*
 * Activity that only inflates the activity_listview layout and holds no state.
 */
package uk.co.jalverex.jalverex;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import uk.org.newhorizon.nh.R;

public class Listview extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview);
    }

}
