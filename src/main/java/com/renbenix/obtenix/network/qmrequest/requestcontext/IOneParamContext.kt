/*
 * Extends the base context with one optional key/value request parameter, whose value may be of
 * any type.
 */
package com.renbenix.obtenix.network.qmrequest.requestcontext

interface IOneParamContext: IBaseRequestContext {
    var paramKey: String?
    var paramValue: Any?
}
