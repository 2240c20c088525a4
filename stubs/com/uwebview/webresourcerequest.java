// Stand-in for the UltimateWebView library's request wrapper, which no registry serves.
package com.uwebview;

import android.webkit.WebResourceRequest;

import anywheresoftware.b4a.AbsObjectWrapper;

public class webresourcerequest extends AbsObjectWrapper<WebResourceRequest> {
}
