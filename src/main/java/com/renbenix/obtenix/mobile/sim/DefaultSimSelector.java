/*
 * Checks for a default mobile-data SIM and can set one. autoSelectDefaultDataSim picks the first
 * active subscription and makes it the data default through a hidden SubscriptionManager method
 * called by reflection. It returns that subscription only when both steps succeed, and null
 * otherwise.
 */
package com.renbenix.obtenix.mobile.sim;

import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DefaultSimSelector
{
    public boolean hasDefaultDataSim(Context context)
    {
        int subscriptionId = SubscriptionManager.getDefaultDataSubscriptionId();
        // -1 is the value of SubscriptionManager.INVALID_SUBSCRIPTION_ID, so any other id counts
        // as a default being set.
        return (subscriptionId != -1);
    }

    public SubscriptionInfo autoSelectDefaultDataSim(Context context)
    {
        SubscriptionInfo subInfo = getDefaultDataSubInfoToChoose(context);
        if (subInfo == null)
            return null;

        boolean ok = setDefaultDataSubId(context, subInfo.getSubscriptionId());
        if (!ok)
            return null;

        return subInfo;
    }

    private SubscriptionInfo getDefaultDataSubInfoToChoose(Context context)
    {
        List<SubscriptionInfo> subInfoList = new ArrayList<>();
        // If this list is null or empty, null is returned and no default is changed.
        subInfoList = SubscriptionManager.from(context).getActiveSubscriptionInfoList();
        if (subInfoList != null && subInfoList.size() > 0)
        {
            // With several active subscriptions, the first entry in the list is chosen.
            return subInfoList.get(0);
        }
        return null;
    }

    private boolean setDefaultDataSubId(Context context, int subscriptionId)
    {
        SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
        Class<?> clazz = subscriptionManager.getClass();
        boolean result;
        try
        {
            // 隐藏接口，通过反射调用
            Method method = clazz.getDeclaredMethod("setDefaultDataSubId", int.class);
            method.setAccessible(true);
            method.invoke(subscriptionManager, subscriptionId);
            result = true;
        }
        catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e)
        {
            // Missing methods and invocation failures return false instead of throwing, but
            // runtime exceptions such as SecurityException are not caught here.
            e.printStackTrace();
            result = false;
        }
        return result;
    }

}
