// Stand-in for the B4XInputTemplate library class, which no registry serves: a title and an input
// field; Text holds what was typed once the dialog closes with OK.
package ru.syvirix.Pomogalina;

import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;

public class b4xinputtemplate {
    public LinearLayout _mbase;
    public B4XViewWrapper _lbltitle;
    public EditText _tf;
    public String _text = "";

    public void _initialize(BA ba) {
        _mbase = new LinearLayout(BA.activity);
        _mbase.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(BA.activity);
        _tf = new EditText(BA.activity);
        _mbase.addView(title);
        _mbase.addView(_tf);
        _lbltitle = AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), title);
    }

    /**
     * Sets only the keyboard type, while B4XInputTemplate also sets a pattern that keeps OK
     * disabled until the text is a valid number.
     */
    public void _configurefornumbers(boolean allowDecimals, boolean allowNegative) {
        _tf.setInputType(InputType.TYPE_CLASS_NUMBER | (allowDecimals ? InputType.TYPE_NUMBER_FLAG_DECIMAL : 0)
                | (allowNegative ? InputType.TYPE_NUMBER_FLAG_SIGNED : 0));
    }

    public void _dialogclosed(int result) {
        if (result == -1) _text = _tf.getText().toString();
    }
}
