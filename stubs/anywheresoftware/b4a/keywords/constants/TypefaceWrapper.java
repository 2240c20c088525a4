// Stand-in for the B4A runtime's Typeface constants, which no registry serves. FONTAWESOME is the
// icon font shipped in the app's assets as fontawesome.ttf.
package anywheresoftware.b4a.keywords.constants;

import android.graphics.Typeface;

import anywheresoftware.b4a.BA;

public class TypefaceWrapper {
    private static Typeface fontAwesome;

    public static Typeface getFONTAWESOME() {
        if (fontAwesome == null) fontAwesome = Typeface.createFromAsset(BA.context().getAssets(), "fontawesome.ttf");
        return fontAwesome;
    }
}
