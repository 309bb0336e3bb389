package com.renbenix.obtenix.kmp.client.common.config

interface IAppConfigFactoryAgingVideo {

    /**
     * factory aging test video local name
     */
    var factoryAgingTestVideoLocalName: String?

    /**
     * factory aging test video url
     */
    var factoryAgingTestVideoUrl: String?
}
