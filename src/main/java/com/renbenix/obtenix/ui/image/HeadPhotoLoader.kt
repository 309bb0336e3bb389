package com.renbenix.obtenix.ui.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.renbenix.changjingmao.phone.R
import com.renbenix.common.EnumDefine
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.util.ServerUrlHelper
import com.renbenix.obtenix.platform.user.IUserPhoto

/**
 * 用户/设备头像加载
 * "AlwaysOnline" shows the photo in colour whatever the online state; "GreyMode" greys it while
 * the user is offline. People and machines (devices) have their own default picture, shown while
 * loading and when there is no photo or it fails to load. The photo address may be relative: it
 * is completed with the image server's address.
 */
object HeadPhotoLoader {

    @JvmStatic
    fun loadAlwaysOnline(imageView: ImageView?, userPhoto: IUserPhoto?, defaultResId: Int) {
        load(imageView, userPhoto, defaultResId, circle = false, greyWhenOffline = false)
    }

    @JvmStatic
    fun loadAlwaysOnlineWithDefaultPeopleCircle(imageView: ImageView?, userPhoto: IUserPhoto?) {
        load(imageView, userPhoto, R.drawable.pic_default_photo, circle = true, greyWhenOffline = false)
    }

    @JvmStatic
    fun loadAlwaysOnlineWithDefaultPeopleSquare(imageView: ImageView?, userPhoto: IUserPhoto?) {
        load(imageView, userPhoto, R.drawable.pic_default_photo, circle = false, greyWhenOffline = false)
    }

    @JvmStatic
    fun loadAlwaysOnlineWithDefaultMachineCircle(imageView: ImageView?, userPhoto: IUserPhoto?) {
        load(imageView, userPhoto, R.drawable.pic_default_machine_photo, circle = true, greyWhenOffline = false)
    }

    @JvmStatic
    fun loadAlwaysOnlineWithDefaultMachineSquare(imageView: ImageView?, userPhoto: IUserPhoto?) {
        load(imageView, userPhoto, R.drawable.pic_default_machine_photo, circle = false, greyWhenOffline = false)
    }

    /**
     * Circle photo, grey while the user is offline.
     */
    @JvmStatic
    fun loadPhotoCircleGreyMode(imageView: ImageView?, userPhoto: IUserPhoto?) {
        load(imageView, userPhoto, R.drawable.pic_default_photo, circle = true, greyWhenOffline = true)
    }

    /**
     * For Compose: the circle bitmap is handed to onLoaded; the default people picture when there
     * is no photo or it fails.
     */
    @JvmStatic
    fun loadAlwaysOnlineWithDefaultPeopleCircleForCompose(
        context: Context,
        userPhoto: IUserPhoto?,
        onLoaded: (Bitmap?) -> Unit
    ) {
        val url = photoUrl(userPhoto)
        val request = Glide.with(context).asBitmap()
        val builder = if (url.isNullOrEmpty()) request.load(R.drawable.pic_default_photo) else request.load(url)
        builder.circleCrop()
            .error(Glide.with(context).asBitmap().load(R.drawable.pic_default_photo).circleCrop())
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    onLoaded(resource)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    Logger.error("head photo load failed:$url")
                    onLoaded(null)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    private fun photoUrl(userPhoto: IUserPhoto?): String? {
        val photo = userPhoto?.userPhoto
        if (photo.isNullOrBlank()) {
            return null
        }
        return ServerUrlHelper().getFullImageResourceUrlWrapper(photo)
    }

    private fun load(
        imageView: ImageView?,
        userPhoto: IUserPhoto?,
        defaultResId: Int,
        circle: Boolean,
        greyWhenOffline: Boolean
    ) {
        if (imageView == null) {
            Logger.error("imageView null")
            return
        }
        val isGrey = greyWhenOffline && userPhoto?.onlineStatus != EnumDefine.USER_STATUS_ONLINE
        imageView.colorFilter = if (isGrey) greyFilter() else null
        val url = photoUrl(userPhoto)
        var builder = Glide.with(imageView)
            .load(if (url.isNullOrEmpty()) defaultResId else url)
            .placeholder(defaultResId)
            .error(defaultResId)
        if (circle) {
            builder = builder.circleCrop()
        }
        builder.into(imageView)
    }

    private fun greyFilter(): ColorMatrixColorFilter {
        val matrix = ColorMatrix()
        matrix.setSaturation(0f)
        return ColorMatrixColorFilter(matrix)
    }
}
