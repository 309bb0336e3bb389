/*
 * Declares a ViewModel subclass that adds no state or behavior of its own.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.viewmodel

import androidx.lifecycle.ViewModel

class CallFragmentViewModel : ViewModel()
