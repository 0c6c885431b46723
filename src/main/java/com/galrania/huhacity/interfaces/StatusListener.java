/*
 * Status callbacks: start, an error with no details, or success with a CategoryEntity list.
 */
package com.galrania.huhacity.interfaces;

import com.galrania.huhacity.datas.entities.CategoryEntity;

import java.util.List;

public interface StatusListener {
    void onError();

    void onStart();

    void onSuccess(List<CategoryEntity> list);
}
