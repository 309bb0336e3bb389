/*
 * Holds one shared, nullable IRestartManager that callers set and read; it starts as null.
 */
package com.renbenix.obtenix.application

import com.renbenix.obtenix.application.restart.IRestartManager

object RestartManagerFactory {

    @JvmStatic
    var restartManager: IRestartManager? = null
}
