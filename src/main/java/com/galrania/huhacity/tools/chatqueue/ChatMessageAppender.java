/*
 * Contract for a chat message sink that accepts messages and can be started and stopped.
 */
package com.galrania.huhacity.tools.chatqueue;

import com.galrania.huhacity.datas.entities.ChatEntity;

public interface ChatMessageAppender
{
	public void append(ChatEntity message);
	
	public boolean isStart();
	
	public void start();
	
	public void stop();
}
