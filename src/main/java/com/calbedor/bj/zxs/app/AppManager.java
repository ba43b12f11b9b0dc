/*
 * Keeps one process-wide stack of activities that callers push and remove themselves.
 * currentActivity reports the most recently added one, and the finish methods end one or all of
 * them. The single instance is created by JVM class initialisation the first time getInstance
 * touches Holder.
 */
package com.calbedor.bj.zxs.app;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity 栈管理
 */
public class AppManager {

    /**
     * Stack extends Vector, so each single call on it is synchronized, but a sequence of calls is
     * not atomic.
     */
    private final Stack<Activity> activityStack = new Stack<>();

    private static class Holder {
        private static AppManager instance = new AppManager();
    }

    private AppManager() {
    }

    public static AppManager getInstance() {
        return Holder.instance;
    }

    /**
     * 入栈
     */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 出栈
     */
    public void removeActivity(Activity activity) {
        // Removes the first entry equal to the activity. It does nothing if the activity is
        // absent, so calling it twice is harmless.
        activityStack.remove(activity);
    }

    /**
     * 栈顶的 Activity，栈空时为 null
     */
    public Activity currentActivity() {
        // lastElement is the most recently added entry. An empty stack returns null instead of
        // throwing EmptyStackException.
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * 结束指定的 Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            // The activity is taken off the stack before finish, so a later removeActivity from
            // its own lifecycle finds nothing to remove.
            activity.finish();
        }
    }

    /**
     * 结束所有 Activity
     */
    public void finishAllActivity() {
        // finish() 可能回调 removeActivity，所以遍历副本
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        // The stack is cleared afterwards, so it is empty even for activities whose callbacks
        // never call removeActivity.
        activityStack.clear();
    }

    public Stack<Activity> getActivityStack() {
        // Returns the live stack, not a copy, so changes made by a caller change the manager's
        // state.
        return activityStack;
    }

    /**
     * 打开已安装的应用
     */
    public void launchApp(Activity activity, String packageName) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity. In that case nothing is started.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            activity.startActivity(intent);
        }
    }
}
