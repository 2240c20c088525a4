// Stand-in for the B4A runtime's Label, which no registry serves: wraps a TextView.
package anywheresoftware.b4a.objects;

import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;

public class LabelWrapper extends AbsObjectWrapper<TextView> {
}
