/*
 * Generic accessor that returns an associated entity of type T through getParentEntity.
 */
package com.galrania.huhacity.interfaces;

/**
 * 负责分页使用，需要添加任何属性或者参数告诉父类，请在T中添加这个类来处理
 */
public interface ParentEntity<T> {
    public T getParentEntity();
}
