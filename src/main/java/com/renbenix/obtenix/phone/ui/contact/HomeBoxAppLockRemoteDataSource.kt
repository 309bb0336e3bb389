/*
 * Home-screen server data source type, adding no members of its own to BoxAppLockServerDataSource.
 */
package com.renbenix.obtenix.phone.ui.contact

import com.renbenix.obtenix.phone.boxapplock.BoxAppLockServerDataSource

internal interface HomeBoxAppLockRemoteDataSource : BoxAppLockServerDataSource
