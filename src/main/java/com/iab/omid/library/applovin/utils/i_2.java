/*
 * Forwards a WebView and a script to static methods of f0.f_2; the second overload also passes a
 * set of origins and a callback.
 */
package com.iab.omid.library.applovin.utils;

import android.webkit.WebView;

import java.util.Set;

public class i_2 {
    public void a(WebView webView, String script) {
        f0.f_2.k(webView, script);
    }

    public void a(WebView webView, String script, Set<String> safeOrigins, f0.f_2.a_2 callback) {
        f0.f_2.b(webView, script, safeOrigins, callback);
    }
}
