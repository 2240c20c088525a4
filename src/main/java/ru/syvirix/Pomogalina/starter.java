/*
 * Holds the process-wide state that the other classes share: the SQL database, the auth key, the
 * version name and the file provider. _process_globals only creates these objects. _service_create
 * must follow it: it opens the database, brings the schema up to date through dbversion, and fills
 * _authkey from the stored logins. main calls the two in that order before it builds any page.
 */
package ru.syvirix.Pomogalina;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.sql.SQL;

/**
 * Process globals: the app's database, the auth key sent to the helper server, the app's version
 * and the file provider.
 */
public class starter {
    public static SQL database = null;
    /** The last login's token, sent as p_Authkey. */
    public static String _authkey = "";
    public static String versionName = "";
    public static fileprovider _fileprovider = null;

    public static String _process_globals() throws Exception {
        database = new SQL();
        _authkey = "";
        versionName = B4AApplication.getVersionName();
        _fileprovider = new fileprovider();
        return "";
    }

    /**
     * Opens the database (a new one gets the sys table at version 1), migrates it and reads the
     * last login's token back.
     */
    public static String _service_create(BA _ba) throws Exception {
        // Whether the file exists is checked before Initialize, because opening with create set to
        // true makes the file and would hide that it was new.
        boolean _isnew = Common.Not(Common.File.Exists(Common.File.getDirInternal(), "pomogalina.db"));
        database.Initialize(Common.File.getDirInternal(), "pomogalina.db", true);
        if (_isnew) {
            // A new database gets only the sys table at version 1. Everything else comes from
            // dbversion's migration, so a new file ends at version 5, as DatabaseTest expects.
            database.ExecNonQuery("CREATE TABLE sys (name TEXT PRIMARY KEY, val TEXT)");
            database.ExecNonQuery("INSERT INTO sys VALUES ('DBVER', '1')");
        }
        String _err = dbversion._migratedatabase(_ba);
        // On a migration error the message is shown and the token is not read, so _authkey stays
        // empty; the file provider is still initialized.
        if (!_err.equals("")) {
            Common.ToastMessageShow(BA.ObjectToCharSequence(_err), true);
        } else {
            String _token = database.ExecQuerySingleResult("SELECT token FROM logins WHERE islast=1");
            // ExecQuerySingleResult gives null when no row has islast=1, which becomes an empty
            // key. For example, a version 4 database whose logins are kept as not last starts with
            // an empty key.
            _authkey = _token == null ? "" : _token;
        }
        _fileprovider._initialize(_ba);
        return "";
    }
}
