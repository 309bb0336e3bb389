/*
 * Contract for a request context that carries a single mutable, nullable url.
 */
package com.renbenix.obtenix.network.qmrequest.requestcontext

interface IBaseRequestContext {

    var url: String?

}
