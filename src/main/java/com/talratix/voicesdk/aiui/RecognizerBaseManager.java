/*
 * Base for recognizers exposed over Binder as IRecognizer. It holds the context given to onCreate,
 * a wakeup flag, the list of remote IRecognizerSpeechState listeners, and an optional local wakeup
 * listener and command delegate. Subclasses implement startListening and stopListening and call
 * notifyWakeup, which sets the flag and passes the event to the local listener and then to each
 * registered remote callback. Registering the first callback or removing the last one resets the
 * flag to not awake. Static helpers set up the speech SDK utility and manage a wildcard type set
 * shared by all instances.
 */
package com.talratix.voicesdk.aiui;

import android.content.Context;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.talratix.support.voice.IRecognizer;
import com.talratix.support.voice.IRecognizerSpeechState;
import com.iflytek.cloud.SpeechUtility;

import java.util.HashSet;
import java.util.Set;

/**
 * 语言识别 基类
 */
public abstract class RecognizerBaseManager extends IRecognizer.Stub {

    private static final String TAG = "RecognizerBaseManager";
    private Context context;
    /**
     * Set true by notifyWakeup, cleared when the callback list becomes empty, and overwritable
     * through setWakeupState.
     */
    protected volatile boolean isWakeup = false;
    //定义一个RemoteCallbackList用来存放所有的回调接口
    protected final RemoteCallbackList<IRecognizerSpeechState> mCallback = new RemoteCallbackList<>();
    private IWakeupListener wakeupListener;
    /**
     * Static, so every instance sees the same set; being a HashSet, it ignores duplicate types.
     */
    protected static final Set<String> wildcardCollection = new HashSet<>(8);
    private CommandDelegate commandDelegate;


    public static void initilizeAIUI(Context context, String appId) {
        // For appId "123" this gives "engine_start=ivw,delay_init=0,appid=123"; a null appId is
        // formatted as the text "null".
        String pubSetting = "engine_start=ivw,delay_init=0,appid=" + String.format("%s", appId);
        //初始化
        SpeechUtility.createUtility(context, pubSetting);
        // The utility is read back only so that it can be logged.
        Object utility = SpeechUtility.getUtility();
        Log.i(TAG, "Utility: " + utility);
    }

    public static void addWildcardType(String type) {
        wildcardCollection.add(type);
    }

    public static void removeWildCardType(String type) {
        wildcardCollection.remove(type);
    }

    @Override
    public void registerCallback(IRecognizerSpeechState callback) throws RemoteException {
        if (mCallback != null) {
            // Locking mCallback serializes registration with the broadcast in notifyWakeup, which
            // locks the same object.
            synchronized (mCallback) {
                int count = mCallback.getRegisteredCallbackCount();
                // The count is taken before register, so the reset happens only for the first
                // listener: 0 listeners, then the flag is set false, then the count becomes 1.
                if (count == 0) {
                    //当前无人监听时,默认设置为未唤醒
                    isWakeup = false;
                }
                mCallback.register(callback);
                Log.v(TAG, "registerCallback : " + mCallback.getRegisteredCallbackCount());
            }
        }
    }

    @Override
    public void unregisterCallback(IRecognizerSpeechState callback) throws RemoteException {
        if (mCallback != null) {
            synchronized (mCallback) {
                mCallback.unregister(callback);
                Log.v(TAG, "unregisterCallback : " + mCallback.getRegisteredCallbackCount());
                int count = mCallback.getRegisteredCallbackCount();
                // Checked after unregister, so the flag resets only when the last listener has
                // left.
                if (count == 0) {
                    isWakeup = false;
                }
            }
        }
    }


    @Override
    public void setWakeupState(boolean isWakeup) {
        this.isWakeup = isWakeup;
    }

    public void dealWithCommand(String commandJson) throws RemoteException {
        //do nothing
    }


    /**
     * 对基础指令处理，由{@link CommandDelegate}的实现者处理
     *
     * @param type     指令分类
     * @param matchStr 命令
     * @return 是否匹配上 boolean
     */
    protected boolean matchBaseCommand(String type, String matchStr) {
        // Without a delegate, every base command reports no match.
        if (commandDelegate != null) {
            return commandDelegate.matchBaseCommand(type, matchStr);
        }
        return false;
    }

    /**
     * 自定义命令，由{@link CommandDelegate}的实现者处理
     *
     * @param command 命令
     * @return 是否匹配成功 boolean
     */
    protected boolean matchCustomCommand(String command) {
        if (commandDelegate != null) {
            return commandDelegate.matchCustomCommand(command);
        }

        return false;
    }


    public void onDestroy() {
        //do nothing
    }


    public void onCreate(Context context) {
        this.context = context;
    }

    public void setCommandDelegate(CommandDelegate commandDelegate) {
        this.commandDelegate = commandDelegate;
    }

    public void setWakeupListener(IWakeupListener wakeupListener) {
        this.wakeupListener = wakeupListener;
    }

    protected void notifyWakeup(int existWakeupWord) {
        // The flag is set before any listener is told of the wakeup.
        this.isWakeup = true;
        if (wakeupListener != null) {
            wakeupListener.onWakeup();
        }
        //处理回调监听器
        synchronized (mCallback) {
            // beginBroadcast must pair with finishBroadcast, and RemoteCallbackList rejects a
            // second beginBroadcast before finish. The lock keeps two notifyWakeup calls from
            // overlapping.
            int listenerCount = mCallback.beginBroadcast();
            for (int i = 0; i < listenerCount; i++) {
                IRecognizerSpeechState item = mCallback.getBroadcastItem(i);
                if (item != null) {
                    try {
                        // A RemoteException from one client is caught per item, so the remaining
                        // clients still get the wakeup.
                        item.onWakeup(existWakeupWord);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            mCallback.finishBroadcast();
        }
    }

    /**
     * Null until onCreate has stored a context.
     */
    protected Context getContext() {
        return context;
    }

    public abstract void startListening();

    public abstract void stopListening();

    public interface CommandDelegate {

        /**
         * 基础命令处理
         *
         * @param type     指令分类
         * @param matchStr 命令
         * @return 是否匹配上 boolean
         */
        boolean matchBaseCommand(String type, String matchStr);

        /**
         * 自定义命令，由 {@link com.talratix.voicesdk.aiui.RecognizerBaseManager.CommandDelegate} 的实现者处理
         *
         * @param command 命令
         * @return 是否匹配成功 boolean
         */
        boolean matchCustomCommand(String command);
    }

    public interface IWakeupListener {
        void onWakeup();
    }


}
