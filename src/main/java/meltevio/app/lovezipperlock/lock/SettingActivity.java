/*
 * Binds the settings screen's controls to their stored values and writes each change back at once.
 * The lock switch saves SCREEN in its own preferences file and starts or stops MyService, and
 * vibration goes to a second file. The name switch, text and colour use the shared Utils file, but
 * text and colour are written only when the save button is pressed. Two more buttons open the
 * background and pendant pickers.
 */
package meltevio.app.lovezipperlock.lock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Switch;

import meltevio.app.lovezipperlock.R;
import meltevio.app.lovezipperlock.lock.receiver.MyService;
import meltevio.app.lovezipperlock.splash_exit.global.Utils;

/** Lock settings: lock and vibration on/off, the name on the lock screen, and the two pickers. */
public class SettingActivity extends Activity {

    /**
     * Two files separate from the one Utils uses, so SCREEN and VIBRATION can only be read back
     * from these same files.
     */
    SharedPreferences lockPrefs, vibrationPrefs;
    EditText nameText;
    RadioGroup colorGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        lockPrefs = getSharedPreferences("MY_SHARED_PREF_lock", MODE_PRIVATE);
        vibrationPrefs = getSharedPreferences("MY_SHARED_PREF_vibration", MODE_PRIVATE);

        // Lock on starts the service that shows the lock screen when the screen goes off.
        Switch lockSwitch = (Switch) findViewById(R.id.swLock);
        // Defaults to off when the flag was never saved.
        lockSwitch.setChecked(lockPrefs.getBoolean("SCREEN", false));
        // The listener is attached after setChecked, so restoring the stored state does not fire
        // it and start or stop the service again.
        lockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                lockPrefs.edit().putBoolean("SCREEN", isChecked).apply();
                Intent service = new Intent(SettingActivity.this, MyService.class);
                if (isChecked) {
                    // Starting a MyService that is already running only delivers another
                    // onStartCommand, so the screen-off receiver registered in its onCreate is not
                    // added twice.
                    startService(service);
                } else {
                    stopService(service);
                }
            }
        });

        Switch vibrationSwitch = (Switch) findViewById(R.id.swVibration);
        vibrationSwitch.setChecked(vibrationPrefs.getBoolean("VIBRATION", false));
        vibrationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                vibrationPrefs.edit().putBoolean("VIBRATION", isChecked).apply();
            }
        });

        Switch nameSwitch = (Switch) findViewById(R.id.swName);
        nameSwitch.setChecked(Utils.getBoolPref(this, "Name_pref"));
        nameSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Utils.setBoolPref(SettingActivity.this, "Name_pref", isChecked);
            }
        });

        nameText = (EditText) findViewById(R.id.etName);
        // An unset key reads as the literal string null, and that text is kept out of the field.
        String name = Utils.getPrefString(this, "Name_text");
        if (!name.equals("null")) {
            nameText.setText(name);
        }
        // Each colour button's tag is its colour, written as #AARRGGBB.
        colorGroup = (RadioGroup) findViewById(R.id.rgColor);
        // The stored colour int is formatted as eight uppercase hex digits, for example 0xFFFF0000
        // becomes #FFFF0000, so a button tag has to be written the same way to match. When no
        // button has that tag, findViewWithTag returns null and the group is left as the layout
        // set it.
        View storedColor = colorGroup.findViewWithTag(String.format("#%08X", Utils.getPref(this, "Name_text_color")));
        if (storedColor != null) {
            colorGroup.check(storedColor.getId());
        }

        findViewById(R.id.btnSaveName).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checked button's tag is the same #AARRGGBB string matched above, and
                // Color.parseColor turns it back into the int that is stored.
                String color = (String) findViewById(colorGroup.getCheckedRadioButtonId()).getTag();
                // Text and colour are stored together only here; typing in the field alone changes
                // nothing stored.
                Utils.setPrefString(SettingActivity.this, "Name_text", nameText.getText().toString());
                Utils.setPref(SettingActivity.this, "Name_text_color", Color.parseColor(color));
            }
        });

        findViewById(R.id.btnBackground).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, BackgroundActivity.class));
            }
        });

        findViewById(R.id.btnPendant).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, PendantActivity.class));
            }
        });
    }
}
