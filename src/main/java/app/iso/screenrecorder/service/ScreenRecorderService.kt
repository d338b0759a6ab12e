/*
 * MainActivity starts it with the grant's result code, the data intent and a density.
 * onStartCommand promotes it to the foreground and calls startRecording, which prepares a
 * MediaRecorder and takes the projection. After the overlays' countdown, it mirrors the screen
 * into the recorder's surface. stopRecording undoes all this in reverse, then publishes or deletes
 * the video. Three flags share the state: recording stops a second start and a second stop,
 * started says whether MediaRecorder.start ran, and paused drives the floating button.
 */
package app.iso.screenrecorder.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ServiceInfo
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.MediaRecorder
import android.media.MediaScannerConnection
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import androidx.lifecycle.LifecycleService
import app.iso.screenrecorder.R
import app.iso.screenrecorder.util.FileUtil
import app.iso.screenrecorder.util.SettingsSharedPrefs
import java.io.File

/**
 * Records the screen in the foreground through the MediaProjection that MainActivity was granted,
 * into a new video in the app's folder, with the overlays that Settings switches on. MainActivity
 * binds it to ask whether it records and to stop it; the notification's Stop action stops it from
 * the notification panel.
 */
class ScreenRecorderService : LifecycleService() {

    companion object {
        private const val CHANNEL_ID = "ScreenRecorder"
        private const val NOTIFICATION_ID = 1
        /**
         * The action of the notification's Stop PendingIntent; onStartCommand sends it to
         * stopAndResetActivity.
         */
        const val ACTION_STOP = "app.iso.screenrecorder.action.STOP"
    }

    /**
     * Hands a bound client this very instance, so it can call isRecording and stopRecording
     * directly.
     */
    inner class ScreenRecorderBinder : Binder() {
        fun getService(): ScreenRecorderService = this@ScreenRecorderService
    }

    private val binder = ScreenRecorderBinder()

    private var mediaProjection: MediaProjection? = null
    private var mediaRecorder: MediaRecorder? = null
    private var virtualDisplay: VirtualDisplay? = null
    private var recording = false
    /**
     * True only once recorder.start has run in the countdown callback. A stop before that must
     * skip MediaRecorder.stop, which throws when not started, and the empty video is deleted.
     */
    private var started = false
    private var paused = false
    private var overlays: RecordingOverlays? = null

    /**
     * On Q and later the video goes to this MediaStore entry through parcelVideo; before Q,
     * videoPath is used instead.
     */
    private var uriVideo: Uri? = null
    private var parcelVideo: ParcelFileDescriptor? = null
    private var videoPath: String? = null

    override fun onBind(intent: Intent): IBinder {
        // super is called so LifecycleService can dispatch its lifecycle events; the camera
        // preview is bound to those events.
        super.onBind(intent)
        return binder
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // The Stop action arrives as a start command and is handled before startForeground, so
        // stopping never posts the notification again.
        if (intent?.action == ACTION_STOP) {
            stopAndResetActivity()
            return START_NOT_STICKY
        }

        // On Q and later the media-projection service type is passed; getMediaProjection is called
        // only after the service is in the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, createNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION)
        } else {
            startForeground(NOTIFICATION_ID, createNotification())
        }

