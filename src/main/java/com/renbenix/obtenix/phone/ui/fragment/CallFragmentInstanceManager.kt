/*
 * Gives one shared manager object, built by the generic factory and bound to the CallFragment
 * class.
 */
package com.renbenix.obtenix.phone.ui.fragment

import com.renbenix.plugin.substitute.fragment.base.CallFragment
import com.renbenix.obtenix.client.bothdeviceandphone.ui.fragment.CallFragmentInstanceManagerFactory

object CallFragmentInstanceManager : CallFragmentInstanceManagerFactory<CallFragment>(CallFragment::class.java)
