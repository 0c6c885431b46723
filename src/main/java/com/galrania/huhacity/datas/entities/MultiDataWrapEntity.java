/*
 * Pairs an arbitrary payload with a layout-type int and, when built with the three-argument
 * constructor, the entry's position in the whole list.
 */
package com.galrania.huhacity.datas.entities;

/**
 * @Description 一组数据作为一个整体用于List的多条目布局实体(用于Grid)
 */
public class MultiDataWrapEntity {
    /** 布局类型 */
    public int mType;
    /** 包裹Model之后的数据 */
    public Object mArg;
    /** 在整个列表中的位置 */
    public int wrapPosi;

    public MultiDataWrapEntity(int type, int wrapPosi, Object arg) {
        mType = type;
        mArg = arg;
        this.wrapPosi = wrapPosi;
    }

    /**
     * Leaves wrapPosi at 0, the same value as the first position.
     */
    public MultiDataWrapEntity(int type, Object arg) {
        mArg = arg;
        mType = type;
    }
}
