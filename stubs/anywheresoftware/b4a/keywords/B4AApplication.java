// Stand-in for the B4A runtime's Application keywords, which no registry serves.
package anywheresoftware.b4a.keywords;

import anywheresoftware.b4a.BA;

public class B4AApplication {
    public static String getPackageName() {
        return BA.context().getPackageName();
    }

    public static String getVersionName() throws Exception {
        return BA.context().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
    }
}
