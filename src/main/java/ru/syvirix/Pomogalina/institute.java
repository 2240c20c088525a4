/*
 * Holds two process-wide integers that _process_globals sets to 1 and 2; until that call runs they
 * keep Java's default of 0. The fields referring to other modules start null, and no code here
 * assigns them.
 */
package ru.syvirix.Pomogalina;

import anywheresoftware.b4a.keywords.Common;

import b4a.example.dateutils;

public class institute {
    /**
     * Becomes 1 only when _process_globals runs, so code reading it earlier sees 0.
     */
    public static int _initstatea;
    public static int _initstateb;

    public Common __c = null;
    public dateutils _dateutils = null;
    public main _main = null;
    public starter _starter = null;
    public dbversion _dbversion = null;
    public b4xpages _b4xpages = null;
    public b4xcollections _b4xcollections = null;
    public httputils2service _httputils2service = null;
    public xuiviewsutils _xuiviewsutils = null;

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
        _initstatea = 1;
        _initstateb = 2;

        // Always returns an empty string, so the result carries no status.
        return "";
    }

}
