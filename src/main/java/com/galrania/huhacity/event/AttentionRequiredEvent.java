package com.galrania.huhacity.event;

/**
 * 需要先关注商家（商家详情页弹出关注提示）
 */
public class AttentionRequiredEvent {
}
