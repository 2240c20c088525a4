// Stand-in for the B4A runtime's B4XView and XUI, which no registry serves: wraps an Android view;
// children are placed by size and margins in a FrameLayout.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class B4XViewWrapper extends AbsObjectWrapper<Object> {
    private View view() {
        return (View) getObject();
    }

    public Object getTag() {
        return view().getTag();
    }

    public void setTag(Object tag) {
        view().setTag(tag);
    }

    public void setVisible(boolean visible) {
        view().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public int getWidth() {
        ViewGroup.LayoutParams lp = view().getLayoutParams();
        return lp != null && lp.width >= 0 ? lp.width : view().getWidth();
    }

    public int getHeight() {
        ViewGroup.LayoutParams lp = view().getLayoutParams();
        return lp != null && lp.height >= 0 ? lp.height : view().getHeight();
    }

    public void setText(CharSequence text) {
        ((TextView) view()).setText(text);
    }

    public void SetTextAlignment(String vertical, String horizontal) {
        int v = vertical.equals("TOP") ? Gravity.TOP : vertical.equals("BOTTOM") ? Gravity.BOTTOM : Gravity.CENTER_VERTICAL;
        int h = horizontal.equals("LEFT") ? Gravity.LEFT : horizontal.equals("RIGHT") ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        ((TextView) view()).setGravity(v | h);
    }

    public void AddView(View child, int left, int top, int width, int height) {
        ((ViewGroup) view()).addView(child, new FrameLayout.LayoutParams(width, height));
        AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), child).SetLayoutAnimated(0, left, top, width, height);
    }

    public B4XViewWrapper GetView(int index) {
        return AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), ((ViewGroup) view()).getChildAt(index));
    }

    /**
     * duration is ignored, so the change takes effect at once; B4XView's SetLayoutAnimated
     * animates it over that many milliseconds.
     */
    public void SetLayoutAnimated(int duration, int left, int top, int width, int height) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view().getLayoutParams();
        lp.width = width;
        lp.height = height;
        lp.leftMargin = left;
        lp.topMargin = top;
        view().setLayoutParams(lp);
    }

    /**
     * Reads the plain layout file name.bal from the assets: one view a line, "field class". Each view gets
     * a base panel filling this one, is created as a custom view (_initialize, then
     * _designercreateview) and set in the page's field "_field"; its events go to the page.
     */
    public void LoadLayout(String name, BA ba) throws Exception {
        ViewGroup parent = (ViewGroup) view();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(Common.File.OpenInput(Common.File.getDirAssets(), name + ".bal").getObject(), "UTF-8"))) {
            for (String line; (line = r.readLine()) != null; ) {
                String[] p = line.trim().split("\\s+");
                if (p.length < 2 || p[0].startsWith("#")) continue;
                Object v = Class.forName(p[1]).getDeclaredConstructor().newInstance();
                FrameLayout base = new FrameLayout(parent.getContext());
                parent.addView(base, new FrameLayout.LayoutParams(-1, -1));
                TextView label = new TextView(parent.getContext());
                call(v, "_initialize", ba, ba.target, p[0]);
                call(v, "_designercreateview", base, AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), label), new Map());
                ba.target.getClass().getField("_" + p[0]).set(ba.target, v);
            }
        }
    }

    private static void call(Object o, String name, Object... args) throws Exception {
        for (Method m : o.getClass().getMethods())
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.invoke(o, args);
                return;
            }
        throw new NoSuchMethodException(name);
    }

    public static class XUI {
        public Object Msgbox2Async(BA ba, CharSequence message, CharSequence title, String yes, String cancel, String no,
                                   CanvasWrapper.BitmapWrapper icon) {
            return Common.Msgbox2Async(message, title, yes, cancel, no, icon, ba, true);
        }
    }

    public static class B4XBitmapWrapper extends AbsObjectWrapper<Bitmap> {
    }
}
