// Stand-in for the B4A runtime's drawing types, which no registry serves: only the bitmap holder.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;

public class CanvasWrapper {
    /**
     * Empty, while B4A's BitmapWrapper has Initialize, Width and Height.
     */
    public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {
    }
}
