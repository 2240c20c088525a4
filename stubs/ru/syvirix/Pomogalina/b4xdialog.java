// Stand-in for the B4XDialog library class, which no registry serves: shows a template in a
// dialog; the sub completes with the pressed button's DialogResponse.
package ru.syvirix.Pomogalina;

import android.app.AlertDialog;
import android.content.DialogInterface;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;

public class b4xdialog {
    /**
     * Ignores the parent: B4XDialog draws its dialog over that parent, while this stub shows an
     * Android AlertDialog.
     */
    public void _initialize(BA ba, B4XViewWrapper parent) {
    }

    public Common.ResumableSubWrapper _showtemplate(b4xinputtemplate template, Object yes, Object no, Object cancel) {
        BA.ResumableSub rsub = new BA.ResumableSub() {
            @Override
            public void resume(BA ba, Object[] result) {
            }
        };
        DialogInterface.OnClickListener click = (d, which) -> {
            template._dialogclosed(which);
            Common.ReturnFromResumableSub(rsub, which);
        };
        AlertDialog.Builder b = new AlertDialog.Builder(BA.activity).setView(template._mbase).setCancelable(false);
        if (!yes.equals("")) b.setPositiveButton(yes.toString(), click);
        if (!no.equals("")) b.setNegativeButton(no.toString(), click);
        if (!cancel.equals("")) b.setNeutralButton(cancel.toString(), click);
        b.show();
        return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }
}
