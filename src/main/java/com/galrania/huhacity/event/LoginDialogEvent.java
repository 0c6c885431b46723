package com.galrania.huhacity.event;

/**
 * 需要登录时弹出登录提示框
 */
public class LoginDialogEvent {
}
