package app.tasks.db;

import android.provider.BaseColumns;

import app.crypto.ByteCipher;

public class DbSchema implements BaseColumns
{
	/**
	 * Decoded again on every call; DbHelper.onCreate creates the table under this name.
	 */
	public static String getTableName()
	{
		return ByteCipher.cipher.decrypt(new byte[] { -14, -40, -13, -53, -13, -54, -2, -26, -29, -49, -29, -41, -14 }, new byte[] { -122, -71 });
	}

	static
	{
		ByteCipher.cipher.decrypt(new byte[] { 77, -60, 77, -36, 92 }, new byte[] { 40, -78 });
	}
}
