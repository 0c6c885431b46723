/*
 * Single refresh hook that receives a Bundle carrying the refresh parameters.
 */
package com.galrania.huhacity.interfaces;

import android.os.Bundle;

/**
 * ClassName:RefreshCallBack
 * Package:com.galrania.huhacity.interfaces
 * 刷新页面
 */
public interface RefreshCallBack {
    void onRefresh(Bundle bundle);
}
