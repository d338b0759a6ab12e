/*
 * Robolectric tests of recording from the main screen. Settings are written to SettingsSharedPrefs
 * before launch, so the recording is configured from them. After a recording starts through
 * AppHost, the tests check the shadowed MediaRecorder's configuration, the service's isRecording()
 * and the record tab's icon. Other tests cover refused capture consent, a denied notification
 * permission, and stopping from the notification. Both the two-tap test and the notification test
 * end by checking that the finished video is published.
 */
package app.iso.screenrecorder

import android.Manifest
import android.app.NotificationManager
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.view.View
import android.provider.MediaStore
import androidx.recyclerview.widget.RecyclerView
import app.iso.screenrecorder.util.SettingsSharedPrefs
import app.iso.screenrecorder.view.MainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RecordTest {

    private val host = AppHost()
    private lateinit var activity: MainActivity

    /**
     * This reads the resource id that the second bottom-nav item's icon was created from. That id
     * tells shape_recording apart from shape_not_recording.
     */
    private fun recordIcon(): Int =
        shadowOf(activity.findViewById<BottomNavigationView>(R.id.bottomNav).menu.getItem(1).icon).createdFromResId

    @Test
    fun recordsWithTheSettingsThenPublishesTheVideoOnSecondTap() {
        host.grantPermissions()
        val app = host.app
        // Resolution index 2 with portrait mode off gives the 854 by 480 frame asserted below,
        // with the long side horizontal.
        SettingsSharedPrefs.setVideoResolution(2, app)
        SettingsSharedPrefs.enablePortraitMode(false, app)
        SettingsSharedPrefs.setFPS(60, app)
        SettingsSharedPrefs.setVideoEncodingBR(8_000_000, app)
        SettingsSharedPrefs.setAudioEncodingBR(192_000, app)
        SettingsSharedPrefs.setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION, app)
        activity = host.launch()

        host.startRecording()
        assertTrue(host.service.get().isRecording())
        with(host.recorder()) {
            assertEquals(ShadowMediaRecorder.STATE_RECORDING, state)
            assertEquals(854, videoWidth)
            assertEquals(480, videoHeight)
            assertEquals(60, videoFrameRate)
            assertEquals(8_000_000, videoEncodingBitRate)
            assertEquals(192_000, audioEncodingBitRate)
            assertEquals(MediaRecorder.AudioSource.VOICE_COMMUNICATION, audioSource)
        }
        assertEquals(R.drawable.shape_recording, recordIcon())

        // A second tap on record stops the recording. The icon turns back, and the view viewAnim1
        // is left with no animation.
        host.tapRecord()
        assertFalse(host.service.get().isRecording())
        assertEquals(R.drawable.shape_not_recording, recordIcon())
        assertNull(activity.findViewById<View>(R.id.viewAnim1).animation)

        host.unpauseFrames()
        // Going to settings and back to videos shows the gallery again. Its list is then polled
        // until it holds one item, the recording just made.
        host.select(R.id.navigation_settings)
        host.select(R.id.navigation_videos)
        val list = host.shownFragment().requireView().findViewById<RecyclerView>(R.id.recyclerViewVideosGallery)
        host.waitFor { list.adapter!!.itemCount == 1 }
    }

    @Test
    fun portraitModePutsTheLongSideVerticalAndNoMicRecordsNoAudio() {
        host.grantPermissions()
        // Index 4 with portrait mode on gives 720 wide by 1280 high, which puts the long side
        // vertical.
        SettingsSharedPrefs.setVideoResolution(4, host.app)
        SettingsSharedPrefs.enablePortraitMode(true, host.app)
        SettingsSharedPrefs.enableMic(false, host.app)
        activity = host.launch()

        host.startRecording()
        with(host.recorder()) {
            assertEquals(720, videoWidth)
            assertEquals(1280, videoHeight)
            // With the mic off, the audio source and encoder both read 0, so the recorder was
            // given no audio setup.
            assertEquals(0, audioSource)
            assertEquals(0, audioEncoder)
        }
    }

    @Test
    fun refusedConsentShowsCancelled() {
        host.grantPermissions()
        activity = host.launch()

        // With allow = false, the capture consent is refused. The cancel toast appears, nothing
        // records and the icon stays idle.
        host.startRecording(allow = false)
        assertEquals("Screen recorder cancelled", ShadowToast.getTextOfLatestToast())
        assertFalse(host.service.get().isRecording())
        assertEquals(R.drawable.shape_not_recording, recordIcon())
    }

    @Test
    fun deniedPermissionShowsMessageAndAsksForNoCapture() {
        // Only READ_MEDIA_VIDEO is granted, so tapping record must still ask for the other
        // permissions.
        host.grantPermissions(Manifest.permission.READ_MEDIA_VIDEO)
        activity = host.launch()

        host.tapRecord()
        val request = shadowOf(activity).lastRequestedPermission
        // The request is answered by calling onRequestPermissionsResult directly, with
        // PERMISSION_DENIED for each permission it asked for.
        activity.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED }
        )
        host.idle()
        assertEquals("Permissions necessary to show recording notification", ShadowToast.getTextOfLatestToast())
        // This drains every activity started for a result. The permission request must be the only
        // one, which proves that no screen-capture consent was asked for.
        val started = generateSequence { shadowOf(activity).nextStartedActivityForResult }.map { it.intent.action }
        assertEquals(listOf(PackageManager.ACTION_REQUEST_PERMISSIONS), started.toList())
    }

    @Test
    fun notificationStopEndsTheRecordingAndResetsMainActivity() {
        host.grantPermissions()
        activity = host.launch()
        host.startRecording()
        assertEquals(R.drawable.shape_recording, recordIcon())

        // single() asserts that exactly one notification is posted while recording. Its action
        // titled "Stop" supplies the intent that is saved in its PendingIntent.
        val notification = shadowOf(host.app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        val stop = notification.actions.single { it.title == "Stop" }
        // That saved intent reaches the service as a start command with flags 0 and start id 1,
        // the way the system would deliver it.
        host.service.withIntent(shadowOf(stop.actionIntent).savedIntent).startCommand(0, 1)
        host.idle()

        assertFalse(host.service.get().isRecording())
        assertEquals(R.drawable.shape_not_recording, recordIcon())
        // MediaProvider hides pending rows, so a count of 1 means the recording was published.
        val published = host.app.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)!!
        assertEquals(1, published.use { it.count })
    }
}
