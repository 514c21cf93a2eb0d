/*
 * Shows the page at tv_home in a WebView and serves it through a JavaScript object named Android.
 * onCreate caches rotation and memberid from shared preferences, configures cookies and WebView
 * settings, registers WebAppInterface and loads the page. Through the interface the page reads the
 * rotation, the saved show and SelectedAd from preferences. Choosing a show stores it under
 * SELECTED_MEDIA and sends a log line with the cached rotation and memberid to sendLogMessage. It
 * then moves on through SplashActivity.next.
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

public class PeacockActivity extends MSAppCompatActivity {

    private static String TAG = "PeacockActivity";


    private WebView webView;
    private String tv_home = "file:///android_asset/peacock/index.html";

    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * Read once in onCreate and used only as the values passed to sendLogMessage; getRotation
     * reads preferences afresh instead.
     */
    private String rotation = "";
    private String memberid = "";

    private int adSelectionCount = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peacock);

        // Get the web view
        webView = findViewById(R.id.webview);
        // true also clears the disk cache, so the bundled page is read afresh.
        webView.clearCache(true);

        // Load the shared prefs store
        prefs = this.getApplicationContext().getSharedPreferences(getString(R.string.shared_prefs_key), Context.MODE_PRIVATE );
        editor = prefs.edit();

        rotation = prefs.getString("rotation", "none");
        // The default 12345 applies whenever MemberActivity took its cells branch, which does not
        // save memberid.
        memberid = prefs.getString("memberid", "12345");
        Log.i(TAG, "rotation : " + rotation);

        // Setup the WV options
        CookieManager.setAcceptFileSchemeCookies(true);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        WebViewDatabase.getInstance(this).clearFormData();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // The page comes from a file URL: file access stays enabled, but its scripts cannot read
        // other file URLs or reach other origins through them.
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setUseWideViewPort(true);
        WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);

        // For message relay to the HTML page
        webView.addJavascriptInterface(new PeacockActivity.WebAppInterface(this), "Android");


        // Load the WebView with the provided URL
        webView.loadUrl(tv_home);

    }


    /* Inject the Javascript Interface */
    public class WebAppInterface {
        Context mContext;

        /** Instantiate the interface and set the context */
        WebAppInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void goBack(){
            // Closes only this activity, returning to whatever started it.
            PeacockActivity.this.finish();
        }

        @JavascriptInterface
        public void atTag(String newTag){
            // do nothing
        }

        @JavascriptInterface
        public String getRotation(){
            // Reads preferences on each call, so it reflects the current rotation value even if it
            // changed after onCreate.
            return prefs.getString("rotation", "none");
        }


        @JavascriptInterface
        public void setSelectedShow(String showTitle){
            Log.i(TAG, showTitle);
            editor.putString("SELECTED_MEDIA", showTitle );
            // A show titled Example Show produces the log text Selected Example Show.
            String logmsg = "Selected " + showTitle;
            sendLogMessage(logmsg, rotation, memberid);
            // The selection is applied before next is called, so the next screen can read it.
            editor.apply();

            SplashActivity.next(PeacockActivity.this);
        }

        @JavascriptInterface
        public String getSelectedShow(){
            return prefs.getString("SELECTED_MEDIA", "none");
        }


        @JavascriptInterface
        public void setSelectedAd(String arg){
            // do nothing
        }


        /* Get the Selected Ad */
        @JavascriptInterface
        public String getSelectedAd() {
            // Read fresh on each call; returns none when SelectedAd has never been stored.
            return prefs.getString("SelectedAd", "none");
        }

        @JavascriptInterface
        public void androidLog(String msg){
            Log.i("FromHTML", msg);
        }
    }
    
}
