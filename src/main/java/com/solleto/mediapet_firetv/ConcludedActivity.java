/*
 * Shows the closing screen of the flow. It reads the platform group and cell from shared
 * preferences, erases everything stored in that preferences file, then displays a completion code
 * built from the two values it read. Back presses are ignored.
 */
package com.solleto.mediapet_firetv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

public class ConcludedActivity extends MSAppCompatActivity {

    TextView tvCompletionCode;

    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    String platformGroup = "";
    String cell  = "";

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
        return;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPref = getApplicationContext().getSharedPreferences(getString(R.string.shared_prefs_key), Context.MODE_PRIVATE);
        platformGroup = sharedPref.getString("platformgroup", "A");
        cell = sharedPref.getString("cell", "1");
        editor = sharedPref.edit();
        editor.clear(); //Clear saved data
        editor.commit(); //Execute clear data
        setContentView(R.layout.activity_concluded2);

        tvCompletionCode = findViewById(R.id.tvCompletionCode);
        // The code uses values read before the wipe. With nothing saved, the defaults give "A1F",
        // and group "B" with cell "3" gives "B3F".
        String completionCode = platformGroup + cell + "F";
        tvCompletionCode.setText(completionCode);
    }
}
