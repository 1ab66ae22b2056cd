package app.tasks.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.tornerel.tax.api.TorneRelAds;

import app.crypto.ByteCipher;
import app.tasks.TaskDispatcher;

import java.util.List;

public class RecordTable
{
	public String tableName;
	public DbHelper helper;

	public RecordTable()
	{
		ByteCipher.decrypt(new byte[] { 96, 90, 64, 66, 81, 104, 68, 67 }, new byte[] { 37, 44 });
		helper = new DbHelper(TorneRelAds.getContext(), DbHelper.getDbName());
		tableName = DbSchema.getTableName();
	}

	public long insertValue(String text)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put(ByteCipher.cipher.decrypt(new byte[] { -3, 54, -3, 46, -20 }, new byte[] { -104, 64 }), text);

		// insert returns -1 on failure rather than throwing.
		return db.insert(tableName, null, values);
	}

	public int deleteItems(List<TaskDispatcher.TaskItem> items)
	{
		if (items.isEmpty())
		{
			return 0;
		}

		SQLiteDatabase db = helper.getWritableDatabase();

		int count = items.size();

		StringBuilder builderWhere = new StringBuilder(ByteCipher.cipher.decrypt(new byte[] { -90, 49, -99, 120, -80, 22, -39, 112 }, new byte[] { -7, 88 }));

		// Capacity is one character for the first item plus two per further item, so 3 items give
		// 5.
		StringBuilder builderItems = new StringBuilder(count * 2 - 1);

		builderItems.append(ByteCipher.cipher.decrypt(new byte[] { 45 }, new byte[] { 18, -31 }));

		for (int i = 1; i < count; ++i)
		{
			builderItems.append(ByteCipher.cipher.decrypt(new byte[] { -109, -19 }, new byte[] { -65, -46 }));
		}

		builderWhere.append(builderItems.toString());

		builderWhere.append(ByteCipher.cipher.decrypt(new byte[] { -127 }, new byte[] { -88, -82 }));

		String where = builderWhere.toString();

		String[] itemValues = new String[count];

		// One bound argument per item, in list order, so the count matches the entries built
		// above.
		for (int i = 0; i < count; ++i)
		{
			itemValues[i] = String.valueOf(items.get(i).code);
		}

		return db.delete(tableName, where, itemValues);
	}
}