        // TIRAMISU added a typed overload of getParcelableExtra; older versions use the untyped
        // one.
        val data: Intent? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent?.getParcelableExtra("data", Intent::class.java)
        } else {
            @Suppress("DEPRECATION") intent?.getParcelableExtra("data")
        }
        // A start with no grant data, or one that comes while already recording, only refreshes
        // the foreground notification.
        if (intent != null && data != null && !recording) {
            // The code is 0 when missing, and the density falls back to the device's own.
            startRecording(intent.getIntExtra("code", 0), data, intent.getIntExtra("density", resources.displayMetrics.densityDpi))
        }
        return START_NOT_STICKY
    }

    private fun createNotification(): Notification {
        val manager = getSystemService(NotificationManager::class.java)
        // Creating a channel that already exists keeps the existing channel, so this call is
        // repeated on each start.
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
        )
        // Immutable, request code 0; tapping it sends ACTION_STOP back into onStartCommand.
        val stopIntent = PendingIntent.getService(
            this, 0,
            Intent(this, ScreenRecorderService::class.java).setAction(ACTION_STOP),
            PendingIntent.FLAG_IMMUTABLE
        )
        val stopAction = Notification.Action.Builder(null, "Stop", stopIntent).build()
        return Notification.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(getString(R.string.app_name))
            .setContentText("Recording the screen")
            .setOngoing(true)
            .addAction(stopAction)
            .build()
    }

    private fun startRecording(resultCode: Int, data: Intent, density: Int) {
        // The saved choice is an index into the VIDEO_RESOLUTION table.
        val resolution = SettingsSharedPrefs.VIDEO_RESOLUTION[SettingsSharedPrefs.getVideoResolution(this)]
        // The resolutions are stored landscape; portrait mode puts the long side vertical.
        val (width, height) = if (SettingsSharedPrefs.isPortraitModeEnabled(this))
            resolution.height to resolution.width else resolution.width to resolution.height
        val withAudio = SettingsSharedPrefs.isMicEnabled(this)

        val recorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) MediaRecorder(this)
        else @Suppress("DEPRECATION") MediaRecorder()
        mediaRecorder = recorder
        recorder.apply {
            // The audio source is set before setOutputFormat, which MediaRecorder requires of
            // every source.
            if (withAudio) setAudioSource(SettingsSharedPrefs.getAudioSource(this@ScreenRecorderService))
            setVideoSource(MediaRecorder.VideoSource.SURFACE)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // A pending MediaStore entry, hidden from other apps until notifyVideoFile clears
                // IS_PENDING.
                uriVideo = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, FileUtil.videoContentValues)
                // This descriptor stays open while recording and is closed in stopRecording.
                parcelVideo = contentResolver.openFileDescriptor(uriVideo!!, "w")
                setOutputFile(parcelVideo!!.fileDescriptor)
            } else {
                videoPath = File(FileUtil.getVideoFile(), FileUtil.getVideoName()).absolutePath
                setOutputFile(videoPath)
            }
            // Size, rate, encoders and bit rates come after setOutputFormat, as MediaRecorder
            // requires.
            setVideoSize(width, height)
            setVideoFrameRate(SettingsSharedPrefs.getFPS(this@ScreenRecorderService))
            setVideoEncoder(MediaRecorder.VideoEncoder.H264)
            setVideoEncodingBitRate(SettingsSharedPrefs.getVideoEncodingBR(this@ScreenRecorderService))
            if (withAudio) {
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setAudioEncodingBitRate(SettingsSharedPrefs.getAudioEncodingBR(this@ScreenRecorderService))
            }
            // prepare creates the input surface used for the virtual display. If it throws, that
            // happens before any projection is taken.
            prepare()
        }

        val projectionManager = getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        val projection = projectionManager.getMediaProjection(resultCode, data)
        mediaProjection = projection
        // Android 14 wants a callback registered before the virtual display is made.
        projection.registerCallback(object : MediaProjection.Callback() {}, null)
        // Set before the countdown, so a stop during it still releases the recorder and deletes
        // the file.
        recording = true

        // The countdown, when one is set, runs before the display is captured.
        val overlays = RecordingOverlays(this)
        this.overlays = overlays
        overlays.countdown {
            // The display has the recorder's width and height, so frames map one to one;
            // AUTO_MIRROR fills it with the default screen's content.
            virtualDisplay = projection.createVirtualDisplay(
                "ScreenRecorder", width, height, density,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, recorder.surface, null, null
            )
            recorder.start()
            started = true
            // The overlays appear only once capture runs.
            overlays.showAll()
        }
    }

    fun isRecording(): Boolean = recording

    /**
     * The floating pause button reads this to decide whether a tap resumes or pauses.
     */
    fun isPaused(): Boolean = paused

    fun pauseRecording() {
        mediaRecorder?.pause()
        paused = true
    }

    fun resumeRecording() {
        mediaRecorder?.resume()
        paused = false
    }

    /**
     * Stops as the notification's Stop and the floating Stop button do, and tells MainActivity.
     */
    fun stopAndResetActivity() {
        stopRecording()
        // MainActivity resets its record button when it hears this.
        sendBroadcast(Intent("stop.animation").setPackage(packageName))
    }

    /**
     * Stops and releases the recorder, the display and the projection, publishes the video and
     * leaves the foreground.
     */
    fun stopRecording() {
        // The guard makes a second call, such as onDestroy after stopSelf, do nothing.
        if (!recording) return
        recording = false
        // Overlays go first: removeAll cancels a pending countdown, so recorder.start cannot run
        // after release.
        overlays?.removeAll()
        overlays = null
        mediaRecorder?.apply {
            // stop runs only if start ran, since MediaRecorder.stop before start throws.
            if (started) stop()
            release()
        }
        mediaRecorder = null
        // The display is released after the recorder is released.
        virtualDisplay?.release()
        virtualDisplay = null
        mediaProjection?.stop()
        mediaProjection = null
        // The descriptor is closed once the recorder has stopped writing.
        parcelVideo?.close()
        parcelVideo = null
        // Stopped during the countdown, nothing was recorded: the new video is dropped.
        if (started) notifyVideoFile() else dropVideoFile()
        // Reset so a later session starts clean.
        started = false
        paused = false
        // STOP_FOREGROUND_REMOVE also takes the notification away.
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    /**
     * Makes the new video visible to other apps, as VideoEditorActivity does with its saves.
     */
    private fun notifyVideoFile() {
        // On Q and later, clearing IS_PENDING publishes the entry; before Q, a media scan adds the
        // file at videoPath to MediaStore.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            uriVideo?.let {
                val contentValues = ContentValues()
                contentValues.put(MediaStore.Video.Media.IS_PENDING, 0)
                contentResolver.update(it, contentValues, null, null)
            }
            uriVideo = null
        } else {
            MediaScannerConnection.scanFile(this, arrayOf(videoPath), null) { _, _ -> }
        }
    }

    private fun dropVideoFile() {
        // Deletes the pending MediaStore entry on Q and later, or the file at videoPath before Q.
        uriVideo?.let { contentResolver.delete(it, null, null) }
        uriVideo = null
        videoPath?.let { File(it).delete() }
    }

    override fun onDestroy() {
        // Covers the system destroying the service without any Stop; the guard in stopRecording
        // makes this harmless after a normal stop.
        stopRecording()
        super.onDestroy()
    }
}
