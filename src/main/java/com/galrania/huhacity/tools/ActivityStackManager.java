/*
 * Keeps one process-wide stack of activities so any code can find the newest one or close groups
 * of them. Activities are pushed by addActivity, and the top of the stack is the most recent. The
 * finishing helpers pop or remove an entry before calling finish, so the stack stops tracking what
 * they close. Class matching compares getClass exactly, so a subclass never matches its parent
 * class. The stack is a public field, so every caller shares and can change the same list.
 */
package com.galrania.huhacity.tools;

import android.app.Activity;
import android.content.Context;

import java.util.Iterator;
import java.util.Stack;

public class ActivityStackManager
{
    /**
     * Created lazily by getInstance, which is synchronized so two threads cannot each build an
     * instance.
     */
    private static ActivityStackManager instance;

    public Stack<Activity> activityStack = new Stack<Activity>();

    private ActivityStackManager()
    {
    }

    public static synchronized ActivityStackManager getInstance()
    {
        if (instance == null)
        {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    public void addActivity(Activity activity)
    {
        // The field is public and may have been set to null; in that case a new empty stack is
        // started.
        if (activityStack == null)
        {
            activityStack = new Stack<Activity>();
        }
        // There is no duplicate check, so pushing the same activity twice leaves two entries.
        activityStack.push(activity);
    }

    public Activity currentActivity()
    {
        // Returns null instead of throwing EmptyStackException when nothing is registered.
        return activityStack.isEmpty() ? null : activityStack.peek();
    }

    /**
     * 结束当前Activity（堆栈中最后一个压入的）
     */
    public void finishCurrentActivity()
    {
        if (!activityStack.isEmpty())
        {
            // pop removes the top entry and finish then closes that activity; nothing happens on
            // an empty stack.
            activityStack.pop().finish();
        }
    }

    public void finishActivity(Activity activity)
    {
        if (activity != null)
        {
            // The entry is removed first so the stack stops tracking it, and finish is still
            // called when the activity was never tracked.
            removeActivity(activity);
            activity.finish();
        }
    }

    public void removeActivity(Activity activity)
    {
        // Stack.remove(Object) drops only the first matching entry, so an activity pushed twice
        // leaves one entry behind.
        if (activity != null)
        {
            // 检查堆栈中是否有该Activity
            if (activityStack.contains(activity))
            {
                // 如果有，就直接移除
                activityStack.remove(activity);
            }
        }
    }

    public void bringToTop(Activity activity)
    {
        if (activity != null)
        {
            // 检查堆栈中是否有该Activity，并且是否位于栈顶
            if (activityStack.size() > 0 && activityStack.peek() == activity)
            {
                return;
            }
            else
            {
                // Removing and then pushing moves the activity to the top; an activity not yet
                // tracked is simply pushed, so this call also registers it.
                if (activityStack.contains(activity))
                {
                    // 如果有，就先移除
                    activityStack.remove(activity);
                }
                // 再重新压入栈顶
                activityStack.push(activity);
            }
        }
    }

    public void finishActivitiesOf(Class<?> cls)
    {
        Stack<Activity> tempStack = new Stack<Activity>();
        // Matches are collected first because finishActivity removes entries from activityStack,
        // and changing the stack during this loop would make its iterator throw
        // ConcurrentModificationException.
        for (Activity activity : activityStack)
        {
            if (activity.getClass().equals(cls))
            {
                tempStack.add(activity);
            }
        }
        for (Activity activity : tempStack)
        {
            finishActivity(activity);
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivities()
    {
        // Finishes activities from newest to oldest, one pop per pass, until the stack is empty.
        while (!activityStack.isEmpty())
        {
            finishCurrentActivity();
        }
    }

    private boolean containsActivityOf(Class<?> cls)
    {
        if (cls != null)
        {
            Iterator<Activity> iterator = activityStack.iterator();
            while (iterator.hasNext())
            {
                Activity activity = iterator.next();
                if (activity.getClass().equals(cls))
                {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean finishActivitiesUntil(Class<?> cls)
    {
        boolean hasTargetActivity = false;
        if (cls != null)
        {
            // This check runs first so the loop below stops at a matching activity; when there is
            // no match, nothing is finished and false is returned.
            if (containsActivityOf(cls))
            {
                while (true)
                {
                    Activity activity = currentActivity();
                    // Example: with the stack A, B, C (C on top) and cls set to A's class, C and
                    // then B are finished and A stays on top. The null test ends the loop if the
                    // stack runs empty.
                    if ((activity == null) || (activity.getClass().equals(cls)))
                    {
                        hasTargetActivity = true;
                        break;
                    }
                    else
                    {
                        finishCurrentActivity();
                    }
                }
            }
        }
        return hasTargetActivity;
    }

    /**
     * 退出应用
     */
    public void exitApp(final Context context)
    {
        try
        {
            // Activities are finished first, and then the current process is killed by its own
            // pid.
            finishAllActivities();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
