/*
 * Holds the picked APK and the category chosen for it. Replacing or clearing the APK also resets
 * the category and returns the previous APK to the caller.
 */
package com.renbenix.obtenix.phone.remoteapkinstall

class RemoteApkInstallSelectionState {
    var preparedApk: RemoteApkInstallPreparedApk? = null
        private set

    var selectedCategory: RemoteApkInstallCategory? = null
        private set

    fun replacePreparedApk(newPreparedApk: RemoteApkInstallPreparedApk): RemoteApkInstallPreparedApk? {
        val old = preparedApk
        preparedApk = newPreparedApk
        selectedCategory = null
        return old
    }

    fun selectCategory(category: RemoteApkInstallCategory) {
        selectedCategory = category
    }

    fun clearForNewSelection(): RemoteApkInstallPreparedApk? {
        val old = preparedApk
        preparedApk = null
        selectedCategory = null
        return old
    }

    /**
     * This is true only while an APK is still held after the picker closes.
     */
    fun shouldReturnToConfirmAfterPickerCancel(): Boolean = preparedApk != null
}
