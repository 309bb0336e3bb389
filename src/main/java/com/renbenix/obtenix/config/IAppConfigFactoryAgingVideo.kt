/*
 * Config contract for the factory aging-test video's local name and URL, both nullable.
 */
package com.renbenix.obtenix.config

interface IAppConfigFactoryAgingVideo {
    var factoryAgingTestVideoLocalName: String?
    var factoryAgingTestVideoUrl: String?
}
