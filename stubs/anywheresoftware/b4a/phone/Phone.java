// Stand-in for the B4A Phone library, which no registry serves.
package anywheresoftware.b4a.phone;

import android.os.Build;
import android.provider.Settings;

import anywheresoftware.b4a.BA;

/**
 * B4A's Phone has many more members, such as Model and Manufacturer.
 */
public class Phone {
    public int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String GetSettings(String name) {
        return String.valueOf(Settings.Secure.getString(BA.context().getContentResolver(), name));
    }
}
