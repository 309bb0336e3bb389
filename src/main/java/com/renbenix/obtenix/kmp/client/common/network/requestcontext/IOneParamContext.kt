/*
 * Extends the base context with one nullable key and value parameter pair.
 */
package com.renbenix.obtenix.kmp.client.common.network.requestcontext

interface IOneParamContext : IBaseRequestContext {

    var paramKey: String?

    var paramValue: Any?

}
