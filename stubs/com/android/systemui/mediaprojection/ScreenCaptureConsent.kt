/*
 * Stand-in for the system's screen-capture consent dialog and its projection service, which are
 * device parts that Robolectric does not have (see stubs/README.md). allow() answers the request
 * the way the dialog does when the user starts the capture: with the data that
 * MediaProjectionManager.getMediaProjection turns into a MediaProjection. That projection records
 * through Robolectric's own virtual displays.
 */
package com.android.systemui.mediaprojection

import android.app.ActivityOptions
import android.content.Intent
import android.media.projection.IMediaProjection
import android.media.projection.IMediaProjectionCallback
import android.os.Binder
import android.os.Bundle

object ScreenCaptureConsent {

    /**
     * The result data of an allowed screen-capture request.
     */
    fun allow(): Intent =
        Intent().putExtras(Bundle().apply {
            putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", Projection())
        })

    /**
     * One granted projection. It is valid until stopped; its callbacks hear when it stops.
     */
    class Projection : Binder(), IMediaProjection {
        private val callbacks = mutableListOf<IMediaProjectionCallback>()
        private var valid = true
        private var launchCookie: ActivityOptions.LaunchCookie? = null
        private var taskId = -1

        init {
            attachInterface(this, "android.media.projection.IMediaProjection")
        }

        override fun asBinder() = this

        override fun start(callback: IMediaProjectionCallback) {
            callbacks.add(callback)
        }

        override fun stop() {
            if (!valid) return
            valid = false
            callbacks.forEach { it.onStop() }
        }

        override fun canProjectAudio() = true
        override fun canProjectVideo() = true
        override fun canProjectSecureVideo() = false
        override fun applyVirtualDisplayFlags(flags: Int) = flags
        override fun registerCallback(callback: IMediaProjectionCallback) { callbacks.add(callback) }
        override fun unregisterCallback(callback: IMediaProjectionCallback) { callbacks.remove(callback) }
        override fun getLaunchCookie() = launchCookie
        override fun setLaunchCookie(cookie: ActivityOptions.LaunchCookie?) { launchCookie = cookie }
        override fun getTaskId() = taskId
        override fun setTaskId(id: Int) { taskId = id }
        override fun isValid() = valid
        override fun notifyVirtualDisplayCreated(displayId: Int) {}
    }
}
