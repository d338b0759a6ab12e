package app.iso.screenrecorder

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.ContentValues
import android.content.Intent
import android.media.MediaRecorder
import android.media.projection.MediaProjectionManager
import android.view.View
import android.net.Uri
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.iso.screenrecorder.service.ScreenRecorderService
import app.iso.screenrecorder.util.FileUtil
import app.iso.screenrecorder.view.MainActivity
import app.iso.screenrecorder.view.viewer.VideoPlayerActivity
import com.android.providers.media.MediaProvider
import com.android.systemui.mediaprojection.ScreenCaptureConsent
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaRecorder
import java.util.concurrent.TimeUnit

/**
 * Plays the system's part around the app in Robolectric: the MediaStore stand-in, binding and
 * starting ScreenRecorderService, and launching MainActivity as the launcher does.
 */
class AppHost {
    val app = RuntimeEnvironment.getApplication() as App
    val mediaStore: MediaProvider = Robolectric.setupContentProvider(MediaProvider::class.java, MediaStore.AUTHORITY)
    val service = Robolectric.buildService(ScreenRecorderService::class.java).create()
    lateinit var controller: ActivityController<MainActivity>

    init {
        // A connection that is bound already hears of no second bind, so nothing is posted later.
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true)
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, ScreenRecorderService::class.java), service.get().onBind(Intent())
        )
    }

    fun grantPermissions(vararg permissions: String = ALL) = shadowOf(app).grantPermissions(*permissions)

    fun launch(): MainActivity {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        controller = Robolectric.buildActivity(MainActivity::class.java, launch).setup()
        idle()
        return controller.get()
    }

    /**
     * Taps the first card of the gallery and opens the player the way the navigation asked for.
     */
    fun openPlayer(): VideoPlayerActivity {
        val list = controller.get().findViewById<RecyclerView>(R.id.recyclerViewVideosGallery)
        waitFor { list.adapter!!.itemCount > 0 }
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        list.getChildAt(0).performClick()
        val intent = shadowOf(controller.get()).nextStartedActivity
        check(intent.component!!.className == VideoPlayerActivity::class.java.name)
        return Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup().get()
    }

    /**
     * A published recording in the app's folder, as the recorder leaves one.
     */
    fun addRecording(name: String, durationMs: Long, content: ByteArray, owner: String = app.packageName): Uri {
        val uri = app.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.Video.Media.DISPLAY_NAME, name)
            put(MediaStore.Video.Media.RELATIVE_PATH, FileUtil.RELATIVE_PATH)
            put(MediaStore.Video.Media.DURATION, durationMs)
            put(MediaStore.Video.Media.OWNER_PACKAGE_NAME, owner)
            put(MediaStore.Video.Media.IS_PENDING, 1)
        })!!
        app.contentResolver.openOutputStream(uri)!!.use { it.write(content) }
        app.contentResolver.update(uri, ContentValues().apply { put(MediaStore.Video.Media.IS_PENDING, 0) }, null, null)
        return uri
    }

    /**
     * While recording, the record item's ripples repeat forever: frames then run only as the clock
     * moves, so that idling the main looper ends. unpauseFrames lets them run freely again.
     */
    fun tapRecord() {
        ShadowChoreographer.setPaused(true)
        controller.get().findViewById<BottomNavigationView>(R.id.bottomNav).findViewById<View>(R.id.navigation_rec).performClick()
        idle()
    }

    fun unpauseFrames() = ShadowChoreographer.setPaused(false)

    /**
     * Taps the record item and answers the screen-capture request that follows.
     */
    fun startRecording(allow: Boolean = true) {
        tapRecord()
        val request = shadowOf(controller.get()).nextStartedActivityForResult
        val projectionManager = app.getSystemService(MediaProjectionManager::class.java)
        check(projectionManager.createScreenCaptureIntent().component == request.intent.component)
        shadowOf(controller.get()).receiveResult(
            request.intent,
            if (allow) Activity.RESULT_OK else Activity.RESULT_CANCELED,
            if (allow) ScreenCaptureConsent.allow() else null
        )
        runStartedServices()
    }

    fun recorder(): ShadowMediaRecorder {
        val field = service.get().javaClass.getDeclaredField("mediaRecorder").apply { isAccessible = true }
        return shadowOf(field.get(service.get()) as MediaRecorder)
    }

    /**
     * Delivers the services the app started to ScreenRecorderService, as the system does.
     */
    fun runStartedServices() {
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            service.withIntent(intent).startCommand(0, 0)
        }
        idle()
    }

    /**
     * Runs what the main thread has to do over the next moment (broadcasts arrive a little later).
     */
    fun idle() = ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)

    /**
     * Lets the app's background work (list diffs, filters, loads) finish until the condition holds.
     */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "condition not reached" }
            Thread.sleep(10)
        }
    }

    /**
     * The fragment that the bottom navigation shows now.
     */
    fun shownFragment(): Fragment =
        controller.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!
            .childFragmentManager.primaryNavigationFragment!!

    fun select(itemId: Int) {
        controller.get().findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = itemId
        idle()
    }

    companion object {
        val ALL = arrayOf(
            Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.POST_NOTIFICATIONS,
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO
        )
    }
}
