package com.galrania.huhacity.tools;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentHelper
{
    /**
     * Adds showFragment on every call rather than replacing, and hides hideFragment when one is
     * given. Popping the back stack entry, named after the simple class name, removes showFragment
     * and shows hideFragment again.
     */
    public static void switchFragment(@NonNull FragmentManager fragmentManager, Fragment hideFragment,
                                      @NonNull Fragment showFragment, int layoutId)
    {
        requireNonNull(fragmentManager);
        requireNonNull(showFragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (hideFragment != null)
        {
            transaction.hide(hideFragment);
        }
        transaction.add(layoutId, showFragment);
        transaction.addToBackStack(showFragment.getClass().getSimpleName());
        // Does not throw after state is saved, but the change can be lost if the activity is then
        // restored.
        transaction.commitAllowingStateLoss();
    }

    public static <T> T requireNonNull(T obj)
    {
        if (obj == null)
            throw new NullPointerException();
        return obj;
    }
}
