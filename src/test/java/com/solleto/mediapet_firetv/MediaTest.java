package com.solleto.mediapet_firetv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class MediaTest extends StudyTestBase {
    static final String CONTENT = "[{posterURL: 'http://127.0.0.1:18080/posters/red.png', title: 'Red Canyon', mediaURL: 'media/red'},"
            + " {posterURL: 'http://127.0.0.1:18080/posters/navy.png', title: 'Night Harbor', mediaURL: 'media/navy'},"
            + " {posterURL: 'http://127.0.0.1:18080/posters/gold.png', title: 'Golden Hour', mediaURL: 'media/gold'}]";

    @Test
    public void theGridShowsEveryTileAndSavesTheClickedOne() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.solleto.mediapet_firetv.com.squareup.picasso");
        LinearTVActivity grid = open("[{route: 'LinearTVActivity', extra: {content: " + CONTENT + "}}]");
        RecyclerView tiles = grid.findViewById(R.id.rvmedia);
        tiles.measure(0, 0);
        tiles.layout(0, 0, 1920, 1080);

        assertEquals(2, ((GridLayoutManager) tiles.getLayoutManager()).getSpanCount());
        assertEquals(3, tiles.getChildCount());
        Map<String, String> mediaByTitle = new HashMap<>();
        JSONArray content = new JSONArray(CONTENT);
        for (int i = 0; i < content.length(); i++) {
            mediaByTitle.put(content.getJSONObject(i).getString("title"), content.getJSONObject(i).getString("mediaURL"));
        }
        String title = ((TextView) tiles.getChildAt(1).findViewById(R.id.tvMedia)).getText().toString();
        tiles.getChildAt(1).performClick();
        assertEquals(mediaByTitle.get(title), prefs.getString("SELECTED_MEDIA", null));
        assertEquals(ConcludedActivity.class.getName(), nextScreen(grid));
    }

    @Test
    public void catalogueShowsTheConfigContentAndSavesTheChoice() throws Exception {
        for (String page : new String[] {"Discovery", "Hulu", "Paramount", "Roku"}) {
            Activity activity = open("[{route: '" + page + "Activity', extra: {content: " + CONTENT + "}}]");
            ShadowWebView web = shadowOf((WebView) activity.findViewById(page.equals("Discovery") ? R.id.wvDiscovery : R.id.wvRoku));
            String url = "web/" + page.toLowerCase() + ".html";
            assertEquals("file:///android_asset/" + url, web.getLastLoadedUrl());
            activity.getAssets().open(url).close();
            Object bridge = web.getJavascriptInterface("Android");
            assertEquals(new JSONArray(CONTENT).toString(), call(bridge, "getContent"));

            call(bridge, "setSelectedShow", "Golden Hour");
            assertEquals("Golden Hour", prefs.getString("SELECTED_MEDIA", null));
            assertEquals("Golden Hour", call(bridge, "getSelectedShow"));
            assertEquals(ConcludedActivity.class.getName(), nextScreen(activity));

            activity = open("[{route: '" + page + "Activity', extra: {}}]");
            web = shadowOf((WebView) activity.findViewById(page.equals("Discovery") ? R.id.wvDiscovery : R.id.wvRoku));
            assertEquals("[]", call(web.getJavascriptInterface("Android"), "getContent"));
        }
    }

    @Test
    public void homePagesSaveAndLogTheChoice() throws Exception {
        prefs.edit().putString("rotation", "Cell 2").putString("memberid", "m5").commit();
        String[][] pages = {{"HboMax", "hbomax/hbo_home_tv.html"}, {"Peacock", "peacock/index.html"}, {"Pluto", "pluto/index.html"}};
        for (String[] page : pages) {
            Activity activity = open("[{route: '" + page[0] + "Activity', extra: {}}]");
            ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webview));
            assertEquals("file:///android_asset/" + page[1], web.getLastLoadedUrl());
            activity.getAssets().open(page[1]).close();
            Object bridge = web.getJavascriptInterface("Android");

            call(bridge, "setSelectedShow", page[0] + " show");
            JSONObject record = logged("/log/example/Cell 2/m5.json", "Selected " + page[0] + " show");
            assertEquals("m5", record.getString("memberid"));
            assertEquals(page[0] + " show", prefs.getString("SELECTED_MEDIA", null));
            assertEquals(page[0] + " show", call(bridge, "getSelectedShow"));
            assertEquals(ConcludedActivity.class.getName(), nextScreen(activity));
        }
    }

    private static Object call(Object bridge, String method, String... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        return bridge.getClass().getMethod(method, types).invoke(bridge, (Object[]) args);
    }
}
