/*
 * Hands Runnable and AbsTask work to the xUtils task manager through static methods that add
 * nothing, except run with allowSyncRun, which may run the task on the caller's thread.
 */
package com.galrania.huhacity.tools.xutils;

import android.os.Looper;

import org.xutils.common.Callback;
import org.xutils.common.task.AbsTask;
import org.xutils.x;

public class TaskHelper {
	
	private TaskHelper() {
		throw new AssertionError();
	}
	
    public static void autoPost(Runnable task) {
    	x.task().autoPost(task);
    }
    
    public static void post(Runnable task) {
    	x.task().post(task);
    }
    
    public static void postDelayed(Runnable task, long delayMillis) {
    	x.task().postDelayed(task, delayMillis);
    }
    
    public static void run(Runnable task) {
    	x.task().run(task);
    }
    
    public static void run(Runnable task, boolean allowSyncRun) {
    	// xUtils 3.5.0 has no run(Runnable, boolean): off the UI thread a sync run is done here.
    	if (allowSyncRun && Looper.myLooper() != Looper.getMainLooper()) {
    		task.run();
    	} else {
    		x.task().run(task);
    	}
    }
    
    public static void removeCallbacks(Runnable task) {
    	x.task().removeCallbacks(task);
    }
    
    public static <T> AbsTask<T> start(AbsTask<T> task) {
    	return x.task().start(task);
    }
    
    public static <T> T startSync(AbsTask<T> task) throws Throwable {
    	return x.task().startSync(task);
    }
    
    public static <T extends AbsTask<?>> Callback.Cancelable startTasks(Callback.GroupCallback<T> groupCallback, T... tasks) {
    	return x.task().startTasks(groupCallback, tasks);
    }
}
