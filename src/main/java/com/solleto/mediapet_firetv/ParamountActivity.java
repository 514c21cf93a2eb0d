/*
 * Shows a bundled HTML page in a WebView and links it to the app through a JavaScript object named
 * Android. onCreate configures cookies and WebView settings, registers WebAppInterface, and hands
 * runWhenLoaded a script that defines strContent from the content array in Globals.extra. It then
 * loads the page. Through the interface the page reads the rotation, the saved selection and the
 * content. It can also store a chosen show under SELECTED_MEDIA and continue through
 * SplashActivity.next, or finish the activity.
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

public class ParamountActivity extends MSAppCompatActivity {

    private static final String TAG = "ParamountActivity";

    private WebView webView;

    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    String cell;
    String platformGroup;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roku);

        webView = findViewById(R.id.wvRoku);
        // Passing true clears the disk cache too, so the bundled page is not served from an
        // earlier cached copy.
        webView.clearCache(true);

        sharedPref = this.getApplicationContext().getSharedPreferences(getString(R.string.shared_prefs_key), Context.MODE_PRIVATE );
        editor = sharedPref.edit();

        CookieManager.setAcceptFileSchemeCookies(true);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        WebViewDatabase.getInstance(this).clearFormData();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The page is loaded from a file URL, so file access is kept on while its scripts may not
        // read other file URLs or make cross-origin requests.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setUseWideViewPort(true);
        WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);

        // Each public @JavascriptInterface method below becomes callable from page script as
        // Android.methodName, and those calls arrive on a WebView background thread, not the UI
        // thread.
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");

        try {
            // The page receives the array as a string, not an array: content [{"a":1}] yields var
            // strContent = "[{\"a\":1}]"; and the page must parse it.
            String js = "javascript:";
            // Quote the content as a JS string literal so quotes in it can't break the script
            js += "var strContent = " + JSONObject.quote(Globals.extra.getJSONArray("content").toString()) + ";";
            runWhenLoaded(webView, js);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        webView.loadUrl("file:///android_asset/web/paramount.html");
    }

    @Override
    public void onBackPressed(){
        // Block the back button in this Activity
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
            // Ends only this activity, so whatever activity started it comes back to the front.
            ParamountActivity.this.finish();
        }

        @JavascriptInterface
        public void atTag(String newTag){
            // do nothing
        }

        @JavascriptInterface
        public String getRotation(){
            // Returns the rotation MemberActivity saved, or none when the key was never written.
            return sharedPref.getString("rotation", "none");
        }


        @JavascriptInterface
        public void setSelectedShow(String showTitle){
            Log.i(TAG, showTitle);
            // Saved before calling next so that the following screen can read SELECTED_MEDIA.
            editor.putString("SELECTED_MEDIA", showTitle );
            editor.apply();

            SplashActivity.next(ParamountActivity.this);
        }

        @JavascriptInterface
        public String getSelectedShow(){
            return sharedPref.getString("SELECTED_MEDIA", "none");
        }

        @JavascriptInterface
        public void androidLog(String msg){
            Log.i("FromHTML", msg);
        }

        @JavascriptInterface
        public String getContent(){
            try {
                return Globals.extra.getJSONArray("content").toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached when extra has no content array, giving the page an empty JSON array rather
            // than an error.
            return "[]";
        }

    }

}
