/*
 * Shows and edits the screen recorder's settings, stored through SettingsSharedPrefs. onCreateView
 * first attaches the control listeners, then runs the set* methods that copy stored values into
 * the views, and returns the inflated layout. The show*Dialog methods offer fixed option lists
 * whose positions map to stored values. They save the pick and, for every list except watermark
 * gravity, call the matching set* method to refresh that row. Turning on a feature that needs a
 * permission saves the preference first and only then asks for overlay, camera or microphone
 * access, so a denial leaves the setting on and just shows a message. An ad banner is built once
 * the view exists and is destroyed when it is replaced or when the fragment is destroyed.
 */
package app.iso.screenrecorder.view.mainnavigation

import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.iso.screenrecorder.R
import app.iso.screenrecorder.databinding.FragmentSettingsBinding
import app.iso.screenrecorder.util.IconUtil
import app.iso.screenrecorder.util.SettingsSharedPrefs
import app.iso.screenrecorder.util.getCacheSize
import app.iso.screenrecorder.util.hideKeyboard
import app.iso.screenrecorder.util.showMessage
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import yuku.ambilwarna.AmbilWarnaDialog

class SettingsFragment : Fragment() {

    /**
     * Assigned in onCreateView and used by every set* method, listener and dialog here, so none of
     * them may run before the layout is inflated; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentSettingsBinding

    /**
     * The launchers are property initializers because the Activity Result API requires
     * registration before the fragment reaches CREATED, while launching later from a listener is
     * allowed. The overlay result is ignored: canDrawOverlays is asked again the next time a
     * feature that needs it is switched on.
     */
    private val requestDrawOverlayPermission = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {}

