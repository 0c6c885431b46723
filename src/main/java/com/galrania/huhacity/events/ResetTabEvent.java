package com.galrania.huhacity.events;

/**
 * 重置标签页，收到后关闭当前页面
 */
public class ResetTabEvent {
}
