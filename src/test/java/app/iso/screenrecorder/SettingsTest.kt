/*
 * Robolectric tests of the settings screen. Each test launches the app, selects the settings tab,
 * drives controls, and then checks both the value stored in SettingsSharedPrefs and the label
 * shown. choose() opens a setting's list dialog, clicks a row by position and checks that the
 * dialog closed. Switches are checked on a reopened screen, the watermark field through its Done
 * action, and the cache label against files in the app's cache directory.
 */
package app.iso.screenrecorder

import android.media.MediaRecorder
import android.text.format.Formatter
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SwitchCompat
import app.iso.screenrecorder.util.SettingsSharedPrefs
import com.google.android.material.textfield.TextInputEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private val host = AppHost()

    /**
     * Called a second time, this runs launch and selection again and returns the view shown then;
     * the switch test compares that view with the first one.
     */
    private fun openSettings(): View {
        host.launch()
        host.select(R.id.navigation_settings)
        return host.shownFragment().requireView()
    }

    /**
     * Picks a row of a setting's dialog. A new night mode recreates the activity; that is left
     * queued (idle = false), since Robolectric recreates it twice over.
     */
    private fun choose(settings: View, button: Int, position: Int, idle: Boolean = true) {
        settings.findViewById<View>(button).performClick()
        // Idling lets the dialog appear, so getLatestDialog returns this setting's dialog.
        host.idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Only the row position is passed, with a null view and id 0.
        dialog.listView.performItemClick(null, position, 0)
        if (idle) host.idle()
        // A closed dialog shows that the row click dismissed it.
        assertFalse(dialog.isShowing)
    }

    private fun text(settings: View, id: Int) = settings.findViewById<TextView>(id).text.toString()

    @Test
    fun eachDialogSavesItsValueAndShowsItsLabel() {
        host.grantPermissions()
        ShadowSettings.setCanDrawOverlays(true)
        val settings = openSettings()
        val app = host.app

        // Row positions map to stored values differently per setting. Resolution row 5 stores 5
        // and shows "1080p", while frame-rate row 6 stores 60.
        choose(settings, R.id.btnVideoResolution, 5)
        assertEquals(5, SettingsSharedPrefs.getVideoResolution(app))
        assertEquals("1080p", text(settings, R.id.txtVideoResolution))

        choose(settings, R.id.btnFrameRate, 6)
        assertEquals(60, SettingsSharedPrefs.getFPS(app))
        assertEquals("60 fps", text(settings, R.id.txtFrameRate))

        choose(settings, R.id.btnVideoEncodingBR, 5)
        assertEquals(8_000_000, SettingsSharedPrefs.getVideoEncodingBR(app))
        assertEquals("8 Mbps", text(settings, R.id.txtVideoEncodingBR))

        // Audio bitrate row 0 stores 64000 and shows "64 Kbps".
        choose(settings, R.id.btnAudioEncodingBR, 0)
        assertEquals(64_000, SettingsSharedPrefs.getAudioEncodingBR(app))
        assertEquals("64 Kbps", text(settings, R.id.txtAudioEncodingBR))

        // Audio source row 1 stores VOICE_COMMUNICATION, which is labelled "External".
        choose(settings, R.id.btnAudioSource, 1)
        assertEquals(MediaRecorder.AudioSource.VOICE_COMMUNICATION, SettingsSharedPrefs.getAudioSource(app))
        assertEquals("External", text(settings, R.id.txtAudioSource))

        // Countdown row 2 stores 5 seconds. Row 0 stores -1, which shows as "Disabled".
        choose(settings, R.id.btnCountdownTimer, 2)
        assertEquals(5, SettingsSharedPrefs.getCountdownTimer(app))
        assertEquals("5 s", text(settings, R.id.txtCountdownTimer))
        choose(settings, R.id.btnCountdownTimer, 0)
        assertEquals(-1, SettingsSharedPrefs.getCountdownTimer(app))
        assertEquals("Disabled", text(settings, R.id.txtCountdownTimer))

        // Watermark gravity row 8 stores the combined flags BOTTOM or END.
        choose(settings, R.id.btnWatermarkGravity, 8)
        assertEquals(Gravity.BOTTOM or Gravity.END, SettingsSharedPrefs.getWatermarkGravity(app))

        // Theme row 2 stores MODE_NIGHT_YES and sets it as AppCompat's default night mode. The
        // recreation is left queued, and the old view still shows "Dark".
        choose(settings, R.id.btnTheme, 2, idle = false)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, SettingsSharedPrefs.getTheme(app))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals("Dark", text(settings, R.id.txtTheme))
    }

    @Test
    fun switchesKeepTheirStateInANewSettingsScreen() {
        host.grantPermissions()
        ShadowSettings.setCanDrawOverlays(true)
        // These are seven switches, each flipped once below.
        val switches = listOf(
            R.id.switchMic, R.id.switchPortraitMode, R.id.switchMoveTaskBack, R.id.switchCamera,
            R.id.switchControls, R.id.switchDraw, R.id.switchWatermark
        )
        val settings = openSettings()
        val before = switches.map { settings.findViewById<SwitchCompat>(it).isChecked }
        switches.forEach { settings.findViewById<SwitchCompat>(it).performClick() }
        host.idle()

        val again = openSettings()
        // Every switch must be the inverse of its first state on a new screen, so the clicks were
        // saved and not merely held by the old views.
        assertEquals(before.map { !it }, switches.map { again.findViewById<SwitchCompat>(it).isChecked })
    }

    @Test
    fun watermarkTextIsSavedOnDoneOnlyWhenNotEmpty() {
        // The watermark is enabled before opening so that the edit layout is visible.
        SettingsSharedPrefs.enableWatermark(true, host.app)
        val settings = openSettings()
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.layoutWatermarkEdit).visibility)
        val watermark = settings.findViewById<TextInputEditText>(R.id.txtWatermark)

        watermark.setText("")
        // Done on empty text leaves the stored watermark as the app name. Done on "My channel"
        // then saves that text.
        watermark.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals(host.app.getString(R.string.app_name), SettingsSharedPrefs.getWatermark(host.app))

        watermark.setText("My channel")
        watermark.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals("My channel", SettingsSharedPrefs.getWatermark(host.app))
    }

    @Test
    fun cacheLabelShowsItsSizeAndDeleteCacheEmptiesIt() {
        // A 5000-byte file is written into the cache directory. The expected label uses
        // Formatter.formatFileSize, so it matches the locale's size text.
        File(host.app.cacheDir, "edit_1.mp4").writeBytes(ByteArray(5000))
        val settings = openSettings()
        assertEquals("Cache: ${Formatter.formatFileSize(host.app, 5000)}", text(settings, R.id.txtCache))

        settings.findViewById<View>(R.id.btnDeleteCache).performClick()
        // After delete, the label shows size 0. The directory must then list nothing, and a null
        // listing also passes.
        assertEquals("Cache: ${Formatter.formatFileSize(host.app, 0)}", text(settings, R.id.txtCache))
        assertTrue(host.app.cacheDir.listFiles().isNullOrEmpty())
    }
}
