package app.tasks;

import android.util.Log;

import app.crypto.ByteCipher;

public class InsertTask implements Runnable
{
	private final TaskDispatcher dispatcher;
	private final String tag;

	public InsertTask(TaskDispatcher dispatcher, String tag)
	{
		this.dispatcher = dispatcher;
		this.tag = tag;
	}

	@Override
	public void run()
	{
		// Any Exception or Error is printed and swallowed. The counter advances whenever
		// insertValue returns without throwing, even if it returned -1.
		try
		{
			Log.d(dispatcher.tag, ByteCipher.cipher.decrypt(new byte[] { 54, -117, 54, -126, 48, -81, 35, -113, 59, -98, 111, -54 }, new byte[] { 85, -22 }) + tag);

			//	insert into db
			dispatcher.store.insertValue(tag);

			Log.d(dispatcher.tag, ByteCipher.cipher.decrypt(new byte[] { 85, 72, 117, 65, 115, 9, 83, 95, 115, 71, 98, 9, 85, 70, 99, 71, 98, 19, 54 }, new byte[] { 22, 41 }) + dispatcher.counter.incrementAndGet());
		}
		catch (Exception | Error e)
		{
			e.printStackTrace();
		}
	}
}
