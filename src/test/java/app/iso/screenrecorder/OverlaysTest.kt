/*
 * Starts a recording with different overlay settings and inspects the overlay windows the app
 * adds, read from Robolectric's window manager and kept only when their type is
 * TYPE_APPLICATION_OVERLAY. The features covered are the countdown, floating controls, the camera
 * preview, the drawing layer with its brush dialogs, and the watermark. Time is moved forward by
 * idling the main looper, so the countdown and the chronometer advance without real waiting. The
 * last test turns overlay permission off and expects recording to start at once with no overlays
 * shown.
 */
package app.iso.screenrecorder

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.os.SystemClock
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.Chronometer
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView
import app.iso.screenrecorder.util.SettingsSharedPrefs
import app.iso.screenrecorder.util.getPx
import app.iso.screenrecorder.view.MainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OverlaysTest {

    private val host = AppHost()

    /**
     * Settings must already be written, because the overlays are built from them when recording
     * starts; the 200 ms idle lets the service add its windows.
     */
    private fun record(allowOverlays: Boolean = true): MainActivity {
        host.grantPermissions()
        ShadowSettings.setCanDrawOverlays(allowOverlays)
        val activity = host.launch()
        host.startRecording()
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        return activity
    }

    /**
     * Only windows of the overlay type count, so the activity's own window is never included.
     */
    private fun overlays(): List<View> =
        Shadow.extract<ShadowWindowManagerImpl>(host.app.getSystemService(WindowManager::class.java)).views
            .filter { it.layoutParams.let { p -> p is WindowManager.LayoutParams && p.type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY } }

    /**
     * Returns the first overlay that contains the id; firstNotNullOf throws when none does, so a
     * call alone also asserts that the view is present.
     */
    private fun <T : View> overlay(id: Int): T = overlays().firstNotNullOf { it.findViewById<T>(id) }

    /**
     * Reads the flags from the window's root layout parameters, since those are what the window
     * manager applies to the view.
     */
    private fun flags(view: View) = (view.rootView.layoutParams as WindowManager.LayoutParams).flags

    @Test
    fun countdownShowsItsSecondsThenStartsRecording() {
        SettingsSharedPrefs.setCountdownTimer(3, host.app)
        record()
        val countdown = overlay<TextView>(R.id.txtCountdown)
        // With a 3 s countdown the first number shown is 3, and the recorder is prepared but not
        // started yet.
        assertEquals("3", countdown.text.toString())
        assertEquals(ShadowMediaRecorder.STATE_PREPARED, host.recorder().state)

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals("2", countdown.text.toString())
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals("1", countdown.text.toString())
        // After three 1 s steps (3, 2, 1) the countdown window is removed and recording starts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(overlays().isEmpty())
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, host.recorder().state)
    }

    @Test
    fun floatingControlsPauseResumeGoHomeAndStop() {
        SettingsSharedPrefs.enableFloatingControls(true, host.app)
        val activity = record()
        val chronometer = overlay<Chronometer>(R.id.chronometer)
        val layoutControls = overlay<View>(R.id.layoutControls)
        // The controls button toggles the panel: the first tap shows it and the second hides it
        // again.
        overlay<View>(R.id.btnControls).performClick()
        assertEquals(View.VISIBLE, layoutControls.visibility)
        overlay<View>(R.id.btnControls).performClick()
        assertEquals(View.GONE, layoutControls.visibility)

        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        val pause = overlay<ImageButton>(R.id.btnPauseResumeRecording)
        pause.performClick()
        assertTrue(host.service.get().isPaused())
        assertEquals(R.drawable.ic_play, shadowOf(pause.drawable).createdFromResId)
        // The elapsed time shown at the moment of pausing, taken from the chronometer base.
        val pausedAt = SystemClock.elapsedRealtime() - chronometer.base
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        pause.performClick()
        assertFalse(host.service.get().isPaused())
        assertEquals(R.drawable.ic_pause, shadowOf(pause.drawable).createdFromResId)
        // The elapsed time is unchanged after 5 s paused, so resuming moved the base forward by
        // the length of the pause.
        assertEquals(pausedAt, SystemClock.elapsedRealtime() - chronometer.base)

        overlay<View>(R.id.btnHome).performClick()
        // Home opens MainActivity from the application context.
        assertEquals(MainActivity::class.java.name, shadowOf(host.app).nextStartedActivity.component!!.className)

        overlay<View>(R.id.btnStopRecording).performClick()
        host.idle()
        assertFalse(host.service.get().isRecording())
        assertTrue(overlays().isEmpty())
        // After stopping, the second bottom-navigation item shows the not-recording icon again.
        assertEquals(R.drawable.shape_not_recording, shadowOf(activity.findViewById<BottomNavigationView>(R.id.bottomNav).menu.getItem(1).icon).createdFromResId)
    }

    @Test
    fun cameraOverlayShowsThePreviewUntilClosed() {
        SettingsSharedPrefs.enableCamera(true, host.app)
        record()
        // Called only to assert that the camera preview overlay exists.
        overlay<View>(R.id.cameraPreview)
        overlay<View>(R.id.btnSwitchCamera).performClick()
        overlay<View>(R.id.btnCancelCamera).performClick()
        assertTrue(overlays().isEmpty())
    }

    @Test
    fun drawingLayerDrawsErasesAndClearsOnlyWhileDrawingIsOn() {
        SettingsSharedPrefs.enableDraw(true, host.app)
        record()
        val drawing = overlay<DrawingView>(R.id.drawingView)
        // While drawing is off, the drawing window does not take touches, so they reach whatever
        // is shown below it.
        assertNotEquals(0, flags(drawing) and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        overlay<View>(R.id.btnEnableDraw).performClick()
        assertEquals(0, flags(drawing) and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)

        // The stroke runs from x = 10 to x = 90 at y = 40, so it crosses the sampled pixel (50,
        // 40).
        stroke(drawing)
        assertEquals(Color.WHITE, bitmap(drawing).getPixel(50, 40))

        overlay<View>(R.id.btnEnableEraser).performClick()
        stroke(drawing)
        // In eraser mode the same stroke clears that pixel to transparent.
        assertEquals(Color.TRANSPARENT, bitmap(drawing).getPixel(50, 40))
        // Turning the eraser off makes the next stroke paint again, so the clear button is tested
        // on painted pixels.
        overlay<View>(R.id.btnEnableEraser).performClick()
        stroke(drawing)
        overlay<View>(R.id.btnDeletePaint).performClick()
        assertEquals(Color.TRANSPARENT, bitmap(drawing).getPixel(50, 40))

        overlay<View>(R.id.btnBrushSize).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        // The brush dialog uses the overlay window type, so it can show above other apps while
        // recording.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, sheet.window!!.attributes.type)
        // One progress value of 30 sets three things: the stored preference, the preview width in
        // pixels, and the stroke width of the private paint.
        sheet.findViewById<SeekBar>(R.id.seekBarBrushSize).progress = 30
        assertEquals(30, SettingsSharedPrefs.getBrushSize(host.app))
        assertEquals(30.getPx().toInt(), sheet.findViewById<View>(R.id.imgBrushPreview).layoutParams.width)
        assertEquals(30.getPx(), DrawingView::class.java.getDeclaredField("paint").apply { isAccessible = true }
            .get(drawing).let { (it as Paint).strokeWidth })
        sheet.dismiss()

        overlay<View>(R.id.btnBrushColor).performClick()
        val colors = ShadowDialog.getLatestDialog()
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, colors.window!!.attributes.type)
        colors.dismiss()

        // Turning drawing off makes the window pass touches through again.
        overlay<View>(R.id.btnEnableDraw).performClick()
        assertNotEquals(0, flags(drawing) and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        overlay<View>(R.id.btnCancelDraw).performClick()
        assertTrue(overlays().isEmpty())
    }

    /**
     * Sends down, move and up along a horizontal line at y = 40 in the view's coordinates, all
     * with one event time.
     */
    private fun stroke(view: View) {
        val time = SystemClock.uptimeMillis()
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 50f, MotionEvent.ACTION_UP to 90f)) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, 40f, 0))
        }
    }

    /**
     * The drawing view keeps its strokes in a private bitmap, read by reflection so pixels can be
     * sampled.
     */
    private fun bitmap(view: DrawingView) =
        DrawingView::class.java.getDeclaredField("bitmap").apply { isAccessible = true }.get(view) as Bitmap

    @Test
    fun watermarkShowsTheTextInItsColourSizeAlphaAndPlace() {
        SettingsSharedPrefs.enableWatermark(true, host.app)
        SettingsSharedPrefs.setWatermark("@me", host.app)
        SettingsSharedPrefs.setWatermarkColor(Color.YELLOW, host.app)
        SettingsSharedPrefs.setWatermarkTextSize(20f, host.app)
        SettingsSharedPrefs.setWatermarkAlpha(0.5f, host.app)
        SettingsSharedPrefs.setWatermarkGravity(Gravity.BOTTOM or Gravity.END, host.app)
        record()

        // With only the watermark enabled there is exactly one overlay, and its root view is the
        // TextView itself.
        val watermark = overlays().single() as TextView
        assertEquals("@me", watermark.text.toString())
        assertEquals(Color.YELLOW, watermark.currentTextColor)
        // The stored size is in sp, so it is converted to pixels with the current display metrics
        // and compared with a small tolerance.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20f, watermark.resources.displayMetrics), watermark.textSize, 0.01f)
        assertEquals(0.5f, watermark.alpha)
        assertEquals(Gravity.BOTTOM or Gravity.END, (watermark.layoutParams as WindowManager.LayoutParams).gravity)

        // Tapping record again stops the recording, and the watermark is removed with it.
        host.tapRecord()
        assertTrue(overlays().isEmpty())
    }

    @Test
    fun nothingIsShownWhereOverlaysAreNotAllowed() {
        // Three overlay features and a 5 s countdown are enabled, yet with overlay permission off
        // none of them may appear.
        listOf(SettingsSharedPrefs::enableWatermark, SettingsSharedPrefs::enableDraw, SettingsSharedPrefs::enableFloatingControls)
            .forEach { it(true, host.app) }
        SettingsSharedPrefs.setCountdownTimer(5, host.app)
        record(allowOverlays = false)
        assertTrue(overlays().isEmpty())
        // The recorder is already recording after the 200 ms idle in record, so the 5 s countdown
        // was skipped.
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, host.recorder().state)
    }
}
