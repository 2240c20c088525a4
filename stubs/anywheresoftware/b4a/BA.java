// Stand-in for the B4A runtime's BA, which no registry serves: a module's subs found by name,
// events raised to them, and Wait For / resumable subs resumed on the main looper.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class BA {
    public static final ThreadLocal<Object> senderHolder = new ThreadLocal<>();
    /** The running activity, set by main. */
    public static Activity activity;
    /** Pending Wait Fors of this process: {event, sender or null, ba, rsub}. */
    private static final List<Object[]> waiters = new ArrayList<>();
    private static Exception lastException;

    public final BA processBA;
    public final Object target;
    public HashMap<String, Method> htSubs;
    public final String className;

    /** A BA without a parent is the process's own, so it starts with no pending Wait For. */
    public BA(BA parent, Object target, HashMap<String, Method> htSubs, String className) {
        this.processBA = parent == null ? null : parent.processBA != null ? parent.processBA : parent;
        this.target = target;
        this.htSubs = htSubs;
        this.className = className;
        if (parent == null) synchronized (waiters) { waiters.clear(); }
    }

    public void loadHtSubs(Class<?> c) {
        htSubs = new HashMap<>();
        for (Method m : c.getDeclaredMethods())
            if (m.getName().startsWith("_")) htSubs.put(m.getName().toLowerCase(), m);
    }

    /**
     * This is always false in this stub; the B4A runtime reports here whether the app runs in its
     * rapid-debug shell.
     */
    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    /** A waiting resumable sub takes the event first; otherwise the target's sub of that name runs. */
    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissing, Object... params) {
        // allowDuringPause is ignored here, so events run even while the activity is paused; the
        // B4A runtime drops them then unless it is true.
        event = event.toLowerCase();
        if (resumeWaiter(event, sender, params)) return null;
        Method m = htSubs == null ? null : htSubs.get("_" + event);
        if (m == null) {
            if (throwErrorIfMissing) throw new RuntimeException("Sub " + event + " was not found.");
            return null;
        }
        senderHolder.set(sender);
        try {
            return m.invoke(target, params);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** Raises the event later, on the main looper. */
    public void raiseEventFromDifferentThread(Object sender, String event, Object... params) {
        post(() -> raiseEvent(sender, event, params));
    }

    /** The application's context. */
    public static Context context() {
        return ActivityThread.currentApplication();
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void waitFor(String event, BA ba, ResumableSub rsub, Object sender) {
        synchronized (waiters) { waiters.add(new Object[]{event.toLowerCase(), sender, ba, rsub}); }
    }

    public static boolean resumeWaiter(String event, Object sender, Object[] params) {
        Object[] w = null;
        synchronized (waiters) {
            for (Iterator<Object[]> it = waiters.iterator(); it.hasNext(); ) {
                Object[] x = it.next();
                if (x[0].equals(event) && (x[1] == null || x[1] == sender)) { w = x; it.remove(); break; }
            }
        }
        if (w == null) return false;
        try {
            ((ResumableSub) w[3]).resume((BA) w[2], params);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return true;
    }

    public void setLastException(Exception e) {
        lastException = e;
    }

    public static Exception getLastException() {
        return lastException;
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        return o instanceof CharSequence ? (CharSequence) o : String.valueOf(o);
    }

    public static String ObjectToString(Object o) {
        return String.valueOf(o);
    }

    public static String NumberToString(double d) {
        return d == Math.rint(d) && !Double.isInfinite(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    public static double ObjectToNumber(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(String.valueOf(o));
    }

    public static boolean ObjectToBoolean(Object o) {
        return o instanceof Boolean ? (Boolean) o : "true".equalsIgnoreCase(String.valueOf(o));
    }

    public static int switchObjectToInt(Object test, Object... values) {
        for (int i = 0; i < values.length; i++)
            if (values[i].equals(test)) return i;
        return -1;
    }

    public static boolean fastSubCompare(String s1, String s2) {
        return s1.equalsIgnoreCase(s2);
    }

    public interface SubDelegator {
        Object SubNotFound = new Object();

        Object callSub(String sub, Object sender, Object[] args) throws Exception;
    }

    public abstract static class ResumableSub {
        public int state;
        public int catchState;

        public abstract void resume(BA ba, Object[] result) throws Exception;
    }
}
