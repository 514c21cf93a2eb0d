package com.solleto.mediapet_firetv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.solleto.mediapet_firetv.data.Globals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.URI;
import java.nio.file.Paths;

import studyserver.StudyServer;

/**
 * Starts the study server with the example study where R.string.json_url points, and starts each
 * test from a fresh study state, in cell "Cell 1" of study "example".
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StudyTestBase {
    final Context context = RuntimeEnvironment.getApplication();
    final SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.shared_prefs_key), Context.MODE_PRIVATE);
    StudyServer server;

    @Before
    public void startStudy() throws Exception {
        server = new StudyServer(URI.create(context.getString(R.string.json_url)).getPort(), Paths.get("stubs/server/study"));
        // The config is fetched in the task's own thread, as onCreate starts it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Globals.jsonData = Globals.cell = new JSONObject("{name: 'Cell 1', study: 'example'}");
        Globals.playlistIndex = -1;
        Globals.surveyAnswers.clear();
        Globals.MEMBER_ID = "12345";
    }

    @After
    public void stopStudy() {
        server.stop();
    }

    // Opens the first screen of the playlist, as SplashActivity.next does.
    <T extends Activity> T open(String playlist) throws Exception {
        Globals.playlist = new JSONArray(playlist);
        Globals.playlistIndex = -1;
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SplashActivity.next(from);
        return openNext(from);
    }

    @SuppressWarnings("unchecked")
    <T extends Activity> T openNext(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    // The class name of the screen that the activity opened last, or null.
    static String nextScreen(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    // Waits for the log record with this message under the log server's path.
    JSONObject logged(String path, String message) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (String record : server.records(path)) {
                JSONObject json = new JSONObject(record);
                if (json.getString("message").equals(message)) {
                    return json;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("No record \"" + message + "\" at " + path + ": " + server.records(path));
    }

    // The text of the QR code that the view shows.
    static String qrText(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)))).getText();
    }
}
