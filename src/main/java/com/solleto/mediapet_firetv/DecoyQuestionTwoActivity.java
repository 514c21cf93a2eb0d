/*
 * A question screen that differs from its two siblings only by class. It inflates the shared decoy
 * layout, loads the platform group and cell from shared preferences, and advances through
 * SplashActivity.next when the continue button is clicked. The back key is swallowed, so that
 * click is the only way out.
 */
package com.solleto.mediapet_firetv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class DecoyQuestionTwoActivity extends MSAppCompatActivity {

    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    String platformGroup;
    String cell;

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
        return;
    }

    Button btnQuestionContinue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_decoy_question);

        //Get Shared Prefs
        Context context = getApplicationContext();
        sharedPref = context.getSharedPreferences(getString(R.string.shared_prefs_key), Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        platformGroup = sharedPref.getString("platformgroup", "A");
        cell = sharedPref.getString("cell", "1");

        btnQuestionContinue = findViewById(R.id.btnQuestionContinue);

        btnQuestionContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside the anonymous listener, "this" would be the listener, so the outer
                // activity is named explicitly.
                SplashActivity.next(DecoyQuestionTwoActivity.this);
            }
        });
    }
}
