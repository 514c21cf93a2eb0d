/*
 * Asks for a member code and picks the playlist that later screens step through. onCreate starts
 * JsonTask, which downloads the JSON at R.string.json_url behind a non-cancelable progress dialog
 * and, if parsing succeeds, replaces Globals.jsonData. Continue looks the code up in that data's
 * cells array, or treats the whole object as the cell when there is none. It then stores the cell
 * and playlist in Globals, saves preference keys and calls next. next advances
 * Globals.playlistIndex and starts the activity named by the next entry's route.
 */
package com.solleto.mediapet_firetv;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solleto.mediapet_firetv.data.Globals;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberActivity extends MSAppCompatActivity {

    private static Context mContext;
    Button btnContinue;
    EditText etParticipantCode;
    ProgressDialog pd;

    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        sharedPref = this.getApplicationContext().getSharedPreferences(getString(R.string.shared_prefs_key), Context.MODE_PRIVATE );
        editor = sharedPref.edit();

        setContentView(R.layout.activity_member);

        etParticipantCode = findViewById(R.id.etMemberId);

        etParticipantCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Two or more typed characters enable and focus Continue; returning false leaves
                // the editor's default action handling in place.
                if (etParticipantCode.getText().length() >= 2) {
                    btnContinue.setEnabled(true);
                    btnContinue.requestFocus();
                }
                return false;
            }
        });

        btnContinue = findViewById(R.id.btnMemberIdContinue);
        btnContinue.setEnabled(true);

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String memberid = etParticipantCode.getText().toString();
                try {
                    // optJSONArray yields null when cells is missing or is not an array, which
                    // selects the single-cell branch.
                    JSONArray cells = Globals.jsonData.optJSONArray("cells");
                    JSONObject c;
                    if (cells != null) {
                        for (int i = 0; i < cells.length(); i++) {
                            c = cells.getJSONObject(i);
                            String p = c.getString("name");

                            Log.i("Cell", memberid + " - " + p);

                            // The loop never breaks, so when several cells share a name the last
                            // one wins; when none match, Globals.cell and Globals.playlist keep
                            // their earlier values.
                            if (p.equals(memberid)) {
                                Globals.cell = c;
                                Globals.playlist = c.getJSONArray("playlist");
                            }
                        }
                    }
                    else {
                        // this is a cell because no cells[]
                        c = Globals.jsonData;
                        Globals.cell = c;
                        Globals.playlist = c.getJSONArray("playlist");
                        // this is the member id
                        Globals.MEMBER_ID = memberid;
                        // memberid is saved only in this single-cell branch.
                        editor.putString("memberid", memberid);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // cell always gets the typed code, while rotation gets the chosen cell's name, or
                // an empty string when it has no name.
                editor.putString("cell", memberid );
                editor.putString("rotation", Globals.cell.optString("name", ""));
                // commit writes synchronously, so these keys are on disk before the next activity
                // starts.
                editor.commit();

                MemberActivity.next(MemberActivity.this);
            }
        });

        JsonTask jsonTask = new JsonTask();
        jsonTask.execute(getString(R.string.json_url));
    }

    @Override
    public void onBackPressed(){
        // Block the back button in this Activity
    }

    /**
     * Pre-increments the index before reading it. With a three-entry playlist and playlistIndex 1,
     * a call moves to 2 and starts entry 2's route; the next call makes it 3, which is not below
     * 3, so ConcludedActivity starts. An entry without route or extra throws JSONException, which
     * is logged; the index stays advanced and no activity starts.
     */
    public static void next(Context context){
        try {
            Globals.playlistIndex++;
            if (Globals.playlistIndex < Globals.playlist.length()) {
                Globals.screen = Globals.playlist.getJSONObject(Globals.playlistIndex);
                String route = Globals.screen.getString("route");
                Globals.extra = Globals.screen.getJSONObject("extra");

                // route must be a simple class name in this package; an unknown name raises
                // ClassNotFoundException and nothing is started.
                Class<?> nextClass = Class.forName("com.solleto.mediapet_firetv." + route);
                Log.i("Next Activity:", route + " - " + nextClass.toString());

                Intent intent = new Intent(context, nextClass);
                context.startActivity(intent);
            }
            else {
                Intent intent = new Intent(context, ConcludedActivity.class);
                context.startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * doInBackground runs on a worker thread, while onPreExecute and onPostExecute run on the UI
     * thread, so the dialog is only touched there.
     */
    private class JsonTask extends AsyncTask<String, String, JSONObject> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd = new ProgressDialog(MemberActivity.this);
            pd.setMessage("Please wait");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            HttpURLConnection connection = null;
            BufferedReader reader = null;
            try {
                URL url = new URL(params[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                InputStream stream = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(stream));
                StringBuffer buffer = new StringBuffer();

                String line = "";
                // readLine strips line ends, so one newline is added back per line; the JSON
                // parser ignores that whitespace.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line + "\n");
                }

                return new JSONObject(buffer.toString());
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // The finally block runs after the return at the end of the try as well, so the
                // connection and reader are released on every path.
                if (connection != null) {
                    connection.disconnect();
                }
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Reached after a bad URL, an I/O failure or malformed JSON; onPostExecute then leaves
            // Globals.jsonData unchanged.
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject result){
            super.onPostExecute(result);
            if (pd.isShowing()){
                pd.dismiss();
            }
            Log.i("JsonTask:","Task complete");

            // A failed fetch keeps the config that SplashActivity loaded.
            if (result != null) Globals.jsonData = result;
        }
    }
}
