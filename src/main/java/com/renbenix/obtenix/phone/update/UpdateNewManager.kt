/*
 * Phone-side update manager that adds nothing to CommonUpdateManager.
 */
package com.renbenix.obtenix.phone.update

import android.content.Context
import com.renbenix.obtenix.update.CommonUpdateManager

class UpdateNewManager(context: Context) :CommonUpdateManager(context)
