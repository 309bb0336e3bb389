/*
 * Keeps a stack of fragments for one owner activity: fragList holds them in push order, and
 * currentTag names the top one, which the show, close, back and remove methods read or rewrite.
 * Every change goes through the activity's support FragmentManager with commitAllowingStateLoss,
 * so it can also commit after the activity's state has been saved. When there is no activity, a
 * fragment change is parked as an Intent in the host's global map and the host is asked to start
 * an activity; openPendedFragmentIfExist later replays it through chgFragment. initByActivity
 * binds the manager and builds the main-thread handler that delivers onShow and onHide, so it must
 * run before the rest.
 */
package com.renbenix.obtenix.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.renbenix.obtenix.config.GlobalMapContainer;
import com.renbenix.obtenix.log.CalledByLogMsgHelper;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.ui.fragment.fragmentcontroller.FragmentControllerFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class FragmentController implements FragmentControllerFactory.ILegacyFragmentController {
    /**
     * Key in the host's global map under which the parked Intent is stored.
     */
    protected static final String INTENT_PENDING_KEY = "startIntentForChgFragment";
    /**
     * Intent extra holding the tag of the parked fragment, for example "call_in".
     */
    protected static final String INTENT_PENDING_CHANGE_TAG_KEY = "change_tag";
    /**
     * Intent extra holding the Bundle passed to chgFragment when the parked change is replayed.
     */
    protected static final String INTENT_PENDING_CHANGE_TAG_BUNDLE_KEY = "change_tag_bundle";

    public Activity owner;
    public FragmentManager fragmentManager;
    protected Handler handler;
    /**
     * Set by pendingFragmentAndStartActivityIntent and cleared by clearPendedFragmentAndIntent;
     * while it is set, isFragmentQueueEmpty reports false even with no current tag.
     */
    protected boolean isFragmentPended = false;
    protected int cancelCount = 0;
    protected long lastBtTime = 0;
    /**
     * Push order: the last element is the top, and destroyCurrentTag and backToFragment take the
     * next currentTag from it.
     */
    protected ArrayList<Fragment> fragList = new ArrayList<>();
    @Deprecated
    public String currentTag = "";
    public String originalTag = "";
    /**
     * Message.what codes; the handler hides only for FRAGMENT_EVENT_ON_HIDE and treats every other
     * value as show.
     */
    protected static final int FRAGMENT_EVENT_ON_SHOW = 0;
    protected static final int FRAGMENT_EVENT_ON_HIDE = 1;

    /**
     * Binds owner and manager at once; the no-arg constructor leaves both null until
     * initByActivity runs.
     */
    public FragmentController(AppCompatActivity owner) {
        this.owner = owner;
        fragmentManager = owner.getSupportFragmentManager();
    }

    public FragmentController() {

    }

    /**
     * Safe to call repeatedly: the handler is created once. It runs on the main looper, so
     * triggerOnShow and triggerOnHide reach the fragment on the UI thread whatever thread posted
     * the event.
     */
    protected void initFragmentEventHandler() {
        if (handler != null) {
            return;
        }

        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                try {
                    FragmentContext fragmentContext;
                    LegacyBaseFragment f;
                    Map<String, Object> extraParam = null;
                    // msg.obj is either a bare fragment, which gets a null extraParam, or a
                    // FragmentContext that carries parameters along with the fragment.
                    if (msg.obj instanceof LegacyBaseFragment) {
                        f = (LegacyBaseFragment) msg.obj;
                    } else if (msg.obj instanceof FragmentContext) {
                        fragmentContext = (FragmentContext) msg.obj;
                        f = fragmentContext.fragment;
                        extraParam = fragmentContext.extraParam;
                    } else {
                        f = null;
                        Logger.error("unknown context obj type:" + msg.obj);
                    }

                    if (f == null) {
                        Logger.error("no fragment specified");
                        return;
                    }

                    if (msg.what == FRAGMENT_EVENT_ON_HIDE) {
                        f.triggerOnHide(extraParam);
                    } else {
                        f.triggerOnShow(extraParam);
                    }

                } catch (Exception ex) {
                    Logger.error("ex:" + ex.getMessage());
                    ex.printStackTrace();
                }
            }
        };
    }

    /**
     * Delivery is asynchronous, after the main thread's current work finishes. If
     * initFragmentEventHandler has not run, the event is dropped with only a log line.
     */
    protected void triggerFragmentEvent(int type, Object context) {
        if (handler != null) {
            Message msg = new Message();
            msg.what = type;
            msg.obj = context;
            handler.sendMessage(msg);
        } else {
            Logger.error("handler null");
        }
    }

    @Override
    public Activity getOwner() {
        return owner;
    }

    /**
     * A null owner leaves fragmentManager on the previous activity's manager; only a non-null
     * owner replaces it.
     */
    protected void setOwner(AppCompatActivity owner) {
        this.owner = owner;
        if (owner != null) {
            fragmentManager = owner.getSupportFragmentManager();
        }
    }

    /**
     * 操作Fragment基本实现
     **/
    protected void showCurrentTag() {
        // Does nothing when no fragment carries currentTag; it shows the top fragment but hides no
        // others.
        Fragment f = fragmentManager.findFragmentByTag(currentTag);
        if (f != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.show(f);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 删除
     **/
    @Deprecated
    public void destroyCurrentTag() {
        // After the removal the last remaining element of fragList becomes current, or null when
        // the list is empty.
        Fragment oldFrg = fragmentManager.findFragmentByTag(currentTag);
        if (oldFrg != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(oldFrg);
            transaction.commitAllowingStateLoss();
            fragList.remove(oldFrg);
            if (fragList.size() > 0) {
                currentTag = fragList.get(fragList.size() - 1).getTag();
            } else {
                currentTag = null;
            }
        }
    }

    /**
     * Removes the whole stack in one transaction. Null entries are logged and skipped, and
     * fragmentManager must already be bound.
     */
    protected void removeAllInternal() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Iterator<Fragment> it = fragList.iterator();
        while (it.hasNext()) {
            Fragment f = it.next();
            if (f == null) {
                Logger.error("frg null," + new CalledByLogMsgHelper().getUpperLevelCalledByLog());
            } else {
                transaction.remove(f);
            }
        }
        transaction.commitAllowingStateLoss();
        fragList.clear();
        currentTag = null;
    }

    /**
     * Keeps fragments whose class name equals exceptTag, not whose tag does. For example, with
     * fragList [A, B] and exceptTag equal to B's class name, A is removed and currentTag becomes
     * that name.
     */
    public void removeAllFragmentExcept(String exceptTag) {
        if (fragmentManager == null) {
            Logger.error("fragmentManager null," + new CalledByLogMsgHelper().getUpperLevelCalledByLog());
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Iterator<Fragment> it = fragList.iterator();
        Fragment f = null;
        List<Fragment> removedFrag = new ArrayList<>();
        boolean isHaveExceptTagFrag = false;
        while (it.hasNext()) {
            f = it.next();
            if (!f.getClass().getName().equals(exceptTag)) {
                removedFrag.add(f);
                transaction.remove(f);
            } else {
                isHaveExceptTagFrag = true;
            }
        }
        transaction.commitAllowingStateLoss();
        // Removal waits until iteration ends, because changing fragList while its iterator is live
        // would throw ConcurrentModificationException.
        fragList.removeAll(removedFrag);
        if (isHaveExceptTagFrag) {
            this.currentTag = exceptTag;
        } else {
            this.currentTag = null;
        }
    }

    public Fragment getFragmentByTag(String tag) {
        if (fragmentManager == null) {
            return null;
        }
        return fragmentManager.findFragmentByTag(tag);
    }

    /**
     * The stack is reset only when a different, non-null activity arrives, since the old fragments
     * belong to the old manager. Calling it again with the same activity keeps fragList and
     * currentTag, and the handler setup runs either way.
     */
    public void initByActivity(AppCompatActivity activity) {
        Logger.info("initByActivity,"+new CalledByLogMsgHelper().getUpperLevelCalledByLog());
        if (getOwner() == null || !getOwner().equals(activity)) {
            if (activity != null) {
                setOwner(activity);
                fragList.clear();
                currentTag = null;
            }
        }

        initFragmentEventHandler();
    }

    /**
     * Clears only the owner. fragList and currentTag stay until the next initByActivity, which now
     * sees a null owner and resets them.
     */
    public void release() {
        Logger.info("release,"+new CalledByLogMsgHelper().getUpperLevelCalledByLog());
        setOwner(null);
    }

    public void removeAll() {
        Logger.info("removeAll,"+new CalledByLogMsgHelper().getUpperLevelCalledByLog());

        // Reset even when there is no owner and nothing else happens.
        lastBtTime = 0;
        if (getOwner() == null) {
            return;
        }
        removeAllInternal();
    }

    /**
     * Pops fragments until currentTag equals tag or one fragment is left, batching all removals
     * into one commit. Example: with [A, B, C], current C and tag A, C is finished and removed
     * (current B), then B (current A), and the loop stops. If tag is absent, it stops at [A]. With
     * no owner, it asks the host to start an activity instead.
     */
    public void backToFragment(String tag) {
        Logger.info("backToFragment,"+new CalledByLogMsgHelper().getUpperLevelCalledByLog());
        if (getOwner() == null) {
            SdkInterfaceManager.getHostApplicationItf().hostMethod("startActivity", null, null);
            return;
        }
        Fragment frg = null;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        while (true) {
            frg = fragmentManager.findFragmentByTag(currentTag);
            // Checked before the size test, so the target is reached even when it is the only
            // fragment left.
            if (currentTag != null && currentTag.equals(tag)) {
                break;
            }
            if (fragList.size() <= 1) {
                Logger.error("err:currentTag:" + currentTag);
                break;
            }

            // Assumes stacked fragments are LegacyBaseFragment; base_finish runs before the
            // fragment leaves the transaction and fragList.
            LegacyBaseFragment oldFrg = (LegacyBaseFragment) frg;
            if (oldFrg != null) {
                oldFrg.base_finish();
                transaction.remove(oldFrg);
                fragList.remove(oldFrg);
            } else {
                Logger.error("err:oldfrg null:" + currentTag);
                if (TextUtils.equals(currentTag, fragList.get(fragList.size() - 1).getTag())) {
                    transaction.remove(fragList.remove(fragList.size() - 1));
                }
            }
            // The new top's tag becomes current. If no fragment was found for the tag, the top
            // with that tag is dropped from fragList and removed in the same transaction.
            currentTag = fragList.get(fragList.size() - 1).getTag();

        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Returns null when no manager is bound or no fragment has currentTag.
     */
    public LegacyBaseFragment getCurrentTagFragment() {
        return (LegacyBaseFragment) getFragmentByTag(currentTag);
    }

    @Override
    public boolean isCurrentTagEmpty() {
        return TextUtils.isEmpty(currentTag);
    }

    @Override
    public boolean isFragmentQueueEmpty() {
        return TextUtils.isEmpty(currentTag) && !isFragmentPended();
    }

    public boolean isFragmentQueueAtMostOneFragment() {
        // True when nothing is current or at most one fragment is stacked, e.g. [A] gives true
        // even with current A.
        return TextUtils.isEmpty(currentTag) || fragList.size() <= 1;
    }

    public boolean isFragmentPended() {
        return isFragmentPended;
    }

    /**
     * True only while a change is parked and its tag extra is exactly "call_in".
     */
    public boolean isCallFragmentPended() {
        if (isFragmentPended()) {
            Intent pendedIntent = getPendedIntent();
            if (pendedIntent != null && pendedIntent.getStringExtra(INTENT_PENDING_CHANGE_TAG_KEY) != null
                    && pendedIntent.getStringExtra(INTENT_PENDING_CHANGE_TAG_KEY).equals("call_in")) {
                return true;
            }
        }
        return false;
    }

    /**
     * The parked Intent is cleared even when it carries no tag, so a malformed entry is dropped
     * rather than retried. The bundle extra may be null.
     */
    public void openPendedFragmentIfExist() {
        Intent pendedIntent = getPendedIntent();
        Logger.info("openPendedFragmentIfExist,"+(pendedIntent!=null)+";"+new CalledByLogMsgHelper().getUpperLevelCalledByLog());
        if (pendedIntent != null) {
            if (pendedIntent.getStringExtra(INTENT_PENDING_CHANGE_TAG_KEY) != null) {
                chgFragment(pendedIntent.getStringExtra(INTENT_PENDING_CHANGE_TAG_KEY), pendedIntent.getBundleExtra(INTENT_PENDING_CHANGE_TAG_BUNDLE_KEY));
            }
            clearPendedFragmentAndIntent();
        }
    }

    /**
     * Compares against the fully qualified class name, the same tag form existFragment(Class)
     * looks up.
     */
    @Override
    public boolean isCurrentTagFragmentEqual(Class<?> targetFragment) {
        if (targetFragment != null && currentTag != null && currentTag.equals(targetFragment.getName())) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isCurrentTagFragmentEqual(String targetFragment) {
        if (targetFragment != null && currentTag != null && currentTag.equals(targetFragment)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isCurrentTagFragmentCallFragment() {
        return isTagCallFragment(currentTag);
    }

    @Override
    public boolean existFragment(Class<?> targetFragment) {
        return existFragment(targetFragment.getName());
    }

    // 同时存在，返回打出的呼叫Fragment
    protected <T> T getExistCallFragment(Class<T> cls) {
        try {
            Fragment f = getFragmentByTag("call_out");
            if (f == null) {
                f = getFragmentByTag("call_in");
                return (T) f;
            } else {
                return (T) f;
            }
        } catch (Exception ex) {
            Logger.error("getExistCallFragment ex:" + ex.getMessage());
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Unlike destroyCurrentTag, leaves currentTag unchanged, so the caller must point it at the
     * new top.
     */
    protected void closeCurrentTag() {
        Logger.info("closeCurrentTag,"+new CalledByLogMsgHelper().getUpperLevelCalledByLog());
        Fragment oldFrg = fragmentManager.findFragmentByTag(currentTag);
        if (oldFrg != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(oldFrg);
            transaction.commitAllowingStateLoss();
            fragList.remove(oldFrg);
        }
    }

    /**
     * 不缓存Fragment实例，等Activity（当前FragmentManager）重建后，直接通过Intent重新构造Fragment
     */
    protected void pendingFragmentAndStartActivityIntent(String fragmentTag, Bundle bundle) {
        Logger.info("pendingFragmentAndStartActivityIntent:" + fragmentTag);
        Intent intent = new Intent();
        intent.putExtra(INTENT_PENDING_CHANGE_TAG_KEY, fragmentTag);
        intent.putExtra(INTENT_PENDING_CHANGE_TAG_BUNDLE_KEY, bundle);
        SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put(INTENT_PENDING_KEY, intent);

        SdkInterfaceManager.getHostApplicationItf().hostMethod("startActivity", null, null);

        isFragmentPended = true;
    }

    /**
     * Null when nothing is parked.
     */
    protected Intent getPendedIntent() {
        return (Intent) SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get(INTENT_PENDING_KEY);
    }

    protected void clearPendedFragmentAndIntent() {
        // Drops the parked entry from GlobalMapContainer's map and lowers the pending flag, which
        // ends the pending state for isFragmentQueueEmpty and isCallFragmentPended.
        GlobalMapContainer.getInstance().getGlobalMap().remove(INTENT_PENDING_KEY);
        isFragmentPended = false;
    }

    /**
     * Looks in the FragmentManager, not in fragList, so it also finds fragments added outside this
     * stack.
     */
    protected boolean existFragment(String targetFragment) {
        Fragment f4Check = fragmentManager.findFragmentByTag(targetFragment);
        if (f4Check != null) {
            return true;
        }

        return false;
    }

    /**
     * Only "call_in" and "call_out" count as call tags; null gives false.
     */
    protected boolean isTagCallFragment(String tag) {
        return tag != null && (tag.equals("call_in") || tag.equals("call_out"));
    }

    /*
    用于触发Fragment的onShow和onHide事件
     */
    public static class FragmentContext {
        public final static String PARAM_KEY_BUNDLE = "bundle";
        public final static String PARAM_KEY_IS_ON_SHOW_SAME_TAG = "isOnShowSameTag";
        public LegacyBaseFragment fragment;
        public Map<String, Object> extraParam;
    }
}
