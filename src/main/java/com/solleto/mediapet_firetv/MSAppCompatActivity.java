package com.solleto.mediapet_firetv;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

import okhttp3.MediaType;

/**
 * Base of the study's screens: what they share for logging each step to the log server and for
 * their web pages.
 */
public class MSAppCompatActivity extends AppCompatActivity {

    public static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    // This device's IPv4 address, or null when it has none.
    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }

    // Posts the same log record as SplashActivity.sendLog, with the rotation and member id given.
    public void sendLogMessage(String message, String rotation, String memberid) {
        SplashActivity.sendLog(message, rotation, memberid);
    }

    // Runs the script once the page has loaded, so what it defines stands in the page's own context.
    static void runWhenLoaded(WebView webView, String script) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                view.evaluateJavascript(script, null);
            }
        });
    }
}
