/*
 * Base appender whose start and stop guard the started flag, call the subclass hooks doStart and
 * doStop, and log the outcome.
 */
package com.galrania.huhacity.tools.chatqueue;

import com.galrania.logger.Logger;

public abstract class AbstractChatMessageAppender implements ChatMessageAppender 
{
	protected boolean started;
	
	public abstract Logger getLogger();

	public abstract boolean doStart();

	public abstract boolean doStop();
	
	@Override
	public void start() 
	{
		if(!started)
		{
			started = doStart();
			if(started)
			{
				getLogger().info("AbstractChatMessageRequest start usccessful!");
			}
			else
			{
				getLogger().info("AbstractChatMessageRequest start fail!");
			}
		}
	}

	@Override
	public boolean isStart() 
	{
		return started;
	}

	@Override
	public void stop() 
	{
		if(started)
		{
			// started becomes false only when doStop returns true; calling stop while already
			// stopped does nothing.
			started = !doStop();
			if(!started)
			{
				getLogger().info("AbstractChatMessageRequest stop sucessful!");
			}
			else
			{
				getLogger().info("AbstractChatMessageRequest stop fail!");
			}
		}
	}

}
