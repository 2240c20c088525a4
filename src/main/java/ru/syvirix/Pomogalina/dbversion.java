/*
 * Brings the app's database schema up to the version in _g_dbversion, one step at a time.
 * _migratedatabase reads the stored version from the sys table's DBVER row and calls
 * applyMigration until the target is reached, writing each new version back after every step. Each
 * step runs in its own transaction and returns the next version, or 0 on failure with the
 * exception recorded. _process_globals must run first to set the target.
 */
package ru.syvirix.Pomogalina;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import b4a.example.dateutils;

public class dbversion {
	private static dbversion instance = new dbversion();
	
	public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
}
	/**
	 * Applies only the step matching dbVer and returns the version it leads to, so one call may
	 * skip numbers (3 goes to 4). For example, a stored 1 becomes 2, then 4, then 5 over three
	 * calls.
	 */
	public static int applyMigration(anywheresoftware.b4a.BA ba,int dbVer) throws Exception{
		switch (dbVer) {
		case 0:
		case 1:
			//создание таблицы сохранения данных логина
			instance._starter.database.BeginTransaction();
			try {
				instance._starter.database.ExecNonQuery("CREATE TABLE logins (username TEXT PRIMARY KEY,password TEXT,token TEXT)");
				instance._starter.database.TransactionSuccessful();
				dbVer=2;
			}
			catch (Exception e) {
				(ba.processBA != null ? ba.processBA : ba).setLastException(e);
				// Ending without TransactionSuccessful rolls the step back.
				instance._starter.database.EndTransaction();
				return 0;
			}
			
			instance._starter.database.EndTransaction();
			break;
		case 2:
		case 3:
			instance._starter.database.BeginTransaction();
			try {
				instance._starter.database.ExecNonQuery("DELETE FROM logins");				
				instance._starter.database.TransactionSuccessful();
				dbVer=4;
			}
			catch (Exception e) {
				(ba.processBA != null ? ba.processBA : ba).setLastException(e);
				instance._starter.database.EndTransaction();
				return 0;
			}
			instance._starter.database.EndTransaction();
			break;	 
		case 4:
			instance._starter.database.BeginTransaction();
			try {
				instance._starter.database.ExecNonQuery("ALTER TABLE logins ADD COLUMN islast INTEGER");
				instance._starter.database.ExecNonQuery("UPDATE logins SET islast=0");
				instance._starter.database.TransactionSuccessful();
				dbVer=5;
			}
			catch (Exception e) {
				(ba.processBA != null ? ba.processBA : ba).setLastException(e);
				instance._starter.database.EndTransaction();
				return 0;
			}
			instance._starter.database.EndTransaction();
			break; 
		// Negative versions reach here, so the caller reports the last exception.
		default:
			// unknown version: treated as a failed migration
			return 0;
		}
		return dbVer;
	} 

	//Версия требуемой БД, в общем случае необходимо хранить в какой-нибудь константе или настройке
	public static int _g_dbversion = 0;

	public static String _process_globals() throws Exception{
// Until this runs, the target stays 0 and no migration happens.
_g_dbversion = 5;
return "";
}
public Common __c = null;
public dateutils _dateutils = null;
public main _main = null;
public starter _starter = null;
public institute _institute = null;
public b4xpages _b4xpages = null;
public b4xcollections _b4xcollections = null;
public httputils2service _httputils2service = null;
public xuiviewsutils _xuiviewsutils = null;
public static String  _migratedatabase(anywheresoftware.b4a.BA _ba) throws Exception{
// Parsed through a double, so a stored "5.0" still reads as 5.
int _dbverinmemory = (int) Double.parseDouble(instance._starter.database.ExecQuerySingleResult("SELECT val FROM sys WHERE name='DBVER'"));
while (_dbverinmemory<_g_dbversion) {
_dbverinmemory = applyMigration(_ba,_dbverinmemory);
// migration was not successful
if (_dbverinmemory==0) { 
return "Ошибка: "+BA.ObjectToString(Common.LastException(_ba));
};
// Saving after every step keeps the last completed version if a later step fails.
instance._starter.database.ExecNonQuery("UPDATE sys SET val="+BA.NumberToString(_dbverinmemory)+" WHERE name='DBVER'");
 }
;
return "";
}
}
