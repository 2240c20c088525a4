// Stand-in for the UltimateWebView library, which no registry serves: a custom view that wraps
// android.webkit.WebView; its client raises PageStarted, PageFinished, OverrideUrl and
// OverrideUrl2 to the page.
package com.uwebview;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

public class ultimatewebview {
    private BA ba;
    private String eventName;
    public WebView webView;

    public void _initialize(BA ba, Object callback, String eventName) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase();
    }

    public void _designercreateview(Object base, LabelWrapper label, Map props) {
        webView = new WebView(((ViewGroup) base).getContext());
        ((ViewGroup) base).addView(webView, -1, -1);
    }

    public void _setwebchromeclientenabled(boolean enabled) {
        webView.setWebChromeClient(enabled ? new WebChromeClient() : null);
    }

    public void _setwebviewclientenabled(boolean enabled) {
        webView.setWebViewClient(!enabled ? new WebViewClient() : new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                ba.raiseEvent(ultimatewebview.this, eventName + "_pagestarted", url,
                        AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), favicon));
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                ba.raiseEvent(ultimatewebview.this, eventName + "_pagefinished", url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return Boolean.TRUE.equals(ba.raiseEvent(ultimatewebview.this, eventName + "_overrideurl", url));
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return Boolean.TRUE.equals(ba.raiseEvent(ultimatewebview.this, eventName + "_overrideurl2",
                        AbsObjectWrapper.ConvertToWrapper(new webresourcerequest(), request)));
            }
        });
    }

    public Settings _getsettings() {
        return new Settings(webView.getSettings());
    }

    public Cookies _getcookiemanager() {
        return new Cookies();
    }

    public void _addjavascriptinterface(ultimatejavascriptinterface iface, String name) {
        webView.addJavascriptInterface(iface, name);
    }

    /** Loads the html with the base url file:///. */
    public void _loadhtmlstring(String html) {
        webView.loadDataWithBaseURL("file:///", html, "text/html", "UTF-8", null);
    }

    public void _loadurl(String url) {
        webView.loadUrl(url);
    }

    public void _goback() {
        webView.goBack();
    }

    public void _executejavascript(String script) {
        webView.evaluateJavascript(script, null);
    }

    public String _geturl() {
        return webView.getUrl();
    }

    public static class Settings {
        private final WebSettings s;

        Settings(WebSettings s) {
            this.s = s;
        }

        public void _setjavascriptenabled(boolean b) {
            s.setJavaScriptEnabled(b);
        }

        public void _setallowcontentaccess(boolean b) {
            s.setAllowContentAccess(b);
        }

        public void _setallowfileaccess(boolean b) {
            s.setAllowFileAccess(b);
        }

        /** The application cache is gone from current Android: nothing to set. */
        public void _setappcacheenabled(boolean b) {
        }

        public void _setcachemode(int mode) {
            s.setCacheMode(mode);
        }

        public void _setjavascriptcanopenwindowsautomatically(boolean b) {
            s.setJavaScriptCanOpenWindowsAutomatically(b);
        }

        public void _setdisplayzoomcontrols(boolean b) {
            s.setDisplayZoomControls(b);
        }

        public void _setdomstorageenabled(boolean b) {
            s.setDomStorageEnabled(b);
        }

        public void _setmediaplaybackrequiresusergesture(boolean b) {
            s.setMediaPlaybackRequiresUserGesture(b);
        }

        public void _setallowfileaccessfromfileurls(boolean b) {
            s.setAllowFileAccessFromFileURLs(b);
        }

        public void _setallowuniversalaccessfromfileurls(boolean b) {
            s.setAllowUniversalAccessFromFileURLs(b);
        }

        public void _setgeolocationenabled(boolean b) {
            s.setGeolocationEnabled(b);
        }
    }

    public class Cookies {
        public void _setacceptcookies(boolean b) {
            CookieManager.getInstance().setAcceptCookie(b);
        }

        public void _setacceptthirdpartycookies(boolean b) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, b);
        }

        public void _setacceptfileschemecookies(boolean b) {
            CookieManager.setAcceptFileSchemeCookies(b);
        }
    }
}
