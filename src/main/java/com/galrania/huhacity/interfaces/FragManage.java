package com.galrania.huhacity.interfaces;

import android.support.v4.app.Fragment;

/**
 * Description: 切换碎片时候用到的接口
 */
public interface FragManage {
    /**
     * 重新加载一个碎片
     *
     * @param targetFragment 需要加载的目标碎片
     */
    void addFragment(Fragment targetFragment);
}
