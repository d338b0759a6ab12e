/*
 * Drives the video editor end to end on a short bundled clip: the clip opens from the gallery,
 * goes to the player and then into the editor, and the tests then drag the trim handles, run
 * exports and walk undo and redo. An edit counts as done when the player's current media URI
 * changes and the processing layout has hidden again. A private ExoPlayer field is read by
 * reflection to see what is playing, and Toast messages show which edits failed. Every test calls
 * openEditor first, because it sets the editor field and waits for the timeline.
 */
package app.iso.screenrecorder

import android.app.Activity
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.iso.screenrecorder.view.editor.VideoEditorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The editor on tests/resources' clip.mp4 (2 s, 64x48 H.264 with AAC audio). In Robolectric,
 * media3 plays it and transmuxes (trim, remove audio, rotate by 90°); what needs a decoder (text,
 * background audio) fails there, and MediaMetadataRetriever gives no frames for thumbnails.
 */
@RunWith(RobolectricTestRunner::class)
class EditorTest {

    /**
     * A new AppHost per test, since JUnit makes a fresh instance of the class for each test
     * method.
     */
    private val host = AppHost()
    /**
     * Set only by openEditor; any helper used before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var editor: VideoEditorActivity

    /**
     * Opens the clip from the gallery in the player, then in the editor through Edit, and waits
     * until the editor's player is ready.
     */
    private fun openEditor() {
        host.grantPermissions()
        // 2000 ms is the clip's real length, and the later label and duration checks depend on it.
        host.addRecording("Clip.mp4", 2000, resource("clip.mp4").readBytes())
        host.launch()
        val player = host.openPlayer()
        player.findViewById<View>(R.id.btnEdit).performClick()
        // The editor is built from the intent that the player's Edit button started, so it gets
        // exactly the extras the player put there.
        editor = Robolectric.buildActivity(VideoEditorActivity::class.java, shadowOf(player).nextStartedActivity).setup().get()
        host.waitFor { editor.isTimelineInitialized }
        // The labels are first set once the timeline has loaded.
        host.waitFor { text(R.id.txtEndTrim).isNotEmpty() }
    }

    /**
     * The leading slash resolves the name from the classpath root; a missing resource fails at
     * once with a NullPointerException.
     */
    private fun resource(name: String) = javaClass.getResourceAsStream("/$name")!!

    /**
     * The player is a private field of the activity, so it is read through reflection by name.
     */
    private fun player(): ExoPlayer =
        VideoEditorActivity::class.java.getDeclaredField("player").apply { isAccessible = true }.get(editor) as ExoPlayer

    /**
     * The URI of the media item now loaded; every export switches it to a new file, which is how
     * the helpers detect progress.
     */
    private fun playing() = player().currentMediaItem!!.localConfiguration!!.uri

    private fun text(id: Int) = editor.findViewById<TextView>(id).text.toString()

    /**
     * Taps an edit and waits for its export to end; returns whether the processing layout showed.
     */
    private fun edit(button: Int): Boolean {
        // The URI is captured before the tap, so the wait ends only when a different version is
        // loaded.
        val before = playing()
        editor.findViewById<View>(button).performClick()
        return export { playing() != before }
    }

    /**
     * Polls until done() holds and the processing layout is GONE.
     */
    private fun export(done: () -> Boolean): Boolean {
        var processingShown = false
        host.waitFor {
            // The visibility is latched across polls, because the layout can show and hide again
            // between two checks.
            processingShown = processingShown || editor.findViewById<View>(R.id.layoutProcessing).visibility == View.VISIBLE
            done() && editor.findViewById<View>(R.id.layoutProcessing).visibility == View.GONE
        }
        return processingShown
    }

