/*
 * Buffers text destined for a file and writes it on a background thread. Every instance shares one
 * lazily started HandlerThread, and each gets its own Handler on it plus a Throttle that is given
 * this object as its runnable. append queues a task under the shared lock and schedules the
 * throttle. run drains the queue, merging consecutive appended payloads into one write, and after
 * each write that v.b reports as successful it notifies the listener if the file has grown past
 * the limit.
 */
package com.baidu.ipcs.das.report;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.v;

import com.baidu.ipcs.das.common.DasConfig;
import com.baidu.ipcs.das.throttle.Throttle;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * \file FileWriter2.java
 * \brief File Writer, Must Use Single-Thread To Process Asynchronously.
 * \class FileWriter2
 * \brief File Writer  
 */
public final class FileWriter2 implements Runnable {
	private static final String LOG_TAG = "Das_FileWriter";
	private Context context;
	private String fileName;
	/**
	 * Static, so the most recently constructed instance sets the limit for all of them.
	 */
	private static long sizeLimit = 0;
	private ConcurrentLinkedQueue<WriteTask> queue;
	private Throttle throttle;
	private static Object lock = new Object();
	private static HandlerThread writerThread;
	

	private SizeLimitListener listener;
	public FileWriter2(Context ctx, String file, SizeLimitListener listener) 
	{
		queue = new ConcurrentLinkedQueue<WriteTask>();
		this.context = ctx;
		this.fileName = file;
		this.listener  = listener;
		FileWriter2.sizeLimit = DasConfig.fileSizeLimit;
		synchronized (lock) 
		{
			// Checked under lock, so concurrent constructors start only one thread.
			if(null == writerThread)
			{
				writerThread = new HandlerThread("DasFileWriter");
				writerThread.start();
			}
		}
		Handler writerHandle = new Handler(writerThread.getLooper());
		throttle = new Throttle("DasFileWriter_DasThrottle", this, writerHandle);
	}
	
	/**
	 * \brief Append Data To Queue Cache.
	 */
	public final void append( String data) 
	{
		v.a(LOG_TAG, "Append Data:" + data);
		synchronized (lock) 
		{
			queue.add(new WriteTask(this, 0, data));
			throttle.schedule(1);
		}
	}
	
	/**
	 * \brief Runnable Process File Write Task, Must Use Single-Thread To Process Asynchronously.
	 */
	public final void run() 
	{
		WriteTask task = null;
		String data = null;
		StringBuilder cache = new StringBuilder();
		// Example: appends of "a" and "b" queued before a run are polled in order and written once
		// as "ab".
		while((task = queue.poll()) != null) 
		{
			if(task.type == 1) 
			{
				// Pending appends are written first so that file order matches queue order.
				if(cache.length() > 0) {//flush
					writeToFile(cache.toString());
					cache.delete(0, cache.length());
				}
				data = (String) task.payload;
				if(fileName != null && fileName.isEmpty())
				{
					continue;
				}
				
				if(v.a(context, fileName, data))
				{
					if(listener != null)
					{
						if(isSizeExceeded())
							listener.onSizeExceeded();
					}
				}
			} 
			else if(task.type == 0) 
			{
				data = (String) task.payload;
				cache.append(data);
			}
		}
		if(cache.length() > 0) //flush
		{
			writeToFile(cache.toString());//写完flush buff
		}
	}
	
	private boolean isSizeExceeded() 
	{
		long totalLen = 0;
		if(fileName == null || !fileName.isEmpty()) 
		{
			totalLen = v.a(this.context, this.fileName);
		}
		// Strict comparison: with a limit of 1024, a length of 1024 is not exceeded but 1025 is;
		// an empty fileName leaves totalLen at 0.
		if(FileWriter2.sizeLimit < totalLen) 
		{
			return true;
		}
		return false;
	}
	
	private void writeToFile(String data) 
	{
		// Only an empty fileName skips the write; the size check runs only when v.b returns true.
		if(fileName == null || !fileName.isEmpty()) 
		{
			if(v.b(this.context, this.fileName, data)) 
			{
				if(listener != null) 
				{
					if(isSizeExceeded()) 
					{
						listener.onSizeExceeded();
					}
				}
			}
		}
	}
}
