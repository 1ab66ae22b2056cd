package app.tasks.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.crypto.ByteCipher;

public class DbHelper extends SQLiteOpenHelper
{
	/**
	 * onCreate runs only when the database file does not yet exist. Schema edits reach existing
	 * databases only through a version bump and onUpgrade.
	 */
	private static final int VERSION_DB = 1;

	public DbHelper(Context context, String dbName)
	{
		super(context, dbName, null, VERSION_DB);
	}

	public static String getDbName()
	{
		return ByteCipher.cipher.decrypt(new byte[] { 85, -113, 84, -100, 84, -99, 89, -64, 69, -116 }, new byte[] { 33, -18 });
	}

	public void onCreate(SQLiteDatabase db)
	{
		String sqlCreate = ByteCipher.cipher.decrypt(new byte[] { -37, -45, -35, -64, -52, -60, -72, -43, -39, -61, -44, -60, -72 }, new byte[] { -104, -127 }) + DbSchema.getTableName()
				+ ByteCipher.cipher.decrypt(new byte[] { -12, 72 }, new byte[] { -44, 96 })
				+ ByteCipher.cipher.decrypt(new byte[] { -60, 16, -1 }, new byte[] { -101, 121 })
				+ ByteCipher.cipher.decrypt(new byte[] { -26, 46, -120, 51, -125, 32, -125, 53, -26, 55, -108, 46, -117, 38, -108, 62, -26, 44, -125, 62, -22 }, new byte[] { -58, 103 })
				+ ByteCipher.cipher.decrypt(new byte[] { -120, -85, -120, -77, -103 }, new byte[] { -19, -35 })
				+ ByteCipher.cipher.decrypt(new byte[] { 30, 27, 123, 23, 106, 102 }, new byte[] { 62, 79 });

		db.execSQL(sqlCreate);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}

}
