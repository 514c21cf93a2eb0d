/*
 * Starts a session by downloading a JSON config, then drives the playlist of screens that the
 * other activities walk through. onCreate runs JsonTask, which fetches the config URL off the UI
 * thread behind a progress dialog; onPostExecute stores the result in Globals and calls
 * startSession. startSession keeps the config as the cell, takes its playlist, saves the rotation
 * name and calls next. next is static and shared by the screens: each call moves one step through
 * Globals.playlist, publishes that entry as Globals.screen and Globals.extra, logs it through
 * sendLog and starts the activity its route names.
 */
package com.solleto.mediapet_firetv;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.solleto.mediapet_firetv.data.Globals;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends MSAppCompatActivity {

    ProgressDialog pd;

    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;

    private static Context mContext ;
    /**
     * One shared client serves all log posts, so its connection pool is reused.
     */
    private static final OkHttpClient client = new OkHttpClient();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedPref = getApplicationContext().getSharedPreferences(getString(R.string.shared_prefs_key), Context.MODE_PRIVATE);
        editor = sharedPref.edit();

        setContentView(R.layout.activity_splash);
        new JsonTask().execute(getString(R.string.json_url));

    }

    @Override
    public void onBackPressed() {
    }

    /**
     * Globals.cell must be set before next, because sendLog reads the study and rotation from it.
     * commit writes the rotation synchronously, so a screen that asks for it right away sees it.
     */
    private void startSession() {
        try {
            Globals.cell = Globals.jsonData;
            Globals.playlist = Globals.jsonData.getJSONArray("playlist");
            editor.putString("rotation", Globals.cell.optString("name", "")).commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        next(this);
    }

    public static void next(Context context) {
        try {
            // The index is advanced before the bounds check, so each call moves exactly one entry
            // forward. Once the index reaches the playlist length, each further call opens
            // ConcludedActivity.
            Globals.playlistIndex = Globals.playlistIndex + 1;
            if(Globals.playlistIndex < Globals.playlist.length()){
                Globals.screen = Globals.playlist.getJSONObject(Globals.playlistIndex);
                String route = Globals.screen.getString("route");
                String name = Globals.screen.optString("name", "") ;
                // screen and extra are set before the activity starts because the new screen reads
                // them in its onCreate.
                Globals.extra = Globals.screen.getJSONObject("extra");
                // route is a simple class name in this package: route "Survey7Point" loads
                // com.solleto.mediapet_firetv.Survey7Point.
                Class<?> next = Class.forName("com.solleto.mediapet_firetv."+route);
                Log.i("Next Activity:", route + " - " + next.toString());
                Log.i("Playlist Index", Globals.playlistIndex + "");
                sendLog(name + " - " + route);
                Intent intent = new Intent(context, next);
                context.startActivity(intent);
            } else {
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
     * Logs under the cell's rotation name and the current member id.
     */
    public static void sendLog(String message) {
        sendLog(message, Globals.cell.optString("name", ""), Globals.MEMBER_ID);
    }

    static void sendLog(String message, String rotation, String memberid) {
        String study = Globals.cell.optString("study", "logtest");
        // With study "logtest", rotation "A" and member "12345", the post goes to LOGGING_URL_BASE
        // + "logtest/A/12345.json". The timestamp uses the device's default time zone.
        String url = Globals.LOGGING_URL_BASE + study + "/" + rotation + "/" + memberid + ".json";
        String ts = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());


        try {
            JSONObject postData = new JSONObject();
            postData.put("ts", ts);
            postData.put("ip", String.valueOf(getLocalIpAddress()));
            postData.put("memberid", String.valueOf(memberid));
            postData.put("rotation", rotation);
            postData.put("message", String.valueOf(message));
            RequestBody body = RequestBody.create(postData.toString(), JSON);

            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();
            // The synchronous OkHttp call runs on a new thread because Android rejects network
            // calls on the UI thread. try-with-resources closes the response, and I/O failures are
            // only printed.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try (Response response = client.newCall(request).execute()) {
                        Log.i("MS", response.body().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private class JsonTask extends AsyncTask<String, String, JSONObject> {

        /**
         * A non-cancelable dialog blocks input until the config arrives.
         */
        protected void onPreExecute() {
            super.onPreExecute();

            pd = new ProgressDialog(SplashActivity.this);
            pd.setMessage("Please wait");
            pd.setCancelable(false);
            pd.show();
        }

        protected JSONObject doInBackground(String... params) {
            HttpURLConnection connection = null;
            BufferedReader reader = null;

            try {
                URL url = new URL(params[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                InputStream stream = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(stream));
                // Lines are rejoined with "\n" so that the whole body parses as one JSON object. A
                // malformed URL, an I/O error or a parse error falls through to the final return
                // of null.
                StringBuffer buffer = new StringBuffer();
                String line = "";
                while((line = reader.readLine()) != null) {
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
                // The connection and the reader are released after both success and failure.
                if (connection != null) {
                    connection.disconnect();
                }
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            if (pd.isShowing()){
                pd.dismiss();
            }

            Log.i("JsonTask:", "Task complete");
            Globals.jsonData = jsonObject;
            // Without a config there is no session to start: close, so a new launch fetches again.
            if (jsonObject == null) {
                finish();
                return;
            }
            startSession();
        }
    }
}
