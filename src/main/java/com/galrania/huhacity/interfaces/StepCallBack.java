/*
 * Step navigation contract: nextStep and preStep move between steps. A string-keyed argument store
 * lets steps save, read, check and remove shared values.
 */
package com.galrania.huhacity.interfaces;

/**
 * ClassName:StepCallBack
 * Package:com.galrania.huhacity.interfaces
 * 点击下一步和上一步
 */
public interface StepCallBack {
    void nextStep();

    void preStep();

    void saveArgment(String key, Object object);

    Object getArgment(String key);

    boolean containsArgment(String key);

    void removeArgment(String key);
}
