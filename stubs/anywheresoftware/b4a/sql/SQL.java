// Stand-in for the B4A SQL library, which no registry serves: Android's SQLite does the work.
package anywheresoftware.b4a.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import anywheresoftware.b4a.objects.collections.List;

/**
 * B4A's SQL also has ExecQuery, ExecQuery2 and Close, which this stub lacks.
 */
public class SQL {
    private SQLiteDatabase db;

    public void Initialize(String dir, String name, boolean createIfNecessary) {
        db = SQLiteDatabase.openDatabase(new java.io.File(dir, name).getPath(), null,
                createIfNecessary ? SQLiteDatabase.CREATE_IF_NECESSARY : SQLiteDatabase.OPEN_READWRITE);
    }

    public void ExecNonQuery(String statement) {
        db.execSQL(statement);
    }

    public void ExecNonQuery2(String statement, List args) {
        db.execSQL(statement, args.getObject().toArray());
    }

    public String ExecQuerySingleResult(String query) {
        return ExecQuerySingleResult2(query, null);
    }

    /** The first column of the first row, or null when there is no row. */
    public String ExecQuerySingleResult2(String query, String[] args) {
        try (Cursor c = db.rawQuery(query, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    public void BeginTransaction() {
        db.beginTransaction();
    }

    public void TransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void EndTransaction() {
        db.endTransaction();
    }
}
