/*
 * Project interface declaring a public clone(); it is unrelated to java.lang.Cloneable.
 */
package com.galrania.huhacity.interfaces;

/**
 * ClassName:Cloneable
 * Package:com.galrania.huhacity.interfaces
 * 克隆自身
 */
public interface Cloneable {
    Object clone();
}
