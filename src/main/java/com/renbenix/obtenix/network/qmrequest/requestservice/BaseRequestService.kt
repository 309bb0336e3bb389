package com.renbenix.obtenix.network.qmrequest.requestservice

/**http请求业务服务基类*/
open class BaseRequestService
