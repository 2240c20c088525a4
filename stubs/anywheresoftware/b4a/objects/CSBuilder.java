// Stand-in for the B4A runtime's CSBuilder, which no registry serves: builds styled text, each
// style covering what is appended until its Pop.
package anywheresoftware.b4a.objects;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;

import java.util.ArrayDeque;

public class CSBuilder {
    private SpannableStringBuilder text;
    private final ArrayDeque<Object[]> open = new ArrayDeque<>();

    public CSBuilder Initialize() {
        text = new SpannableStringBuilder();
        open.clear();
        return this;
    }

    public CSBuilder Append(CharSequence s) {
        text.append(s);
        return this;
    }

    private CSBuilder push(Object span) {
        open.push(new Object[]{span, text.length()});
        return this;
    }

    /**
     * Only the Typeface and Color styles exist in this stub; B4A's CSBuilder also offers others,
     * such as Bold, Underline, Size and BackgroundColor.
     */
    public CSBuilder Typeface(Typeface typeface) {
        return push(new TypefaceSpan(typeface));
    }

    public CSBuilder Color(int color) {
        return push(new ForegroundColorSpan(color));
    }

    public CSBuilder Pop() {
        Object[] s = open.pop();
        text.setSpan(s[0], (Integer) s[1], text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public CSBuilder PopAll() {
        while (!open.isEmpty()) Pop();
        return this;
    }

    public CharSequence getObject() {
        return text;
    }
}
