/*
 * Fixes WebResult's type parameter to String, so callers can name one concrete result class.
 */
package com.renbenix.common.c2s;

import com.renbenix.obtenix.kmp.client.common.network.model.WebResult;

public class Result extends WebResult<String> {
}
