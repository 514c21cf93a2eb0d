/*
 * Renders a show-picker page from the app's assets inside a WebView, reusing the activity_roku
 * layout and its wvRoku view. Before loading the page, it queues a script that defines strContent
 * from the "content" array in Globals.extra. The page talks back through the "Android" bridge:
 * picking a show saves it in shared preferences and hands off to SplashActivity.next. Other calls
 * read the rotation, read the saved show, log, fetch the content or finish the activity. Back
 * presses are ignored.
 */
package com.solleto.mediapet_firetv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;

import com.solleto.mediapet_firetv.data.Globals;

import org.json.JSONException;
import org.json.JSONObject;

public class HuluActivity extends MSAppCompatActivity {

    private static final String TAG = "HuluActivity";
    String cell;
    SharedPreferences.Editor editor;
    String platformGroup;
    SharedPreferences sharedPref;
    private WebView webView;

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
        return;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roku);

        webView = findViewById(R.id.wvRoku);
        // Clearing with true includes disk files, so stale copies of the asset page are not
        // reused.
        webView.clearCache(true);
        sharedPref = getApplicationContext().getSharedPreferences(getString(R.string.shared_prefs_key), Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        CookieManager.setAcceptFileSchemeCookies(true);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        WebViewDatabase.getInstance(HuluActivity.this).clearFormData();

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setUseWideViewPort(true);
        WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);
        // The page reaches these methods as window.Android, for example
        // Android.setSelectedShow(title).
        webView.addJavascriptInterface(new HuluActivity.WebAppInterface(this), "Android");

        try {
            String cmd = "javascript:";
            // The array is serialised, then wrapped by JSONObject.quote into an escaped JavaScript
            // string, so the page must JSON.parse strContent to get objects back.
            cmd += "var strContent = " + JSONObject.quote(Globals.extra.getJSONArray("content").toString()) + ";";
            // Registered before loadUrl so it is in place when the page finishes. Without
            // "content", the exception skips the injection, and getContent later returns "[]".
            runWhenLoaded(webView, cmd);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        webView.loadUrl("file:///android_asset/web/hulu.html");
    }

    public class WebAppInterface {
        Context mContext;

        WebAppInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void goBack() {
            finish();
        }

        @JavascriptInterface
        public void atTag(String tag) {

        }

        @JavascriptInterface
        public String getRotation() {
            return sharedPref.getString("rotation", "none");
        }

        @JavascriptInterface
        public void setSelectedShow(String showTitle) {
            Log.i(TAG, showTitle);
            // Saved under "SELECTED_MEDIA", the same key that getSelectedShow reads; apply
            // persists it in the background.
            editor.putString("SELECTED_MEDIA",showTitle);
            editor.apply();

            // This call, not goBack, is the path that continues the flow after a pick.
            SplashActivity.next(HuluActivity.this);
        }

        @JavascriptInterface
        public String getSelectedShow() {
            return sharedPref.getString("SELECTED_MEDIA", "none");
        }

        @JavascriptInterface
        public void androidLog(String msg){
            Log.i("FromHTML", msg);
        }

        @JavascriptInterface
        public String getContent() {
            String s = "[]";
            try {
                s = Globals.extra.getJSONArray("content").toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return s;
        }
    }

}
