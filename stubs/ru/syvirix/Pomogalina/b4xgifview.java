// Stand-in for the B4XGifView library class, which no registry serves: a custom view that shows
// the gif's first frame.
package ru.syvirix.Pomogalina;

import android.view.ViewGroup;
import android.widget.ImageView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

public class b4xgifview {
    public B4XViewWrapper _mbase;
    private ImageView image;

    public void _initialize(BA ba, Object callback, String eventName) {
    }

    public void _designercreateview(Object base, LabelWrapper label, Map props) {
        _mbase = AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), base);
        image = new ImageView(((ViewGroup) base).getContext());
        ((ViewGroup) base).addView(image, -1, -1);
    }

    public void _setgif(String dir, String name) throws Exception {
        image.setImageBitmap(Common.LoadBitmap(dir, name).getObject());
    }
}
