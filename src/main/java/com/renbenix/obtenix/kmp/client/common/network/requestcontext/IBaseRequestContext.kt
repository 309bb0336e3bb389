/*
 * Base request-context contract: every context exposes a mutable, nullable url.
 */
package com.renbenix.obtenix.kmp.client.common.network.requestcontext

interface IBaseRequestContext {

    var url: String?

}
