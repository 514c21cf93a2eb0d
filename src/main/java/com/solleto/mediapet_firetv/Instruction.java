/*
 * Shows an instruction screen configured by the "extra" object of Globals.screen: optional text,
 * an optional Next button, and an optional survey link rendered as a QR code. The link is built
 * from the JSON base link, the cell name from Globals.cell, every entry of Globals.surveyAnswers
 * and the member id. It is then logged locally and through SplashActivity.sendLog. Next advances
 * via SplashActivity.next, and back presses are ignored.
 */
package com.solleto.mediapet_firetv;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidmads.library.qrgenearator.QRGEncoder;

import com.solleto.mediapet_firetv.data.Globals;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Instruction extends MSAppCompatActivity {
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;

    TextView tvInstructions;
    Button btnInstructions;
    String currentScreen;
    String platformGroup = "";
    String cell  = "";
    String surveyLink = "";
    boolean showQRCode = false;

    ImageView idIVQrcode;
    // Bitmap of generated QR Code.
    Bitmap bitmap;

    // QRGEncoder class to generate QRCode.
    QRGEncoder qrgEncoder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instruction);

        sharedPref = getApplicationContext().getSharedPreferences(getString(R.string.shared_prefs_key), Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        platformGroup = sharedPref.getString("platformgroup", "A");
        cell = sharedPref.getString("cell", "1");

        btnInstructions = findViewById(R.id.btnInstructions);
        tvInstructions = findViewById(R.id.tvInstructions);
        idIVQrcode = findViewById(R.id.idIVQrcode);

        // A missing "extra" throws here and skips all the steps below, and no QR code is shown. A
        // missing "text" is empty and keeps the layout's default text.
        try {
            JSONObject extra = Globals.screen.getJSONObject("extra");
            String screentext = extra.optString("text");
            if(!screentext.isEmpty()) tvInstructions.setText(screentext);
            // Next is shown unless "showNext" is present and false. A non-boolean value throws and
            // skips the remaining steps. INVISIBLE keeps the button's space in the layout.
            boolean showNext = true;
            if(!extra.isNull("showNext"))  {
                showNext = extra.getBoolean("showNext");
            }
            if(showNext) {
                btnInstructions.setVisibility(View.VISIBLE);
            } else {
                btnInstructions.setVisibility(View.INVISIBLE);
            }
            if(!extra.isNull("surveyLink")) {
                surveyLink = extra.getString("surveyLink");
                String cellName = Globals.cell.optString("name", "");
                // Each answer is then appended as &question=option. For a base link L, cell name
                // "C2" and one answer q1=yes, the result is L?rot=C2&q1=yes&mid= followed by
                // Globals.MEMBER_ID.
                surveyLink += "?rot=" + cellName;
                for (Map.Entry<String, String> set :
                        Globals.surveyAnswers.entrySet()) {
                    String question = set.getKey();
                    String options = set.getValue();
                    surveyLink += "&" + question + "=" + options;
                }
                // The member id is added only if the link does not already contain &mid=, for
                // instance from a survey answer keyed mid. This way it appears once.
                if(!surveyLink.contains("&mid="))
                    surveyLink += "&mid=" + Globals.MEMBER_ID;
                Log.i("Survey Link", surveyLink);
                SplashActivity.sendLog("Survey Link - " + surveyLink);
            }
            // The QR code stays off unless "hasQRCode" is true.
            if(!extra.isNull("hasQRCode")) {
                showQRCode = extra.getBoolean("hasQRCode");
            }
            if(showQRCode) {
                // If hasQRCode is true but there is no survey link, no bitmap is generated and the
                // image view keeps what the layout gives it.
                if (!surveyLink.isEmpty()) {
                    // Encodes the full link as plain text into a bitmap with dimension 250.
                    qrgEncoder = new QRGEncoder(surveyLink, null, "TEXT_TYPE", 250);
                    bitmap = qrgEncoder.getBitmap();
                    idIVQrcode.setImageBitmap(bitmap);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The listener is attached outside the try, so Next still works when reading the screen
        // JSON fails.
        btnInstructions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("InstructionActivity", "platformGroup : " + platformGroup);
                SplashActivity.next(Instruction.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
        return;
    }
}
