/*
 * Subclasses CommonUpdateManager without adding any members.
 */
package com.renbenix.obtenix.update

import android.content.Context

class UpdateNewManager(context: Context) : CommonUpdateManager(context)
