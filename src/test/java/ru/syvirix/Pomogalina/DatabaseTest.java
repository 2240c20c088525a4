/*
 * Checks how starter opens the database and how dbversion migrates it. existing writes an older
 * database file straight into the app's files folder before the app starts, Host.start runs main
 * and so starter, and query reads results through starter.database. A migrated database has DBVER
 * 5 and a logins table whose columns are username, password, token and islast, in that order. The
 * failure cases check that a failing step keeps the last good version and does not leave the file
 * locked.
 */
package ru.syvirix.Pomogalina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Starter opens the database and dbversion migrates it to version 5. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private static void existing(String... statements) {
        // This is the file starter opens, so the app finds it already present and does not treat
        // it as new.
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pomogalina.db");
        // try-with-resources closes this connection, so the app can open the file afterwards.
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(f, null)) {
            for (String s : statements) db.execSQL(s);
        }
    }

    private static String query(String sql) {
        return starter.database.ExecQuerySingleResult(sql);
    }

    private static void assertMigrated() {
        assertEquals("5", query("SELECT val FROM sys WHERE name='DBVER'"));
        assertEquals("username,password,token,islast", query("SELECT group_concat(name) FROM pragma_table_info('logins')"));
    }

    @Test
    public void newDatabaseEndsAtVersion5() throws Exception {
        Host.startServer();
        Host.start();
        assertMigrated();
    }

    @Test
    public void version2LosesItsLogins() throws Exception {
        existing("CREATE TABLE sys (name TEXT PRIMARY KEY, val TEXT)", "INSERT INTO sys VALUES ('DBVER', '2')",
                "CREATE TABLE logins (username TEXT PRIMARY KEY,password TEXT,token TEXT)", "INSERT INTO logins VALUES ('u', 'p', 't')");
        Host.start();
        assertMigrated();
        // Migrating from version 2 empties logins: the row inserted beforehand is gone.
        assertEquals("0", query("SELECT count(*) FROM logins"));
    }

    @Test
    public void version4KeepsItsLoginsAsNotLast() throws Exception {
        // DBVER is stored here as the text 4.0, so the migration has to read that form as version
        // 4.
        existing("CREATE TABLE sys (name TEXT PRIMARY KEY, val TEXT)", "INSERT INTO sys VALUES ('DBVER', '4.0')",
                "CREATE TABLE logins (username TEXT PRIMARY KEY,password TEXT,token TEXT)", "INSERT INTO logins VALUES ('u', 'p', 't')");
        Host.start();
        assertMigrated();
        // Kept rows get islast 0, so no login is last and the auth key starts empty.
        assertEquals("0", query("SELECT islast FROM logins WHERE username='u'"));
        assertEquals("", starter._authkey);
    }

    @Test
    public void failingStepStopsAtTheLastGoodVersion() throws Exception {
        existing("CREATE TABLE sys (name TEXT PRIMARY KEY, val TEXT)", "INSERT INTO sys VALUES ('DBVER', '1')",
                "CREATE TABLE logins (username TEXT PRIMARY KEY,password TEXT,token TEXT,islast INTEGER)");
        Host.start();
        // The toast shows the migration's error message behind starter's prefix.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Ошибка: "));
        assertEquals("1", query("SELECT val FROM sys WHERE name='DBVER'"));
        existing("INSERT INTO logins VALUES ('u', 'p', 't', 1)"); // the failed step's transaction is ended, not left locking the file
    }

    @Test
    public void failingVersion4StepEndsItsTransaction() throws Exception {
        existing("CREATE TABLE sys (name TEXT PRIMARY KEY, val TEXT)", "INSERT INTO sys VALUES ('DBVER', '4')",
                "CREATE TABLE logins (username TEXT PRIMARY KEY,password TEXT,token TEXT,islast INTEGER)");
        Host.start();
        assertEquals("4", query("SELECT val FROM sys WHERE name='DBVER'"));
        // As with version 1, a second connection can still write, so the failed version 4 step
        // left no transaction open.
        existing("INSERT INTO logins VALUES ('u', 'p', 't', 1)");
    }
}
