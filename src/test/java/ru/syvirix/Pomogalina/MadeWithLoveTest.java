/*
 * Builds madewithlove the way the designer would: a base panel sized 400 by 60, a label wrapped as
 * LabelWrapper, then _initialize and _designercreateview with an empty property map. It checks the
 * single centred line of text the view adds to the base, the color and typeface spans on its icon
 * character, and that _base_resize passes the new size on to that text view.
 */
package ru.syvirix.Pomogalina;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The README's example creates madewithlove as the designer would. */
@RunWith(RobolectricTestRunner.class)
public class MadeWithLoveTest {
    @Test
    public void showsTheCentredLineAndFollowsResize() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout base = new FrameLayout(context);
        base.setLayoutParams(new FrameLayout.LayoutParams(400, 60));
        LabelWrapper label = AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), new TextView(context));
        madewithlove view = new madewithlove();
        // The BA has no activity or event target, the view gets no callback, and its event name is
        // MadeWithLove1.
        view._initialize(new BA(null, null, null, "example"), null, "MadeWithLove1");
        view._designercreateview(base, label, new Map());

        // The text view is the base's first child, and the base's tag holds the view object
        // itself.
        TextView shown = (TextView) base.getChildAt(0);
        Spanned text = (Spanned) shown.getText();
        assertSame(view, base.getTag());
        assertEquals("Made with \uF004 in B4X", text.toString());
        assertEquals(Gravity.CENTER, shown.getGravity());
        Object[] color = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        TypefaceSpan[] font = text.getSpans(0, text.length(), TypefaceSpan.class);
        assertEquals(0xFFFF0000, ((ForegroundColorSpan) color[0]).getForegroundColor());
        assertSame(TypefaceWrapper.getFONTAWESOME(), font[0].getTypeface());
        // Both spans cover index 10 to 11, the single icon character right after "Made with ".
        for (Object span : new Object[]{color[0], font[0]})
            assertArrayEquals(new int[]{10, 11}, new int[]{text.getSpanStart(span), text.getSpanEnd(span)});
        // At creation the text view takes the base's width of 400.
        assertEquals(400, shown.getLayoutParams().width);

        // After the resize, the text view's params follow the new size of 300 by 80.
        view._base_resize(300, 80);
        ViewGroup.LayoutParams lp = shown.getLayoutParams();
        assertArrayEquals(new int[]{300, 80}, new int[]{lp.width, lp.height});
    }
}
