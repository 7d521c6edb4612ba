/*
 * Connects OkHttp's cookie handling to the WebView CookieManager, so API calls and web pages read
 * and write one cookie store. get always supplies a Cookie header for the request URL, empty when
 * none is stored. put saves every Set-Cookie and Set-Cookie2 value under the response URL.
 */
package com.branovio.withlearn.network;

import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.branovio.withlearn.WLApplication_;

import java.net.CookieHandler;
import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class WebViewCookieHandler extends CookieHandler {
    private CookieManager cookieManager;

    public WebViewCookieHandler() {
        // On Jelly Bean and older, CookieSyncManager must exist before CookieManager is used, and
        // it needs the application context.
        if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.JELLY_BEAN) {
            CookieSyncManager.createInstance(WLApplication_.getInstance().getApplicationContext());
        }
        this.cookieManager = CookieManager.getInstance();
    }

    @Override
    public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) {
        String url = uri.toString();

        String cookie = cookieManager.getCookie(url);
        if (cookie == null) {
            cookie = "";
        }
        Map<String, List<String>> map = new HashMap<String, List<String>>();
        map.put("Cookie", Arrays.asList(cookie));
        return map;
    }

    @Override
    public void put(URI uri, Map<String, List<String>> responseHeaders) {
        String url = uri.toString();

        for (String headerKey : responseHeaders.keySet()) {
            // Header names are compared ignoring case.
            if ("Set-Cookie".equalsIgnoreCase(headerKey) || "Set-Cookie2".equalsIgnoreCase(headerKey)) {
                for (String headerValue : responseHeaders.get(headerKey)) {
                    cookieManager.setCookie(url, headerValue);
                }
            }
        }
    }
}
