/*
 * Switches fragments inside one container by hiding the current one and showing or adding the
 * next. It keeps its own stack of tags instead of using the FragmentManager back stack. Each tag
 * is a fragment's class name, so showFragment either reuses the fragment of that class or creates
 * one by reflection. mCurrentFragmentTag names the fragment on screen. backLastFragment removes
 * it, pops the stack and shows the new top. Stack changes run inside blocks synchronized on the
 * list.
 */
package com.renbenix.obtenix.ui.fragment.fragmentcontroller;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/*
 * 不依赖FragmentManager的返回栈，单独维护一个Fragment Tag列表
 * */

public class BaseFragmentManagerWrapper {

    private String mCurrentFragmentTag;

    private FragmentManager mFragmentManager;

    /**
     * Tags of added fragments, oldest first. Only adding a fragment pushes a tag, and only
     * backLastFragment pops one.
     */
    private List<String> mFragmentTagList = new ArrayList<>();

    private int mFragmentContainerId;


    public BaseFragmentManagerWrapper(FragmentManager fragmentManager, int fragmentContainerId) {
        this.mFragmentManager = fragmentManager;
        this.mFragmentContainerId = fragmentContainerId;
    }

    public boolean isFragmentListEmpty() {
        return mFragmentTagList.isEmpty();
    }

    public void showFragment(Class<? extends Fragment> fragmentClazz) {
        showFragment(fragmentClazz.getName(), null);
    }

    public void showFragment(Class<? extends Fragment> fragmentClazz, Bundle bundle) {
        showFragment(fragmentClazz.getName(), bundle);
    }

    private void showFragment(String fragmentTag, Bundle bundle) {
        Fragment existFragment = getFragmentByTag(fragmentTag);
        // A fragment the manager already holds is only shown again, and its tag is not pushed a
        // second time. transactionShowFragment needs a current fragment and throws otherwise.
        if (existFragment != null) {
            existFragment.setArguments(bundle);
            Fragment fragment = existFragment;
            transactionShowFragment(fragment);
        } else {
            Fragment reflectFragment = reflectFragmentByTag(fragmentTag);
            reflectFragment.setArguments(bundle);
            addFragmentToTransactionWithHideCurrent(reflectFragment, fragmentTag);
        }
        this.mCurrentFragmentTag = fragmentTag;
    }

    /**
     * This is true even with one entry, where going back removes the last fragment and leaves the
     * container empty.
     */
    public boolean canBack() {
        return mFragmentTagList.size() > 0;
    }

    public void backLastFragment() {
        synchronized (mFragmentTagList) {
            if (mFragmentTagList.size() == 0) return;
            Fragment currentFragment = getFragmentByTag(mCurrentFragmentTag);
            if (currentFragment == null) {
                throw new NullPointerException("currentFragment is null");
            }
            mFragmentManager.beginTransaction().remove(currentFragment).commit();
            // Example: with stack [A, B] and B current, B is removed, the stack becomes [A] and A
            // is shown. From [A], the stack empties, getLastFragmentTag returns "" and nothing is
            // shown.
            mFragmentTagList.remove(mFragmentTagList.size() - 1);
            mCurrentFragmentTag = getLastFragmentTag();
            if (!TextUtils.isEmpty(mCurrentFragmentTag)) {
                FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction()
                        .show(getFragmentByTag(mCurrentFragmentTag));
                fragmentTransaction.commit();
            }
        }
    }

    /**
     * Each pass pops one entry, so the loop ends once every added fragment has been removed.
     */
    public void clearAll() {
        while (!isFragmentListEmpty()) {
            backLastFragment();
        }
    }


    public void addFirstFragment(Fragment fragment) {
        // Any earlier add or show sets the current tag, so this call succeeds only for the very
        // first fragment.
        if (mCurrentFragmentTag != null) {
            throw new RuntimeException("first fragment exists");
        }
        addFragment(fragment);
    }

    public void addFragment(Fragment fragment) {
        String fragmentTag = fragment.getClass().getName();
        addFragmentToTransactionWithHideCurrent(fragment, fragmentTag);
    }


    private void transactionShowFragment(Fragment fragmentToBeShowed) {
        Fragment currentFragment = getFragmentByTag(mCurrentFragmentTag);
        if (currentFragment == null) {
            throw new NullPointerException("currentFragment is null");
        }
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.hide(currentFragment)
                .show(fragmentToBeShowed)
                .commit();
    }

    /**
     * Hides the current fragment if one is found and adds the new one under its tag. It then makes
     * the new fragment current and pushes its tag. With nothing current, the add happens alone.
     */
    private void addFragmentToTransactionWithHideCurrent(Fragment fragment, String fragmentTag) {
        synchronized (mFragmentTagList) {
            Fragment currentFragment = getFragmentByTag(this.mCurrentFragmentTag);
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            if (currentFragment != null) {
                fragmentTransaction.hide(currentFragment);
            }
            fragmentTransaction
                    .add(mFragmentContainerId, fragment, fragmentTag)
                    .commit();
            this.mCurrentFragmentTag = fragmentTag;
            mFragmentTagList.add(this.mCurrentFragmentTag);
        }
    }

    private Fragment getFragmentByTag(String tag) {
        return mFragmentManager.findFragmentByTag(tag);
    }

    private String getLastFragmentTag() {
        if (mFragmentTagList.size() == 0) return "";
        return mFragmentTagList.get(mFragmentTagList.size() - 1);
    }

    /**
     * The tag must be the fully qualified name of a Fragment class with a public no-argument
     * constructor. Any reflection failure is printed and then surfaces as a NullPointerException.
     */
    private Fragment reflectFragmentByTag(String fragmentTag) {
        Fragment fragment = null;
        try {
            Class clazz = Class.forName(fragmentTag);
            fragment = (Fragment) clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (fragment == null) throw new NullPointerException("this fragmentTag is invalid");
        return fragment;
    }


}
