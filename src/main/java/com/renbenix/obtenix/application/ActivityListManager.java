/*
 * Keeps an ordered list of the app's activities in one eagerly created singleton. addActivity
 * appends an activity unless an equal one is already present, and removeActivity takes it out.
 * finishAll calls finish on each entry but leaves the entries in the list. getCurrent matches the
 * system's top task against the list, searching from newest to oldest. The list is a plain
 * LinkedList with no synchronisation.
 */
package com.renbenix.obtenix.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;

import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;
import com.renbenix.obtenix.log.Logger;

import java.util.LinkedList;
import java.util.List;

//app内各个activity的管理器，包含activity的增加和删除
@Deprecated
public class ActivityListManager
{
    /**
     * getActivityList returns this list itself, not a copy, so callers see and can change it.
     */
    private List<Activity> activityList = new LinkedList<Activity>();
    private static final ActivityListManager instance = new ActivityListManager();

    private ActivityListManager() {
    }

    public void addActivity(Activity activity)
    {
        // A linear scan with equals, so adding the same activity twice keeps only one entry.
        for (Activity aa : activityList) {
            if (aa.equals(activity)) {
                return;
            }
        }
        activityList.add(activity);
    }

    public void removeActivity(Activity activity)
    {
        activityList.remove(activity);
    }

    public void finishAll()
    {
        // Entries stay in the list until removeActivity is called for each one.
        for (Activity act : activityList)  {
            act.finish();
        }
    }

    @Deprecated
    public Activity getCurrent(){
        try {
            ActivityManager am = (ActivityManager)getApplication().getSystemService(Context.ACTIVITY_SERVICE);
            // Asks for only the top running task, and compares its top activity's ComponentName.
            List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(1);
            ComponentName cn = rti.get(0).topActivity;
            // Searching backwards returns the most recently added instance when several share the
            // same component.
            for(int i = activityList.size() - 1; i >=0 ; i--){
                if (activityList.get(i).getComponentName().equals(cn)) {
                    return activityList.get(i);
                }
            }

        } catch (Exception e) {
            Logger.error("get current activity ex:" + e.getMessage());
            e.printStackTrace();
        }

        return null;
    }

    private Application getApplication() {
        return ApplicationContext.getApplication();
    }

    public static ActivityListManager getInstance() {
        return instance;
    }

    public List getActivityList() {
        return activityList;
    }
}