    /**
     * Sends down at x = 0, then move and up at dx, in the handle's own coordinates; a positive dx
     * moves a handle right and a negative one moves it left.
     */
    private fun drag(handle: Int, dx: Float) {
        val view = editor.findViewById<View>(handle)
        val time = SystemClock.uptimeMillis()
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to dx, MotionEvent.ACTION_UP to dx)) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, 0f, 0))
        }
    }

    @Test
    fun opensFromThePlayerOnTheWholeVideo() {
        openEditor()
        // Before any edit the player holds the whole 2 s clip.
        assertEquals(2000L, player().duration)
        assertEquals(View.GONE, editor.findViewById<View>(R.id.loadingImages).visibility)
        // The labels read minutes, seconds and hundredths: 2000 ms is shown as 00:02:00.
        assertEquals("00:00:00", text(R.id.txtStartTrim))
        assertEquals("00:02:00", text(R.id.txtEndTrim))
        assertEquals("00:02:00", text(R.id.txtFinalTrim))
        // Trim stays off while the range covers the whole clip, and Save stays off while there is
        // no edited version.
        assertFalse(editor.findViewById<View>(R.id.btnTrim).isEnabled)
        assertFalse(editor.findViewById<View>(R.id.btnSave).isEnabled)
    }

    @Test
    fun draggingTheHandlesUpdatesTheLabelsAndEnablesTrim() {
        openEditor()
        val width = editor.findViewById<View>(R.id.timelineView).width.toFloat()
        // A quarter of the width from each side on a 2000 ms clip gives a start of 500 ms
        // (00:00:50) and an end of 1500 ms (00:01:50), so 1000 ms stays selected (00:01:00).
        drag(R.id.leftHandle, width / 4)
        drag(R.id.rightHandle, -width / 4)

        assertEquals("00:00:50", text(R.id.txtStartTrim))
        assertEquals("00:01:50", text(R.id.txtEndTrim))
        assertEquals("00:01:00", text(R.id.txtFinalTrim))
        assertTrue(editor.findViewById<View>(R.id.btnTrim).isEnabled)
        // The highlight ends at the right handle.
        host.idle()
        val end = editor.findViewById<View>(R.id.selectionArea).right
        val rightHandle = editor.findViewById<View>(R.id.rightHandle)
        assertTrue("$end", end > rightHandle.x && end <= rightHandle.x + rightHandle.width)
    }

    @Test
    fun trimExportsTheChosenRangeAndPlaysIt() {
        openEditor()
        // Half the width moves the start to about 1000 ms, so the trimmed clip should last at most
        // about 1 s; the assertion allows up to 1500 ms.
        drag(R.id.leftHandle, editor.findViewById<View>(R.id.timelineView).width / 2f)

        assertTrue(edit(R.id.btnTrim))
        // The export is played from a local file, not from the content URI of the original.
        assertEquals("file", playing().scheme)
        host.waitFor { player().playbackState == Player.STATE_READY }
        assertTrue(player().duration in 1..1500)
        assertTrue(editor.findViewById<View>(R.id.btnSave).isEnabled)
    }

    @Test
    fun removeAudioAndRotateExportVersionsThatUndoAndRedoMoveThrough() {
        openEditor()
        val original = playing()
        edit(R.id.btnRemoveAudio)
        val silent = playing()
        edit(R.id.btnRotate)
        val rotated = playing()
        // Each edit produces its own file, so all three URIs differ.
        assertEquals(3, listOf(original, silent, rotated).distinct().size)

        editor.findViewById<View>(R.id.btnUndo).performClick()
        assertEquals(silent, playing())
        editor.findViewById<View>(R.id.btnUndo).performClick()
        assertEquals(original, playing())
        // A third undo at the first version is ignored and the original keeps playing.
        editor.findViewById<View>(R.id.btnUndo).performClick()
        assertEquals(original, playing())
        editor.findViewById<View>(R.id.btnRedo).performClick()
        assertEquals(silent, playing())
        // After the redo, Undo can go back to the original, Redo can go on to the rotated version,
        // and Save can store the silent one.
        listOf(R.id.btnUndo, R.id.btnRedo, R.id.btnSave).forEach { assertTrue(editor.findViewById<View>(it).isEnabled) }
    }

    @Test
    fun rotatingTwiceTurnsTheVideoHalfWay() {
        openEditor()
        edit(R.id.btnRotate)
        edit(R.id.btnRotate)
        host.waitFor { player().playbackState == Player.STATE_READY }
        val video = player().currentTracks.groups.first { it.type == C.TRACK_TYPE_VIDEO }
        // Two exports, each turning the video by 90°, give 180° in the track format.
        assertEquals(180, video.getTrackFormat(0).rotationDegrees)
    }

    @Test
    fun editsThatNeedADecoderShowTheirError() {
        openEditor()
        // The audio file is put into the media store so the editor can open it through the content
        // resolver once the picker returns its URI.
        val audio = host.app.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, "tone.m4a")
        })!!
        host.app.contentResolver.openOutputStream(audio)!!.use { out -> resource("tone.m4a").copyTo(out) }

        editor.findViewById<View>(R.id.btnAddBackgroundAudio).performClick()
        val pick = shadowOf(editor).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.action)
        // The result is delivered as if the document picker had returned the audio URI.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(audio))
        assertEquals("tone.m4a", text(R.id.txtAddBackgroundMusic))
        export { ShadowToast.getTextOfLatestToast() != null }
        // Adding background audio needs a decoder, so the export fails, and this is the message
        // prefix the editor shows for it.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error removing audio from video: "))

        // Without the reset, the next wait would end at once on the previous toast.
        ShadowToast.reset()
        editor.findViewById<View>(R.id.btnAddText).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.inputText)!!.setText("Hello")
        dialog.findViewById<RadioGroup>(R.id.positionGroup)!!.check(R.id.bottomRight)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        export { ShadowToast.getTextOfLatestToast() != null }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error applying text: "))
        // Neither edit produced a version, so there is still nothing to save.
        assertFalse(editor.findViewById<View>(R.id.btnSave).isEnabled)
    }

    @Test
    fun saveWritesTheCurrentVersionAsANewVideo() {
        openEditor()
        editor.findViewById<View>(R.id.btnSave).performClick()
        // Before any edit, Save reports that there is no video instead of copying the original.
        assertEquals("No video available to save", ShadowToast.getTextOfLatestToast())

        // The removed-audio export gives Save a new file to copy into the media store.
        edit(R.id.btnRemoveAudio)
        ShadowToast.reset()
        editor.findViewById<View>(R.id.btnSave).performClick()
        // The copy runs off the main thread, which is free until it reports.
        assertNull(ShadowToast.getTextOfLatestToast())
        host.waitFor { ShadowToast.getTextOfLatestToast() == "Video saved successfully" }
        val sizes = host.app.contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Video.Media.SIZE), null, null, null
        )!!.use { c -> generateSequence { if (c.moveToNext()) c.getLong(0) else null }.toList() }
        // The store should now hold two rows: first the clip added at the start, then a new row
        // with the byte length of the file being played.
        assertEquals(listOf(14544L, File(playing().path!!).length()), sizes)
    }

    @Test
    fun leavingAsksFirstOnlyWithEdits() {
        openEditor()
        edit(R.id.btnRemoveAudio)
        // With an edit made, Back asks for confirmation instead of finishing the activity.
        editor.onBackPressedDispatcher.onBackPressed()
        assertFalse(editor.isFinishing)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming posts the finish, so the looper has to run before isFinishing turns true.
        host.idle()
        assertTrue(editor.isFinishing)
    }

    @Test
    fun leavingWithoutEditsCloses() {
        openEditor()
        // With no edits, Finish closes the editor at once without a dialog.
        editor.findViewById<View>(R.id.btnFinish).performClick()
        assertTrue(editor.isFinishing)
    }
}
