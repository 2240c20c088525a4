// Stand-in for the B4A runtime's keywords (Common), which no registry serves. Code reaches it
// through a null field, so every member is static.
package anywheresoftware.b4a.keywords;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.util.Arrays;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static final File File = new File();
    public static final DialogResponse DialogResponse = new DialogResponse();
    public static final Bit Bit = new Bit();
    private static ProgressDialog progressDialog;

    public static class DialogResponse {
        public static final int POSITIVE = -1, NEGATIVE = -2, CANCEL = -3;
    }

    public static class Bit {
        public static int Or(int a, int b) {
            return a | b;
        }
    }

    public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
    }

    public static class ExceptionWrapper extends AbsObjectWrapper<Exception> {
        public String getMessage() {
            return getObject().getMessage();
        }
    }

    public static boolean Not(boolean b) {
        return !b;
    }

    public static char Chr(int code) {
        return (char) code;
    }

    /** The next such event from that sender (any sender when null) resumes rsub. */
    public static void WaitFor(String event, BA ba, BA.ResumableSub rsub, Object sender) {
        BA.waitFor(event, ba, rsub, sender instanceof AbsObjectWrapper ? ((AbsObjectWrapper<?>) sender).getObject() : sender);
    }

    /** Raises Complete from rsub through the main looper, never at once. */
    public static void ReturnFromResumableSub(BA.ResumableSub rsub, Object value) {
        BA.post(() -> BA.resumeWaiter("complete", rsub, new Object[]{value}));
    }

    public static Object CallSubNew2(BA ba, Object component, String sub, Object arg) throws Exception {
        if (component instanceof BA.SubDelegator) {
            Object r = ((BA.SubDelegator) component).callSub(sub, ba.target, new Object[]{arg});
            if (r != BA.SubDelegator.SubNotFound) return r;
        }
        return ((B4AClass.ImplB4AClass) component).ba.raiseEvent(ba.target, sub, arg);
    }

    public static ExceptionWrapper LastException(BA ba) {
        return AbsObjectWrapper.ConvertToWrapper(new ExceptionWrapper(), BA.getLastException());
    }

    public static List ArrayToList(Object[] items) {
        return AbsObjectWrapper.ConvertToWrapper(new List(), new java.util.ArrayList<>(Arrays.asList(items)));
    }

    /** Shows a dialog; each button raises msgbox_result (its DialogResponse) with the dialog as sender. */
    public static Object Msgbox2Async(CharSequence message, CharSequence title, String positive, String cancel,
                                      String negative, CanvasWrapper.BitmapWrapper icon, BA ba, boolean cancelable) {
        AlertDialog.Builder b = new AlertDialog.Builder(BA.activity).setMessage(message).setTitle(title).setCancelable(cancelable);
        Object[] dialog = new Object[1];
        DialogInterface.OnClickListener click = (d, which) -> ba.raiseEvent(dialog[0], "msgbox_result", which);
        if (!positive.isEmpty()) b.setPositiveButton(positive, click);
        if (!cancel.isEmpty()) b.setNeutralButton(cancel, click);
        if (!negative.isEmpty()) b.setNegativeButton(negative, click);
        b.setOnCancelListener(d -> ba.raiseEvent(dialog[0], "msgbox_result", DialogResponse.CANCEL));
        if (icon != null && icon.IsInitialized()) b.setIcon(new android.graphics.drawable.BitmapDrawable(BA.activity.getResources(), icon.getObject()));
        dialog[0] = b.show();
        return dialog[0];
    }

    public static Object MsgboxAsync(CharSequence message, CharSequence title, BA ba) {
        return Msgbox2Async(message, title, "OK", "", "", null, ba, true);
    }

    public static void ToastMessageShow(CharSequence message, boolean longDuration) {
        Toast.makeText(BA.context(), message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void ProgressDialogShow2(BA ba, CharSequence text, boolean cancelable) {
        ProgressDialogHide();
        progressDialog = ProgressDialog.show(BA.activity, "", text, true, cancelable);
    }

    public static void ProgressDialogHide() {
        if (progressDialog != null) progressDialog.dismiss();
        progressDialog = null;
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String name) throws java.io.IOException {
        try (java.io.InputStream in = File.OpenInput(dir, name).getObject()) {
            return AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), BitmapFactory.decodeStream(in));
        }
    }

    /**
     * Only an Intent works here, and anything else fails the cast, while B4A's StartActivity also
     * takes an activity module or its name.
     */
    public static void StartActivity(BA ba, Object intent) {
        BA.activity.startActivity((Intent) intent);
    }

    /** Ends the app: here, its activity finishes. */
    public static void ExitApplication() {
        BA.activity.finish();
    }
}
