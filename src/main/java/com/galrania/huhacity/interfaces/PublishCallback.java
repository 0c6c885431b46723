/*
 * Host contract for publishing: it provides a key id and the modify type as an int, and triggers
 * tag and category loading.
 */
package com.galrania.huhacity.interfaces;

public interface PublishCallback {
    String getkeyId();

    /**
     * 当时注意要把标签一级和另外一级同步处理，用于发布标签
     */
    void getTages();

    /**
     * 在发布潮选和活动的时候获取分类
     */
    void getCategories();

    /**
     * 当前发布修改类型（发布动态和修改动态,动态类型）
     */
    int getModifyType();
}
