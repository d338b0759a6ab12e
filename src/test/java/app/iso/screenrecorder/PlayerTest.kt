package app.iso.screenrecorder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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
     * Taps the only card in the gallery and opens the player the way the navigation asked for.
     */
    private fun openPlayer(): VideoPlayerActivity {
        host.grantPermissions()
        host.addRecording("Trip.mp4", 2000, ByteArray(100))
        val activity = host.launch()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerViewVideosGallery)
        host.waitFor { list.adapter!!.itemCount == 1 }
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        list.getChildAt(0).performClick()

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup().get()
    }

    @Test
    fun tappingACardPlaysThatVideo() {
        val player = openPlayer()
        assertEquals("Trip", player.findViewById<TextView>(R.id.txtTitle).text.toString())

        player.findViewById<View>(R.id.btnFinish).performClick()
        assertTrue(player.isFinishing)
    }

    @Test
    fun editOpensTheEditorWithTheSameVideo() {
        val player = openPlayer()
        player.findViewById<View>(R.id.btnEdit).performClick()

        val intent = shadowOf(player).nextStartedActivity
        assertEquals(VideoEditorActivity::class.java.name, intent.component!!.className)
        assertEquals("Trip.mp4", intent.getParcelableExtra(VideoPlayerActivity.VIDEO_KEY, Video::class.java)!!.name)
        assertTrue(player.isFinishing)
        Robolectric.buildActivity(VideoEditorActivity::class.java, intent).setup()
    }
}
