/*
 * Shows an instruction screen whose text and Next button come from the "extra" object of
 * Globals.screen. When Next is clicked, it advances through SplashActivity.next. Back presses are
 * ignored, so hiding Next leaves the user on this screen.
 */
package com.solleto.mediapet_firetv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solleto.mediapet_firetv.data.Globals;

import org.json.JSONException;
import org.json.JSONObject;

public class InstructionActivity extends MSAppCompatActivity {
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;

    TextView tvInstructions;
    Button btnInstructions;
    String currentScreen;
    String platformGroup = "";
    String cell  = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instruction);

        sharedPref = getApplicationContext().getSharedPreferences(getString(R.string.shared_prefs_key), Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        // Read into fields here; only platformGroup is used, in the click log.
        platformGroup = sharedPref.getString("platformgroup", "A");
        cell = sharedPref.getString("cell", "1");

        btnInstructions = findViewById(R.id.btnInstructions);
        tvInstructions = findViewById(R.id.tvInstructions);

        // A missing "extra" throws here, and a missing "text" is empty. The layout's default text
        // then remains.
        try {
            JSONObject extra = Globals.screen.getJSONObject("extra");
            String screentext = extra.optString("text");
            if(!screentext.isEmpty()) tvInstructions.setText(screentext);
            // Next stays visible when "showNext" is absent or null. A non-boolean value throws,
            // which also keeps it visible.
            boolean showNext = true;
            if(!extra.isNull("showNext"))  {
                showNext = extra.getBoolean("showNext");
            }
           if(showNext) {
                btnInstructions.setVisibility(View.VISIBLE);
           } else {
               // GONE removes the button from the layout, unlike Instruction, which uses INVISIBLE
               // and keeps its space.
               btnInstructions.setVisibility(View.GONE);
           }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Set up after the try, so the click handler exists even if the screen JSON lacks "extra".
        btnInstructions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("InstructionActivity", "platformGroup : " + platformGroup);
                SplashActivity.next(InstructionActivity.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
        return;
    }
}