    /**
     * Only a denial gets a reaction. The switch listener has already saved the camera preference,
     * so it stays enabled and the user is only told the camera preview will not appear.
     */
    private val requestCameraPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (!granted) {
            showMessage(
                requireContext(),
                "Without the permission of the camera, you will not be able to show the camera while recording."
            )
        }
    }

    /**
     * As with the camera, a grant needs no action and a denial only shows a message; the
     * microphone switch keeps the value it already saved.
     */
    private val requestMicrophonePermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (!granted) {
            showMessage(
                requireContext(),
                "Without the permission of the microphone, you will not be able to record audio while it is recording the screen"
            )
        }
    }

    /**
     * Order matters here. Listeners are attached before stored values are applied, so a switch or
     * slider whose stored value differs from its layout default fires its listener during these
     * calls. The listener writes the same value back and, for switches turned on, runs the
     * permission checks. For example, a stored enabled camera asks for overlay and camera access
     * as soon as the screen opens.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSettingsBinding.inflate(inflater, container, false)
        setListeners()
        setTheme()
        setCache()
        setMicrophone()
        setAudioSource()
        setDraw()
        setWatermark()
        setWatermarkColor()
        setWatermarkAlpha()
        setWatermarkTextSize()
        setWatermarkText()
        setPortraitMode()
        setMoveTaskBack()
        setCamera()
        setVideoQuality()
        setAudioQuality()
        setFrameRate()
        setVideoResolution()
        setCountdownTimer()
        setFloatingControls()
        return binding.root
    }

    /**
     * Banner currently placed inside binding.banner, kept so it can be destroyed when a newer
     * banner replaces it or when the fragment is destroyed.
     */
    private var adView: AdView? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs each time a view is created, so a fragment that comes back from the back stack
        // builds a fresh banner for its new layout.
        loadAdBanner()
    }

    private fun loadAdBanner() {
        // A detached fragment has no context, so no banner is built.
        val context = context ?: return
        AdView(context).let { adView ->
            adView.adUnitId = getString(R.string.ad_id_settings)

            // Anchored adaptive size for a slot 360 dp wide in the current orientation, with the
            // height chosen by the Mobile Ads SDK. The unit id and size are both set before
            // loadAd, as the SDK requires.
            adView.adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, 360)
            // A recreated view gets a new banner, so the previous one is destroyed first.
            this.adView?.destroy()
            this.adView = adView
            // Removes any earlier banner view from the container so that only the new one is
            // shown.
            binding.banner.removeAllViews()
            binding.banner.addView(adView)

            val adRequest = AdRequest.Builder().build()
            adView.loadAd(adRequest)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Earlier banners were destroyed as each new one replaced them.
        adView?.destroy()
    }

    /**
     * Shows the explanation dialog only while overlays are not allowed. It is called after the
     * draw, watermark, camera, floating controls and countdown settings are turned on. Because the
     * dialog is not cancelable, back presses and outside taps do nothing, and the user must choose
     * Cancel or Allow.
     */
    private fun checkDrawOverlayPermission() {
        if (!Settings.canDrawOverlays(requireContext())) {
            MaterialAlertDialogBuilder(requireContext())
                .setTitle("Draw overlays permission")
                .setMessage("Necessary to show camera, draw, watermark and countdown")
                .setNegativeButton("Cancel") { dialog, _ ->
                    Toast.makeText(requireContext(), "Without permission, the app cannot show the camera, watermark, draw or countdown", Toast.LENGTH_SHORT).show()
                    dialog.dismiss()
                }
                .setPositiveButton("Allow") { dialog, _ ->
                    val uri = Uri.parse("package:${requireActivity().packageName}")
                    val permissionIntent =
                        Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri)
                    requestDrawOverlayPermission.launch(permissionIntent)
                    dialog.dismiss()
                }
                .setCancelable(false)
                .show()
        }
    }

    /**
     * Asks for CAMERA only when it is not granted yet; a detached fragment returns without asking.
     */
    private fun checkCameraPermission() {
        val context = context ?: return
        val cameraPermission = ContextCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA)
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission.launch(android.Manifest.permission.CAMERA)
        }
    }

    /**
     * Same pattern as the camera check, for RECORD_AUDIO, with its own launcher and denial
     * message.
     */
    private fun checkMicrophonePermission() {
        val context = context ?: return
        val microphonePermission = ContextCompat.checkSelfPermission(context, android.Manifest.permission.RECORD_AUDIO)
        if (microphonePermission != PackageManager.PERMISSION_GRANTED) {
            requestMicrophonePermission.launch(android.Manifest.permission.RECORD_AUDIO)
        }
    }

    private fun setVideoQuality() {
        val context = context ?: return
        // The stored rate is in bits per second, so 8_000_000 / 1_000_000 is shown as "8 Mbps".
        binding.txtVideoEncodingBR.text = "${SettingsSharedPrefs.getVideoEncodingBR(context) / 1_000_000} Mbps"
    }

    private fun setFrameRate() {
        val context = context ?: return
        binding.txtFrameRate.text = "${SettingsSharedPrefs.getFPS(context)} fps"
    }

    private fun setVideoResolution() {
        val context = context ?: return
        // The stored value is an index, not a height. Index i selects VIDEO_RESOLUTION[i], whose
        // height is shown with a "p" suffix, so the stored index has to stay inside that table.
        binding.txtVideoResolution.text =
            "${SettingsSharedPrefs.VIDEO_RESOLUTION[SettingsSharedPrefs.getVideoResolution(context)].height}p"
    }

    private fun setAudioQuality() {
        val context = context ?: return
        // Converts bits per second to kilobits, so 128_000 / 1000 is shown as "128 Kbps".
        binding.txtAudioEncodingBR.text = "${SettingsSharedPrefs.getAudioEncodingBR(context) / 1000} Kbps"
    }

    private fun setWatermarkText() {
        val context = context ?: return
        binding.txtWatermark.setText(SettingsSharedPrefs.getWatermark(context))
    }

    private fun setMoveTaskBack() {
        val context = context ?: return
        binding.switchMoveTaskBack.isChecked = SettingsSharedPrefs.moveTaskBack(context)
    }

    private fun setCamera() {
        val context = context ?: return
        binding.switchCamera.isChecked = SettingsSharedPrefs.isCameraEnabled(context)
    }

    private fun setFloatingControls() {
        val context = context ?: return
        binding.switchControls.isChecked = SettingsSharedPrefs.isFloatingControlsEnabled(context)
    }

    private fun setPortraitMode() {
        val context = context ?: return
        binding.switchPortraitMode.isChecked = SettingsSharedPrefs.isPortraitModeEnabled(context)
    }

    private fun setMicrophone() {
        val context = context ?: return
        binding.switchMic.isChecked = SettingsSharedPrefs.isMicEnabled(context)
    }

    private fun setAudioSource() {
        val context = context ?: return
        // Only MediaRecorder.AudioSource.MIC gets the Internal label; every other stored source is
        // shown as External.
        binding.txtAudioSource.text =
            if (SettingsSharedPrefs.getAudioSource(context) == MediaRecorder.AudioSource.MIC) {
                "Internal"
            } else {
                "External"
            }
    }

    private fun setDraw() {
        val context = context ?: return
        binding.switchDraw.isChecked = SettingsSharedPrefs.isDrawEnabled(context)
    }

    private fun setWatermark() {
        val context = context ?: return
        binding.switchWatermark.isChecked = SettingsSharedPrefs.isWatermarkEnabled(context)
        // The edit area is visible only while the watermark is enabled. After this, the watermark
        // switch listener keeps the two in sync.
        binding.layoutWatermarkEdit.visibility =
            if (binding.switchWatermark.isChecked) View.VISIBLE else View.GONE
        if (binding.switchWatermark.isChecked) {
            binding.txtWatermark.setText(SettingsSharedPrefs.getWatermark(context))
        }
    }

    private fun setWatermarkColor() {
        val context = context ?: return
        // The stored watermark color is previewed as the text color of the input itself.
        binding.txtWatermark.setTextColor(SettingsSharedPrefs.getWatermarkColor(context))
    }

    private fun setWatermarkAlpha() {
        val context = context ?: return
        val alpha = SettingsSharedPrefs.getWatermarkAlpha(context)
        // Setting the slider value also fires its change listener, which saves the same alpha
        // again. The value is then used directly as View alpha, where 0 is transparent and 1 is
        // opaque.
        binding.sliderWatermarkOpacity.value = alpha
        binding.txtOpacity.alpha = alpha
    }

    private fun setWatermarkTextSize() {
        val context = context ?: return
        val size = SettingsSharedPrefs.getWatermarkTextSize(context)
        binding.sliderWatermarkSize.value = size
        // TextView.setTextSize(float) reads the number as sp, so the sample text previews the size
        // in sp.
        binding.txtSize.textSize = size
    }

    private fun setCache() {
        val context = context ?: return
        binding.txtCache.text = "Cache: ${getCacheSize(context)}"
    }

    private fun setListeners() {
        binding.btnDeleteCache.setOnClickListener {
            // deleteRecursively removes the cache directory together with everything in it.
            // setCache then recomputes the label from whatever is left.
            it.context.cacheDir.deleteRecursively()
            setCache()
        }

        // The choice is saved before the permission check, so the microphone stays enabled even if
        // the request is denied.
        binding.switchMic.setOnCheckedChangeListener { buttonView, isChecked ->
            SettingsSharedPrefs.enableMic(isChecked, buttonView.context)
            if (isChecked) {
                checkMicrophonePermission()
            }
        }

        // The dialog buttons only open pickers; each dialog saves the value and refreshes its own
        // row.
        binding.btnVideoResolution.setOnClickListener {
            showVideoResolutionDialog()
        }

        binding.btnCountdownTimer.setOnClickListener {
            showCountdownTimerDialog()
        }

        binding.btnFrameRate.setOnClickListener {
            showFrameRateDialog()
        }

        binding.btnTheme.setOnClickListener {
            showThemeDialog()
        }

        binding.btnVideoEncodingBR.setOnClickListener {
            showVideoQualityDialog()
        }

        binding.btnAudioEncodingBR.setOnClickListener {
            showAudioQualityDialog()
        }

        binding.btnAudioSource.setOnClickListener {
            showAudioSourceDialog()
        }

        // Drawing is shown as an overlay, so turning it on leads to the overlay check after the
        // value is saved.
        binding.switchDraw.setOnCheckedChangeListener { buttonView, isChecked ->
            SettingsSharedPrefs.enableDraw(isChecked, buttonView.context)
            if (isChecked) {
                checkDrawOverlayPermission()
            }
        }

        binding.switchWatermark.setOnCheckedChangeListener { buttonView, isChecked ->
            SettingsSharedPrefs.enableWatermark(isChecked, buttonView.context)
            // Shows or hides the edit area together with the switch; only enabling it leads to the
            // overlay check.
            binding.layoutWatermarkEdit.visibility =
                if (isChecked) View.VISIBLE else View.GONE
            if (isChecked) {
                checkDrawOverlayPermission()
            }
        }

        // Only the IME Done action is consumed, and other actions return false for default
        // handling. Empty text is neither saved nor closed, but the event is still consumed, so
        // focus and the keyboard stay and the user can keep typing.
        binding.txtWatermark.setOnEditorActionListener { textView, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val watermarkText = binding.txtWatermark.text.toString()
                if (watermarkText.isNotEmpty()) {
                    SettingsSharedPrefs.setWatermark(watermarkText, textView.context)
                    binding.txtWatermark.clearFocus()
                    hideKeyboard(textView.context, textView)
                }
                true
            } else false
        }

        binding.btnWatermarkColor.setOnClickListener {
            showWatermarkColorDialog()
        }

        binding.btnWatermarkGravity.setOnClickListener {
            showWatermarkGravityDialog()
        }

        // fromUser is not checked, so programmatic changes such as the one in setWatermarkAlpha
        // are saved too. The preview label always follows the slider.
        binding.sliderWatermarkOpacity.addOnChangeListener { slider, value, fromUser ->
            SettingsSharedPrefs.setWatermarkAlpha(value, slider.context)
            binding.txtOpacity.alpha = value
        }

        // Like the opacity slider, it saves on every change, including programmatic ones, and
        // resizes the sample text live.
        binding.sliderWatermarkSize.addOnChangeListener { slider, value, fromUser ->
            SettingsSharedPrefs.setWatermarkTextSize(value, slider.context)
            binding.txtSize.textSize = value
        }

        binding.switchPortraitMode.setOnCheckedChangeListener { buttonView, isChecked ->
            SettingsSharedPrefs.enablePortraitMode(isChecked, buttonView.context)
        }

        binding.switchMoveTaskBack.setOnCheckedChangeListener { buttonView, isChecked ->
            SettingsSharedPrefs.enableMoveTaskBack(isChecked, buttonView.context)
        }

        // The camera needs both the overlay and the runtime camera permission. The camera request
        // is launched right after the overlay dialog is shown, without waiting for the user to
        // answer it.
        binding.switchCamera.setOnCheckedChangeListener { buttonView, isChecked ->
            SettingsSharedPrefs.enableCamera(isChecked, buttonView.context)
            if (isChecked) {
                checkDrawOverlayPermission()
                checkCameraPermission()
            }
        }

        // The floating controls are drawn as an overlay, so only enabling them leads to the
        // overlay check.
        binding.switchControls.setOnCheckedChangeListener { buttonView, isChecked ->
            SettingsSharedPrefs.enableFloatingControls(isChecked, buttonView.context)
            if (isChecked) {
                checkDrawOverlayPermission()
            }
        }
    }

    private fun showWatermarkColorDialog() {
        val context = context ?: return
        val initialColor = SettingsSharedPrefs.getWatermarkColor(context)
        // The picker opens at the stored color. Cancel leaves the stored color untouched, while OK
        // saves the pick and recolors the watermark input as a preview.
        val dialog = AmbilWarnaDialog(context, initialColor, object : AmbilWarnaDialog.OnAmbilWarnaListener {
            override fun onCancel(dialog: AmbilWarnaDialog) { }

            override fun onOk(dialog: AmbilWarnaDialog, color: Int) {
                SettingsSharedPrefs.setWatermarkColor(color, context)
                binding.txtWatermark.setTextColor(color)
            }
        })
        dialog.show()
    }

    private fun showCountdownTimerDialog() {
        val context = context ?: return
        // The options line up by position with COUNTDOWN_TIMER. The stored value is turned into
        // its position to preselect an item, and the picked position is turned back into a value
        // with valueAt, so the two orders must match.
        val options = arrayOf("Disabled", "3s", "5s", "10s")
        val value = SettingsSharedPrefs.getCountdownTimer(context)
        val checkedItem = SettingsSharedPrefs.COUNTDOWN_TIMER.indexOfValue(value)
        MaterialAlertDialogBuilder(context)
            .setTitle("Countdown timer")
            .setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            .setSingleChoiceItems(options, checkedItem) { dialog, which ->
                dialog.dismiss()
                val newValue = SettingsSharedPrefs.COUNTDOWN_TIMER.valueAt(which)
                SettingsSharedPrefs.setCountdownTimer(newValue, context)
                setCountdownTimer()
                // Position 0 is Disabled, so any real timer needs the overlay. For example,
                // picking "5s" at position 2 stores COUNTDOWN_TIMER.valueAt(2) and then checks the
                // overlay permission.
                if (which != 0) checkDrawOverlayPermission()
            }
            .show()
    }

    private fun setCountdownTimer() {
        val context = context ?: return
        val value = SettingsSharedPrefs.getCountdownTimer(context)
        // 3, 5 and 10 get a seconds label and -1 means disabled. Any other stored value leaves the
        // previous text in place.
        when (value) {
            3, 5, 10 -> binding.txtCountdownTimer.text = "$value s"
            -1 -> binding.txtCountdownTimer.text = "Disabled"
        }

        // Only -1 gets the timer-off icon; every other value, including values the label does not
        // recognise, shows the timer icon.
        val icon = if (value == -1) {
             IconUtil.getDrawable(R.drawable.ic_timer_off, resources)
        } else {
             IconUtil.getDrawable(R.drawable.ic_timer, resources)
        }
        binding.txtCountdownTimerIcon.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
    }

    private fun showVideoResolutionDialog() {
        val context = context ?: return
        // Unlike the other dialogs, the stored value is itself the position. It preselects the
        // item, and which is saved unchanged, so these labels must follow the order of
        // VIDEO_RESOLUTION. For example, tapping "720p" saves 4, and the row then shows
        // VIDEO_RESOLUTION[4].height.
        val options = arrayOf("240p", "360p", "480p", "540p", "720p", "1080p", "1440p")
        val checkedItem = SettingsSharedPrefs.getVideoResolution(context)
        MaterialAlertDialogBuilder(context)
            .setTitle("Video resolution")
            .setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            .setSingleChoiceItems(options, checkedItem) { dialog, which ->
                dialog.dismiss()
                SettingsSharedPrefs.setVideoResolution(which, context)
                setVideoResolution()
            }
            .show()
    }

    private fun showFrameRateDialog() {
        val context = context ?: return
        val options = arrayOf("15 fps", "20 fps", "25 fps", "30 fps", "40 fps", "50 fps", "60 fps")
        val value = SettingsSharedPrefs.getFPS(context)
        // Positions map to VIDEO_FPS as in the countdown dialog, so picking "60 fps" at position 6
        // stores VIDEO_FPS.valueAt(6) and refreshes the frame rate label.
        val checkedItem = SettingsSharedPrefs.VIDEO_FPS.indexOfValue(value)
        MaterialAlertDialogBuilder(context)
            .setTitle("Frame rate")
            .setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            .setSingleChoiceItems(options, checkedItem) { dialog, which ->
                dialog.dismiss()
                val newValue = SettingsSharedPrefs.VIDEO_FPS.valueAt(which)
                SettingsSharedPrefs.setFPS(newValue, context)
                setFrameRate()
            }
            .show()
    }

    private fun setTheme() {
        val context = context ?: return
        val currentMode = SettingsSharedPrefs.getTheme(context)
        // Each known night mode sets both the label and the icon. An unknown mode gives null,
        // which clears the icon and leaves the label as it was.
        val drawableResId = when (currentMode) {
            AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM -> {
                binding.txtTheme.text = "Auto"
                R.drawable.ic_dark_mode_system
            }
            AppCompatDelegate.MODE_NIGHT_NO -> {
                binding.txtTheme.text = "Light"
                R.drawable.ic_dark_mode_disabled
            }
            AppCompatDelegate.MODE_NIGHT_YES -> {
                binding.txtTheme.text = "Dark"
                R.drawable.ic_dark_mode
            }
            else -> null
        }
        val drawable = drawableResId?.let { IconUtil.getDrawable(it, resources) }
        binding.txtThemeIcon.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
    }

    private fun showThemeDialog() {
        val context = context ?: return
        val options = arrayOf("Auto", "Light", "Dark")
        val value = SettingsSharedPrefs.getTheme(context)
        // The three labels pair by position with THEME_TYPE. Picking one stores the mapped mode
        // and redraws the theme row through setTheme.
        val checkedItem = SettingsSharedPrefs.THEME_TYPE.indexOfValue(value)
        MaterialAlertDialogBuilder(context)
            .setTitle("Theme")
            .setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            .setSingleChoiceItems(options, checkedItem) { dialog, which ->
                dialog.dismiss()
                val newValue = SettingsSharedPrefs.THEME_TYPE.valueAt(which)
                SettingsSharedPrefs.setTheme(newValue, context)
                setTheme()
            }
            .show()
    }

    private fun showVideoQualityDialog() {
        val context = context ?: return
        val options = arrayOf("1 Mbps", "2 Mbps", "3 Mbps", "4 Mbps", "5 Mbps", "8 Mbps", "12 Mbps")
        val value = SettingsSharedPrefs.getVideoEncodingBR(context)
        // The option order must match VIDEO_ENCODING_BIT_RATE, because the picked position is
        // converted with valueAt and the saved rate is shown again through setVideoQuality.
        val checkedItem = SettingsSharedPrefs.VIDEO_ENCODING_BIT_RATE.indexOfValue(value)
        MaterialAlertDialogBuilder(context)
            .setTitle("Video quality")
            .setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            .setSingleChoiceItems(options, checkedItem) { dialog, which ->
                dialog.dismiss()
                val newValue = SettingsSharedPrefs.VIDEO_ENCODING_BIT_RATE.valueAt(which)
                SettingsSharedPrefs.setVideoEncodingBR(newValue, context)
                setVideoQuality()
            }
            .show()
    }

    private fun showAudioQualityDialog() {
        val context = context ?: return
        val options = arrayOf("64 Kbps", "96 Kbps", "112 Kbps", "128 Kbps", "160 Kbps", "192 Kbps")
        val value = SettingsSharedPrefs.getAudioEncodingBR(context)
        // Six labels pair by position with AUDIO_ENCODING_BIT_RATE. The saved rate is divided by
        // 1000 when the row is redrawn.
        val checkedItem = SettingsSharedPrefs.AUDIO_ENCODING_BIT_RATE.indexOfValue(value)
        MaterialAlertDialogBuilder(context)
            .setTitle("Audio quality")
            .setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            .setSingleChoiceItems(options, checkedItem) { dialog, which ->
                dialog.dismiss()
                val newValue = SettingsSharedPrefs.AUDIO_ENCODING_BIT_RATE.valueAt(which)
                SettingsSharedPrefs.setAudioEncodingBR(newValue, context)
                setAudioQuality()
            }
            .show()
    }

    private fun showAudioSourceDialog() {
        val context = context ?: return
        val options = arrayOf("Internal microphone", "External microphone (Headsets)")
        val value = SettingsSharedPrefs.getAudioSource(context)
        // The two options pair by position with AUDIO_SOURCES. The row label comes from
        // setAudioSource, which only tests for MediaRecorder.AudioSource.MIC.
        val checkedItem = SettingsSharedPrefs.AUDIO_SOURCES.indexOfValue(value)
        MaterialAlertDialogBuilder(context)
            .setTitle("Audio source")
            .setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            .setSingleChoiceItems(options, checkedItem) { dialog, which ->
                dialog.dismiss()
                val newValue = SettingsSharedPrefs.AUDIO_SOURCES.valueAt(which)
                SettingsSharedPrefs.setAudioSource(newValue, context)
                setAudioSource()
            }
            .show()
    }

    private fun showWatermarkGravityDialog() {
        val context = context ?: return
        // Nine positions form a three by three grid, read row by row from top left to bottom end,
        // and pair with WATERMARK_GRAVITY by index.
        val options = arrayOf("Top - Left", "Top - Center", "Top - End", "Center - Left", "Center", "Center - End", "Bottom - Left", "Bottom - Center", "Bottom - End")
        val value = SettingsSharedPrefs.getWatermarkGravity(context)
        val checkedItem = SettingsSharedPrefs.WATERMARK_GRAVITY.indexOfValue(value)
        MaterialAlertDialogBuilder(context)
            .setTitle("Gravity")
            .setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            .setSingleChoiceItems(options, checkedItem) { dialog, which ->
                val newValue = SettingsSharedPrefs.WATERMARK_GRAVITY.valueAt(which)
                // No row displays the gravity, so nothing is refreshed after saving, and here the
                // dialog closes only after the value is stored.
                SettingsSharedPrefs.setWatermarkGravity(newValue, context)
                dialog.dismiss()
            }
            .show()
    }
}
