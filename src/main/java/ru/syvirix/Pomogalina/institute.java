package ru.syvirix.Pomogalina;

import anywheresoftware.b4a.keywords.Common;

import b4a.example.dateutils;

public class institute {
    private static institute mostCurrent = new institute();

    public static int _initstatea;
    public static int _initstateb;

    public Common common;
    public dateutils dateUtils;
    public main mainModule;
    public starter starterService;
    public dbversion dbVersionModule;
    public b4xpages b4xPagesModule;
    public b4xcollections b4xCollectionsModule;
    public httputils2service httpUtilsServiceModule;
    public xuiviewsutils xuiViewsUtilsModule;

    /**
     * Code modules have no object instance, so this always throws.
     */
    public static Object getObject() {
        throw new RuntimeException("Code module does not support this method.");
    }

    /**
     * Initializes the process-wide globals of this module.
     */
    public static String _process_globals() throws Exception {
        // Both fields are public statics, so they read as Java's default 0 until this method runs.
        _initstatea = 1;
        _initstateb = 2;

        // The empty string carries no data; the method exists only to set the fields above.
        return "";
    }

}
