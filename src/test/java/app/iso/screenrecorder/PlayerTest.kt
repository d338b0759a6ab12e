/*
 * Robolectric tests of the video player screen. Each test grants permissions, adds one 100-byte
 * recording named "Trip.mp4", launches the app and opens the player through the shared AppHost. It
 * then checks the title, that the finish button closes the player, and that edit hands that same
 * video to the editor.
 */
package app.iso.screenrecorder

import android.view.View
import android.widget.TextView
import app.iso.screenrecorder.model.Video
import app.iso.screenrecorder.view.editor.VideoEditorActivity
import app.iso.screenrecorder.view.viewer.VideoPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlayerTest {

    private val host = AppHost()

    /**
     * The setup runs before launch() so that the app starts with the permissions and the recording
     * already in place.
     */
    private fun openPlayer(): VideoPlayerActivity {
        host.grantPermissions()
        host.addRecording("Trip.mp4", 2000, ByteArray(100))
        host.launch()
        return host.openPlayer()
    }

    @Test
    fun tappingACardPlaysThatVideo() {
        val player = openPlayer()
        // The title is the file name with its ".mp4" extension dropped.
        assertEquals("Trip", player.findViewById<TextView>(R.id.txtTitle).text.toString())

        player.findViewById<View>(R.id.btnFinish).performClick()
        assertTrue(player.isFinishing)
    }

    @Test
    fun editOpensTheEditorWithTheSameVideo() {
        val player = openPlayer()
        player.findViewById<View>(R.id.btnEdit).performClick()

        // nextStartedActivity returns the intent that the edit click started, taken from
        // Robolectric's record of started activities.
        val intent = shadowOf(player).nextStartedActivity
        assertEquals(VideoEditorActivity::class.java.name, intent.component!!.className)
        assertEquals("Trip.mp4", intent.getParcelableExtra(VideoPlayerActivity.VIDEO_KEY, Video::class.java)!!.name)
        assertTrue(player.isFinishing)
        // Building and setting up the editor from that intent shows that it can start with the
        // extras the player put in it.
        Robolectric.buildActivity(VideoEditorActivity::class.java, intent).setup()
    }
}
