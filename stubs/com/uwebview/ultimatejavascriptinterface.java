// Stand-in for the UltimateWebView library's JavaScript interface, which no registry serves: the
// page's script calls CallSub to run a sub of the B4X page.
package com.uwebview;

import android.webkit.JavascriptInterface;

import anywheresoftware.b4a.BA;

public class ultimatejavascriptinterface {
    private BA ba;

    public void _initialize(BA ba, Object callback) {
        this.ba = ba;
    }

    /** Runs the sub with four string arguments, on the main thread when uiThread is set. */
    @JavascriptInterface
    public String CallSub(String sub, boolean uiThread, String p1, String p2, String p3, String p4) {
        if (uiThread) {
            BA.post(() -> ba.raiseEvent(null, sub, p1, p2, p3, p4));
            return null;
        }
        return String.valueOf(ba.raiseEvent(null, sub, p1, p2, p3, p4));
    }
}
