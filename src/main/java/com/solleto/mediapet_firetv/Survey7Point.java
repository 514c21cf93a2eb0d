/*
 * Shows one seven-point question from the current playlist screen and records the chosen value.
 * onCreate reads the question text, the Continue button's visibility and the answer's variable
 * name from the screen's extra object. Choosing a radio button sets answer and enables Continue.
 * Continue stores the answer in Globals.surveyAnswers, logs it and moves to the next playlist
 * screen.
 */
package com.solleto.mediapet_firetv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solleto.mediapet_firetv.data.Globals;

import org.json.JSONException;
import org.json.JSONObject;

public class Survey7Point extends MSAppCompatActivity {
    String answer, platformGroup, cell;

    TextView tvQuestion;
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    RadioGroup rgAnswers;
    Button btnQuestionContinue;
    String surveyVariableName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        answer = "0";
        setContentView(R.layout.activity_survey7point);

        sharedPref = getApplicationContext().getSharedPreferences(getString(R.string.shared_prefs_key), Context.MODE_PRIVATE);
        editor = sharedPref.edit();

        platformGroup = sharedPref.getString("platformgroup", "A");
        cell = sharedPref.getString("cell", "1");

        btnQuestionContinue = findViewById(R.id.btnQuestionContinue);
        tvQuestion = findViewById(R.id.tvQuestion);
        rgAnswers = findViewById(R.id.radioGroup);

        try {
            JSONObject extra = Globals.screen.getJSONObject("extra");
            String text = extra.optString("text");
            if (!text.isEmpty())
                tvQuestion.setText(text);

            // showNext defaults to true when the key is absent or null. False hides the button and
            // frees its layout space.
            boolean showNext = true;
            if (!extra.isNull("showNext")) {
                showNext = extra.getBoolean("showNext");
            }
            if (showNext) {
                btnQuestionContinue.setVisibility(View.VISIBLE);
            } else {
                btnQuestionContinue.setVisibility(View.GONE);
            }

            // If surveyVariable is missing, or an earlier getBoolean fails, the name stays null
            // and Continue only advances without recording anything.
            surveyVariableName = extra.getString("surveyVariable");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The button is disabled so that an unanswered question can't be submitted with the
        // default "0".
        btnQuestionContinue.setEnabled(false);
        btnQuestionContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (surveyVariableName != null && !surveyVariableName.equals("")) {
                    Globals.surveyAnswers.put(surveyVariableName, answer);
                    // For variable q1 and the fifth option, the log message is "Survey - q1=5".
                    SplashActivity.sendLog("Survey - " + surveyVariableName + "=" + answer);
                }
                SplashActivity.next(Survey7Point.this);
            }
        });
        rgAnswers.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                btnQuestionContinue.setEnabled(true);
                // Buttons one to seven map to "1" through "7". Any other id, such as -1 after the
                // group is cleared, gives "0".
                switch (checkedId) {
                    case R.id.rbOne:
                        answer = "1";
                        break;
                    case R.id.rbTwo:
                        answer = "2";
                        break;
                    case R.id.rbThree:
                        answer = "3";
                        break;
                    case R.id.rbFour:
                        answer = "4";
                        break;
                    case R.id.rbFive:
                        answer = "5";
                        break;
                    case R.id.rbSix:
                        answer = "6";
                        break;
                    case R.id.rbSeven:
                        answer = "7";
                        break;
                    default:
                        answer = "0";
                        break;
                }
            }
        });
    }

    /**
     * Back is ignored, so Continue is the way to leave.
     */
    @Override
    public void onBackPressed() {
    }

}
