/*
 * Shows the app version, device id and last data sync time passed in as intent extras, plus this
 * app's launcher icon. Tapping the icon three times reveals a hidden passcode field, a
 * show-passcode checkbox and an enter button. The button returns the typed text to the caller as
 * the "passcodeText" result extra with RESULT_OK and closes the screen. The static clickCount is
 * shared by every instance and is reset to zero in each onCreate.
 */
package uk.co.jalverex.jalverex;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import uk.org.newhorizon.nh.R;

public class AboutActivity extends AppCompatActivity {

    /**
     * Static, so one count is shared by every instance of the activity; onCreate sets it back to
     * zero, so the tap count restarts whenever the activity is created again.
     */
    private static int clickCount;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.d("ABOUT", "In onCreate()");

        clickCount = 0;

        setContentView(R.layout.activity_about);

        setTitle("About");

        String appVersion   = getIntent().getStringExtra( "AppVersion" );
        String buildVersion = getIntent().getStringExtra( "BuildVersion" );    // unused
        String myDeviceID   = getIntent().getStringExtra( "MyDeviceId");

        // A missing version shows as "Unknown" and a missing id shows as blank; Locale.US keeps
        // the formatting the same on every device.
        String infoText = String.format(Locale.US,
                                        "App version: %s   Id:%s",
                                        appVersion == null ? "Unknown" : appVersion,
                                        myDeviceID == null ? "" : myDeviceID   );

        TextView aboutText = findViewById(R.id.about_appversion);
        aboutText.setText(infoText);

        String downloadVersion = getIntent().getStringExtra( "LastDownloaded");
        // String.valueOf turns a missing extra into the text "null" for the log.
        Log.d("ABOUT", String.valueOf(downloadVersion));

        infoText = String.format(Locale.US,
                                 "Last data sync: %s",
                                  downloadVersion == null ? "Unknown" : downloadVersion);

        aboutText = findViewById(R.id.about_downloadversion);
        aboutText.setText(infoText);

        ImageView image = findViewById(R.id.about_image);

        PackageManager pm = getPackageManager();
        ApplicationInfo info = getApplicationInfo();
        // The icon comes from the package manager for this app's own ApplicationInfo.
        Drawable drawable = pm.getApplicationIcon(info);
        image.setImageDrawable(drawable);

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCount++;

                // Only the exact third tap goes on: taps one and two return here, and so do taps
                // four and later, because the count keeps rising past 3. The passcode listeners
                // below are therefore attached once per activity creation.
                if (clickCount != 3) return;

                // Hidden passcode entry, shown after the third tap on the image
                final EditText passcodeEdit       = findViewById(R.id.enter_passcode_textedit);
                final CheckBox showPasscode       = findViewById(R.id.show_passcode_checkbox);
                final Button   enterPasscodeButton = findViewById(R.id.enter_passcode_button);

                passcodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        String msg ="Setting focus";
                        Log.d("ABOUT", msg);
                        if (hasFocus) {
                            Log.d("ABOUT", "hasFocus = true");
                            // Once the field gains focus the window keeps the soft keyboard shown.
                            // Losing focus only logs, so the input mode stays set afterwards.
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                        } else {
                            Log.d("ABOUT", "hasFocus = false");
                        }
                    }
                });

                passcodeEdit.setVisibility(View.VISIBLE);
                showPasscode.setVisibility(View.VISIBLE);
                enterPasscodeButton.setVisibility(View.VISIBLE);

                // Handle Checkbox click
                showPasscode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Checked shows the passcode as plain text; unchecked masks it again.
                        passcodeEdit.setTransformationMethod(isChecked ?
                                                             HideReturnsTransformationMethod.getInstance() :
                                                             PasswordTransformationMethod.getInstance());
                    }
                });

                enterPasscodeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String passCodeEntered = passcodeEdit.getText().toString();

                        // The typed text goes back through the result intent to the activity that
                        // started this one for a result; an empty field sends an empty string.
                        Intent data = new Intent();
                        data.putExtra("passcodeText", passCodeEntered);
                        setResult(RESULT_OK, data);  // RESULT_OK is -1
                        finish();
                    }
                });

            } // onClick()

        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d( "ABOUT", "In onStart()");
    }

}  // AboutActivity
