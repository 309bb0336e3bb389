/*
 * Keeps a Fragment.SavedState snapshot for each container view ID in a SparseArray, and moves that
 * array into and out of an instance-state Bundle under one key. saveFragmentState captures a
 * fragment's state through its FragmentManager. The array must be written to outState and read
 * back from savedInstanceState for the snapshots to outlive activity recreation.
 */
package com.renbenix.obtenix.ui.fragment.fragmentcontroller;

import android.os.Bundle;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class FragmentStateSaver {

    SparseArray<Fragment.SavedState> savedStateSparseArray = new SparseArray<>();
    private static final String KEY_FRAGMENT_STATE_SAVE="activity_fragment_state_save";

    public void saveFragmentStateToInstance(Bundle outState){
        outState.putSparseParcelableArray(KEY_FRAGMENT_STATE_SAVE, savedStateSparseArray);
    }

    public void loadFragmentStateFromInstance(Bundle savedInstanceState){
        if(savedInstanceState!=null){
            savedStateSparseArray=savedInstanceState.getSparseParcelableArray(KEY_FRAGMENT_STATE_SAVE);
        }
    }

    public void saveFragmentState(int containID, Fragment old, FragmentManager fragmentManager){
        Fragment.SavedState fragState = fragmentManager.saveFragmentInstanceState(old);
        // put replaces any earlier snapshot for the same container, so each container keeps only
        // its latest state.
        savedStateSparseArray.put(containID, fragState);
    }

    private void restoreFragmentState(int containID, Fragment next){
        next.setInitialSavedState(savedStateSparseArray.get(containID));
    }

}
