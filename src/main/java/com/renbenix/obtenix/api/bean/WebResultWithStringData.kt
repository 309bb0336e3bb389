/*
 * Fixes WebResult's data type to String as a plain, non-generic subclass.
 */
package com.renbenix.obtenix.api.bean

import com.renbenix.obtenix.kmp.client.common.network.model.WebResult

class WebResultWithStringData : WebResult<String>()
