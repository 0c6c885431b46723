/*
 * Queues appended chat messages and hands them in batches to a RequestCallback from a Timer
 * thread. doStart schedules a check every three seconds. The check sends up to batchSize messages
 * once the queue reaches batchSize or flushIntervalSeconds have passed since the last send, and
 * the first append sets that starting time.
 */
package com.galrania.huhacity.tools.chatqueue;

import com.galrania.huhacity.datas.entities.ChatEntity;
import com.galrania.logger.Logger;
import com.galrania.logger.LogManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class TimedBatchChatAppender extends AbstractChatMessageAppender
{
	private Logger logger;
	private final BlockingQueue<ChatEntity> pendingMessages = new LinkedBlockingQueue<>();
	private Date lastFlushTime;
	private Timer timer = null;
	private int batchSize;
	private int flushIntervalSeconds;
	private RequestCallback callback;
	
	public TimedBatchChatAppender(int batchSize,int flushIntervalSeconds,RequestCallback callback)
	{
		this.batchSize = batchSize;
		this.flushIntervalSeconds = flushIntervalSeconds;
		this.callback = callback;
	}

	@Override
	public boolean doStart() 
	{
		timer = new Timer();
		// The first run comes after three seconds and then every three seconds; catching
		// RuntimeException keeps one failing run from ending the Timer thread.
		timer.scheduleAtFixedRate(new TimerTask()
		{
			public void run()
			{
				try
				{
					flushIfNeeded();
				}
				catch (RuntimeException ex)
				{
					logger.error(ex, "Caught exception flushing log queue");
				}
			}

		}, 3*1000, 3*1000);
		return true;
	}
	
	private synchronized void flushIfNeeded()
	{
		if (!pendingMessages.isEmpty())
		{
			if (lastFlushTime == null)
			{
				throw new IllegalStateException("lastFlush should have been initialized by this point");
			}
			Date now = new Date();
			// Example with batchSize 10 and an interval of 5: 25 queued messages go out as 10 at
			// one tick and 10 at the next. The last 5 go only once more than 5000 ms have passed
			// since that second send.
			if (pendingMessages.size() >= batchSize || now.getTime() - lastFlushTime.getTime() > flushIntervalSeconds*1000)
			{
				if (pendingMessages.size() > 0)
				{
					flushBatch(batchSize);
				}
				lastFlushTime = now;
			}
		}
	}

	private void flushBatch(int count)
	{
		List<ChatEntity> messages = new ArrayList<ChatEntity>();
		pendingMessages.drainTo(messages, count);
		if (!messages.isEmpty())
		{
			logger.error("Flushing: " + messages.size() + " log events.");
			if (callback != null)
			{
				callback.doRequest(messages);
			}
		}
	}

	@Override
	public boolean doStop() 
	{
		// Queued messages stay in the queue; starting again creates a new Timer.
		timer.cancel();
		return true;
	}

	@Override
	public Logger getLogger() 
	{
		if(logger == null)
		{
			logger = LogManager.getLogger();
		}
		return logger;
	}

	@Override
	public void append(ChatEntity message) 
	{
		if (lastFlushTime == null)
		{
			lastFlushTime = new Date();
		}
		pendingMessages.add(message);
		getLogger().info("append ts" + message);
	}
	
}
