/*
 * Callback for switching to a fragment by name with a data bundle.
 */
package com.renbenix.obtenix.ui.fragment;

import android.os.Bundle;

public interface IChangeFragmentMethod {

	void chgFragment(String fragmentName, Bundle data);

}
