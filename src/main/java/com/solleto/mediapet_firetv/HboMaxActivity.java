/*
 * Shows a home page from the app's assets in a WebView and lets that page report choices back.
 * onCreate reads the rotation and member id from shared preferences once, configures the WebView,
 * registers a bridge named "Android" and loads the TV home page. When the page calls
 * setSelectedShow, the title is stored, a log message carrying the saved rotation and member id is
 * sent, and the flow advances through SplashActivity.next. onBackPressed is not overridden here,
 * so back handling comes from MSAppCompatActivity.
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

public class HboMaxActivity extends MSAppCompatActivity {
    private static String TAG = "HboMaxActivity";

    private WebView webView;
    private String home = "file:///android_asset/hbomax/hbo_home.html";
    private String tv_home = "file:///android_asset/hbomax/hbo_home_tv.html";
    private String creative_a = "file:///android_asset/hbomax/new_brand_a_creative_a.html";
    private String creative_b = "file:///android_asset/hbomax/new_brand_b_creative_a.html";
    private String creative_c = "file:///android_asset/hbomax/new_brand_c_creative_a.html";
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    private String rotation = "";
    private String memberid = "";

    private int adSelectionCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hbomax_activity);
        webView = findViewById(R.id.webview);
        webView.clearCache(true);
        prefs = getApplicationContext().getSharedPreferences(getString(R.string.shared_prefs_key), Context.MODE_PRIVATE);
        editor = prefs.edit();
        // Both values are snapshots taken here and passed to each log message; getRotation instead
        // rereads the preference on every call. A missing member id falls back to "12345".
        rotation = prefs.getString("rotation", "none");
        memberid  = prefs.getString("memberid", "12345");
        Log.i(TAG, "rotation : " + rotation);
        CookieManager.setAcceptFileSchemeCookies(true);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        WebViewDatabase.getInstance(HboMaxActivity.this).clearFormData();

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
        webView.addJavascriptInterface(new HboMaxActivity.WebAppInterface(this), "Android");
        // Of the asset paths held in fields, the TV home page is the one opened at start.
        webView.loadUrl(tv_home);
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
            return prefs.getString("rotation", "none");
        }

        @JavascriptInterface
        public void setSelectedShow(String showTitle) {
            Log.i(TAG, showTitle);
            editor.putString("SELECTED_MEDIA", showTitle);
            // For a title such as "Pilot", the message is "Selected Pilot". It is sent with the
            // rotation and member id captured in onCreate.
            String msg = "Selected " + showTitle;
            sendLogMessage(msg, rotation, memberid);

            // putString staged the title before logging, and apply commits it before the flow
            // moves on. Screens that read "SELECTED_MEDIA" from the same preferences file then see
            // it.
            editor.apply();

            SplashActivity.next(HboMaxActivity.this);
        }

        @JavascriptInterface
        public String getSelectedShow() {
            return prefs.getString("SELECTED_MEDIA", "none");
        }

        @JavascriptInterface
        public void setSelectedAd(String adTitle) {
        }

        @JavascriptInterface
        public String getSelectedAd() {
            // Reads the "SelectedAd" key, which is separate from "SELECTED_MEDIA", and returns
            // "none" when it is absent.
            return prefs.getString("SelectedAd", "none");
        }

        @JavascriptInterface
        public void androidLog(String msg){
            Log.i("FromHTML", msg);
        }
    }
}
