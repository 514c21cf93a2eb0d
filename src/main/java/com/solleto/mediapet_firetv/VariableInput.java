/*
 * Collects one free-text value, such as a participant code, for the current playlist screen.
 * onCreate takes the instruction text, the button's visibility, the variable name and the button
 * label from the screen's extra object. The button saves the typed text as a survey answer and as
 * the member id, then moves to the next playlist screen.
 */
package com.solleto.mediapet_firetv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solleto.mediapet_firetv.data.Globals;

import org.json.JSONException;
import org.json.JSONObject;

public class VariableInput extends MSAppCompatActivity {

    Button btnInstructions;
    TextView tvInstructions;
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;

    EditText etParticipantCode;
    String  platformGroup="", cell="";
    String  surveyVariableName;
    String answer="12345";
    String buttonText = "CONTINUE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instruction_input);

        sharedPref = getApplicationContext().getSharedPreferences(getString(R.string.shared_prefs_key), Context.MODE_PRIVATE);
        editor = sharedPref.edit();

        platformGroup = sharedPref.getString("platformgroup", "A");
        cell = sharedPref.getString("cell", "1");

        btnInstructions = findViewById(R.id.btnInstructions);
        tvInstructions = findViewById(R.id.tvInstructions);
        etParticipantCode = findViewById(R.id.etMemberId);

        // Enables and focuses the button once at least two characters were entered
        etParticipantCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (etParticipantCode.getText().length() >= 2) {
                    btnInstructions.setEnabled(true);
                    btnInstructions.requestFocus();
                }
                // Returning false lets the keyboard's default action run as well.
                return false;
            }
        });


        try {
            JSONObject extra = Globals.screen.getJSONObject("extra");
            String text = extra.optString("text");
            if (!text.isEmpty())
                tvInstructions.setText(text);

            boolean showNext = true;
            if (!extra.isNull("showNext")) {
                showNext = extra.getBoolean("showNext");
            }
            if (showNext) {
                btnInstructions.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE hides the button but keeps its layout space.
                btnInstructions.setVisibility(View.INVISIBLE);
            }

            // A missing inputVariable throws before buttonText is read, which leaves the name null
            // and the layout's label in place; a missing buttonText also leaves the label.
            // getString never returns null, so the check below only filters out an empty string.
            surveyVariableName = extra.getString("inputVariable");
            buttonText = extra.getString("buttonText");
            if (buttonText != null && !buttonText.equals("")) {
                btnInstructions.setText(buttonText);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        btnInstructions.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            Log.i("InstructionActivity", "platformGroup : " + platformGroup);
            // Without a variable name, the typed text is neither stored nor used as the member id.
            if (surveyVariableName != null && !surveyVariableName.equals("")) {
                answer = etParticipantCode.getText().toString();
                Globals.surveyAnswers.put(surveyVariableName, answer);
                // Later single-argument sendLog calls put MEMBER_ID into the log path. commit
                // saves it to preferences synchronously.
                Globals.MEMBER_ID = answer;
                editor.putString("memberid", answer).commit();
            }
            SplashActivity.next(VariableInput.this);


            }
        });
    }

    /**
     * Back is ignored, so the button is the way to leave.
     */
    @Override
    public void onBackPressed() {
    }


}
