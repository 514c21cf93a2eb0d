/*
 * Shows a bundled HTML page in a WebView for the current playlist screen and bridges it to the
 * app. onCreate clears the cache and saved form data, turns on cookies and JavaScript, and
 * registers WebAppInterface under the page name Android. It then queues a script that hands the
 * screen's content array to the page and loads roku.html. The bridge exposes the rotation, the
 * content and the chosen show to the page, and setSelectedShow saves the pick before asking
 * SplashActivity.next for the following screen.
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

public class RokuActivity extends MSAppCompatActivity {
    private static final String TAG = "RokuActivity";
    private WebView webView;
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;

    String  platformGroup, cell;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roku);
        webView = findViewById(R.id.wvRoku);
        webView.clearCache(true);

        sharedPref = getApplicationContext().getSharedPreferences(getString(R.string.shared_prefs_key), Context.MODE_PRIVATE);
        editor = sharedPref.edit();

        // Cookies are accepted for this page, including file-scheme and third-party ones. Saved
        // form data is wiped so that earlier entries are not offered again.
        CookieManager.setAcceptFileSchemeCookies(true);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        WebViewDatabase.getInstance(this).clearFormData();

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setUseWideViewPort(true);

        // Remote inspection of the page is turned on only in debug builds.
        WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);

        // The bridge is registered before loadUrl, so the page's script can call Android methods
        // from its first run.
        this.webView.addJavascriptInterface(new WebAppInterface(this), "Android");

        try {
            String js = "javascript:";
            // The array is serialized and then quoted as a JavaScript string literal. U+2028 and
            // U+2029 are escaped by hand because they end a string literal in older JavaScript
            // engines. For content [{"id":1}] the script becomes var strContent = "[{\"id\":1}]";.
            String content = JSONObject.quote(Globals.extra.getJSONArray("content").toString())
                    .replace("\u2028", "\\u2028")
                    .replace("\u2029", "\\u2029");
            js += "var strContent = " + content + ";";
            runWhenLoaded(webView, js);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        webView.loadUrl("file:///android_asset/web/roku.html");

    }


    /**
     * The empty override ignores Back, so the page's goBack is the way out.
     */
    @Override
    public void onBackPressed() {
    }

    public class WebAppInterface {
        Context mContext;

        /** Instantiate the interface and set the context */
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

        /**
         * Page script calls this on a WebView background thread. apply saves the value
         * asynchronously, and the next playlist screen is started with this activity as its
         * context.
         */
        @JavascriptInterface
        public void setSelectedShow(String video) {
            Log.i(TAG, video);
            editor.putString("SELECTED_MEDIA", video);
            editor.apply();
            SplashActivity.next(RokuActivity.this);
        }
        @JavascriptInterface
        public String getSelectedShow() {
            return sharedPref.getString("SELECTED_MEDIA", "none");
        }
        @JavascriptInterface
        public void androidLog(String message) {
            Log.i("FromHTML", message);
        }

        @JavascriptInterface
        public String getContent() {
            try {
                return Globals.extra.getJSONArray("content").toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "[]";
        }

    }

}
