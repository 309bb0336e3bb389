/*
 * An empty subclass of the AndroidX Fragment that adds no behavior.
 */
package com.renbenix.obtenix.ui.fragment;

import androidx.fragment.app.Fragment;

public class BaseSupportFragment extends Fragment {

}
