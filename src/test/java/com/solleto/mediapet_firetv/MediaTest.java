/*
 * Opens each media screen as the only playlist entry and checks that a choice lands in
 * SELECTED_MEDIA and then leads to ConcludedActivity. LinearTVActivity is a native two-column grid
 * of tiles. The catalogue and home screens load a page from the app's assets and talk to it
 * through the JavaScript bridge named "Android", which call reaches by reflection. The home pages
 * also log the choice to the study server under the rotation and member id kept in the
 * preferences.
 */
package com.solleto.mediapet_firetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebSettings;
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
    /**
     * Written in the lenient form that org.json reads, with bare keys and single quotes; three
     * entries, so the two-column grid needs two rows.
     */
    static final String CONTENT = "[{posterURL: 'http://127.0.0.1:18080/posters/red.png', title: 'Red Canyon', mediaURL: 'media/red'},"
            + " {posterURL: 'http://127.0.0.1:18080/posters/navy.png', title: 'Night Harbor', mediaURL: 'media/navy'},"
            + " {posterURL: 'http://127.0.0.1:18080/posters/gold.png', title: 'Golden Hour', mediaURL: 'media/gold'}]";

    @Test
    public void theGridShowsEveryTileAndSavesTheClickedOne() throws Exception {
        // Robolectric starts no content providers by itself, so Picasso's provider, which sets
        // Picasso up, is registered by hand under the authority it gets in this app.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.solleto.mediapet_firetv.com.squareup.picasso");
        LinearTVActivity grid = open("[{route: 'LinearTVActivity', extra: {content: " + CONTENT + "}}]");
        RecyclerView tiles = grid.findViewById(R.id.rvmedia);
        // Nothing lays the list out without a window, so it is measured and laid out by hand; only
        // then does it have child views to count and click.
        tiles.measure(0, 0);
        tiles.layout(0, 0, 1920, 1080);

        assertEquals(2, ((GridLayoutManager) tiles.getLayoutManager()).getSpanCount());
        assertEquals(3, tiles.getChildCount());
        Map<String, String> mediaByTitle = new HashMap<>();
        JSONArray content = new JSONArray(CONTENT);
        for (int i = 0; i < content.length(); i++) {
            mediaByTitle.put(content.getJSONObject(i).getString("title"), content.getJSONObject(i).getString("mediaURL"));
        }
        // The title is read from the clicked tile, so the check holds whatever order the tiles are
        // shown in; the saved value is that tile's mediaURL, not its title.
        String title = ((TextView) tiles.getChildAt(1).findViewById(R.id.tvMedia)).getText().toString();
        tiles.getChildAt(1).performClick();
        assertEquals(mediaByTitle.get(title), prefs.getString("SELECTED_MEDIA", null));
        assertEquals(ConcludedActivity.class.getName(), nextScreen(grid));
    }

    @Test
    public void catalogueShowsTheConfigContentAndSavesTheChoice() throws Exception {
        for (String page : new String[] {"Discovery", "Hulu", "Paramount", "Roku"}) {
            Activity activity = open("[{route: '" + page + "Activity', extra: {content: " + CONTENT + "}}]");
            // Discovery has its own WebView id, and the other three pages use wvRoku.
            WebView view = activity.findViewById(page.equals("Discovery") ? R.id.wvDiscovery : R.id.wvRoku);
            ShadowWebView web = shadowOf(view);
            String url = "web/" + page.toLowerCase() + ".html";
            assertEquals("file:///android_asset/" + url, web.getLastLoadedUrl());
            // Opening the asset proves that the loaded page exists among the app's assets.
            activity.getAssets().open(url).close();
            assertKeptToItsOwnFiles(view);
            // The content is defined in the loaded page, not in the blank one before it.
            assertNull(web.getLastEvaluatedJavascript());
            // Calling onPageFinished by hand plays the page ending its load; the content script
            // runs only then, assigning strContent the content JSON quoted as a JavaScript string
            // literal.
            web.getWebViewClient().onPageFinished(view, web.getLastLoadedUrl());
            assertEquals("javascript:var strContent = " + JSONObject.quote(new JSONArray(CONTENT).toString()) + ";", web.getLastEvaluatedJavascript());
            Object bridge = web.getJavascriptInterface("Android");
            assertEquals(new JSONArray(CONTENT).toString(), call(bridge, "getContent"));

            call(bridge, "setSelectedShow", "Golden Hour");
            assertEquals("Golden Hour", prefs.getString("SELECTED_MEDIA", null));
            assertEquals("Golden Hour", call(bridge, "getSelectedShow"));
            assertEquals(ConcludedActivity.class.getName(), nextScreen(activity));

            // With no content in extra, the bridge hands back an empty array.
            activity = open("[{route: '" + page + "Activity', extra: {}}]");
            web = shadowOf((WebView) activity.findViewById(page.equals("Discovery") ? R.id.wvDiscovery : R.id.wvRoku));
            assertEquals("[]", call(web.getJavascriptInterface("Android"), "getContent"));
        }
    }

    @Test
    public void homePagesSaveAndLogTheChoice() throws Exception {
        // These preferences give the log path: study "example" from the base state, rotation "Cell
        // 2" and member "m5".
        prefs.edit().putString("rotation", "Cell 2").putString("memberid", "m5").commit();
        String[][] pages = {{"HboMax", "hbomax/hbo_home_tv.html"}, {"Peacock", "peacock/index.html"}, {"Pluto", "pluto/index.html"}};
        for (String[] page : pages) {
            Activity activity = open("[{route: '" + page[0] + "Activity', extra: {}}]");
            WebView view = activity.findViewById(R.id.webview);
            ShadowWebView web = shadowOf(view);
            assertEquals("file:///android_asset/" + page[1], web.getLastLoadedUrl());
            activity.getAssets().open(page[1]).close();
            assertKeptToItsOwnFiles(view);
            Object bridge = web.getJavascriptInterface("Android");

            call(bridge, "setSelectedShow", page[0] + " show");
            JSONObject record = logged("/log/example/Cell 2/m5.json", "Selected " + page[0] + " show");
            assertEquals("m5", record.getString("memberid"));
            assertEquals(page[0] + " show", prefs.getString("SELECTED_MEDIA", null));
            assertEquals(page[0] + " show", call(bridge, "getSelectedShow"));
            assertEquals(ConcludedActivity.class.getName(), nextScreen(activity));
        }
    }

    // The page's scripts, which can call the bridge, may load nothing over plain HTTP into a secure
    // page and may read no other file.
    private static void assertKeptToItsOwnFiles(WebView view) {
        WebSettings settings = view.getSettings();
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, settings.getMixedContentMode());
        assertFalse(settings.getAllowFileAccessFromFileURLs());
        assertFalse(settings.getAllowUniversalAccessFromFileURLs());
    }

    /**
     * Every bridge method tested takes only strings, since getMethod needs the exact parameter
     * types; the cast spreads args over the parameters instead of passing the array as one
     * argument.
     */
    private static Object call(Object bridge, String method, String... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        return bridge.getClass().getMethod(method, types).invoke(bridge, (Object[]) args);
    }
}
