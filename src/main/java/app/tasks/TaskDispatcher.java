package app.tasks;

import android.util.Log;

import app.crypto.ByteCipher;
import app.tasks.db.RecordTable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskDispatcher
{
	public final String tag = ByteCipher.decrypt(new byte[] { 69, 0, 101, 24, 116, 53, 97, 21, 104, 19 }, new byte[] { 0, 118 });
	public RecordTable store;
	public ExecutorService executor;
	public AtomicInteger counter;

	public TaskDispatcher()
	{
		// Threads beyond the 4 core ones start only once 200 tasks are already queued; idle extra
		// threads end after 30 seconds.
		executor = new ThreadPoolExecutor(4, 8, 30, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(200),
		new RejectedExecutionHandler()
		{
			@Override
			public void rejectedExecution(Runnable r, ThreadPoolExecutor executor)
			{
				// A rejected task is only logged and never runs, so its record is not inserted.
				Log.e(tag, ByteCipher.cipher.decrypt(new byte[] { 58, 18, 26, 27, 28, 83, 60, 5, 28, 29, 13, 73, 89, 1, 28, 25, 28, 16, 13, 22, 29, 82 }, new byte[] { 121, 115 }));
			}
		});
		store = new RecordTable();
		counter = new AtomicInteger();
	}

	public static class TaskItem
	{
		public int code;
		public String text;
	}
}
