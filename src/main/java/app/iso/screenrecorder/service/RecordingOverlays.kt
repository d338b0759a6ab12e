/*
 * Each overlay becomes its own TYPE_APPLICATION_OVERLAY window through show, which records it in a
 * shared list. removeAll, or one overlay's close button through remove, takes windows down from
 * that list, and a view already gone is skipped. Timed steps run on one main-thread handler whose
 * pending posts removeAll cancels. ScreenRecorderService calls countdown first, showAll from
 * inside the countdown's callback, and removeAll when it stops. The lens, the camera provider, the
 * brush colour and the paused time are kept across taps for as long as this object lives.
 */
package app.iso.screenrecorder.service

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.util.Log
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
import android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
import android.view.WindowManager.LayoutParams.MATCH_PARENT
import android.view.WindowManager.LayoutParams.WRAP_CONTENT
import android.widget.SeekBar
import android.widget.TextView
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import app.iso.screenrecorder.R
import app.iso.screenrecorder.databinding.BottomSheetBrushSizeBinding
import app.iso.screenrecorder.databinding.LayoutCameraBinding
import app.iso.screenrecorder.databinding.LayoutCountdownTimerBinding
import app.iso.screenrecorder.databinding.LayoutDrawBinding
import app.iso.screenrecorder.databinding.LayoutDrawButtonsBinding
import app.iso.screenrecorder.databinding.LayoutFloatingControlsBinding
import app.iso.screenrecorder.util.SettingsSharedPrefs
import app.iso.screenrecorder.util.getPx
import app.iso.screenrecorder.view.MainActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import yuku.ambilwarna.AmbilWarnaDialog

/**
 * The overlays that Settings switches on, shown over other apps while ScreenRecorderService
 * records: the countdown, the floating controls, the camera, the drawing layer and the watermark.
 * None is shown where overlays are not allowed.
 */
class RecordingOverlays(private val service: ScreenRecorderService) {

    /**
     * Views and dialogs are inflated through this wrapper, so they take their attributes from
     * Theme_ScreenRecorder rather than from the service's own context.
     */
    private val context = ContextThemeWrapper(service, R.style.Theme_ScreenRecorder)
    private val windowManager = service.getSystemService(WindowManager::class.java)
    private val inflater = LayoutInflater.from(context)
    /**
     * Handler on the main looper: countdown ticks and the start callback run where the views may
     * be touched, and removeAll cancels every post queued on it.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Windows added through show and not yet removed; remove checks this list, so removeView is
     * called at most once per view.
     */
    private val shown = mutableListOf<View>()

    /**
     * Milliseconds the chronometer showed at pause; resuming moves the base back by this, so the
     * count goes on from where it stopped.
     */
    private var pausedAt = 0L
    /**
     * Starting colour handed to the colour dialog; only an OK in that dialog changes it.
     */
    private var brushColor = Color.WHITE
    /**
     * Lens that bindCamera asks for; the switch button flips it between front and back.
     */
    private var lensFacing = CameraSelector.LENS_FACING_FRONT
    /**
     * Set when the provider future completes; until then it is null, so removeAll unbinds nothing.
     */
    private var cameraProvider: ProcessCameraProvider? = null

    /**
     * Adding a TYPE_APPLICATION_OVERLAY window needs this grant, so countdown and showAll check it
     * before adding anything.
     */
    private fun canDraw() = Settings.canDrawOverlays(service)

    /**
     * By default a wrap-content window that never takes key focus, so the app beneath keeps the
     * keyboard and back key; callers add FLAG_NOT_TOUCHABLE where taps must pass through.
     * TRANSLUCENT keeps transparent pixels see-through.
     */
    private fun params(width: Int = WRAP_CONTENT, height: Int = WRAP_CONTENT, gravity: Int, flags: Int = FLAG_NOT_FOCUSABLE) =
        WindowManager.LayoutParams(width, height, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, flags, PixelFormat.TRANSLUCENT)
            .apply { this.gravity = gravity }

    /**
     * Any overlay must be added here to be in the list that removeAll clears.
     */
    private fun show(view: View, params: WindowManager.LayoutParams) {
        windowManager.addView(view, params)
        shown.add(view)
    }

    /**
     * shown.remove returns false for a view no longer listed, so the filter keeps only attached
     * views; a second close, or removeAll after a close, leaves those views alone.
     */
    private fun remove(vararg views: View) {
        views.filter { shown.remove(it) }.forEach { windowManager.removeView(it) }
    }

    /**
     * Counts the chosen seconds down on screen, then runs start; with the countdown off, or no
     * overlay allowed, start runs at once.
     */
    fun countdown(start: () -> Unit) {
        // -1 means the countdown is off; any other value is a count of whole seconds.
        val seconds = SettingsSharedPrefs.getCountdownTimer(service)
        if (seconds == -1 || !canDraw()) return start()
        val binding = LayoutCountdownTimerBinding.inflate(inflater)
        // Not touchable, so the digits never block taps on the app beneath.
        show(binding.root, params(gravity = Gravity.CENTER, flags = FLAG_NOT_FOCUSABLE or FLAG_NOT_TOUCHABLE))
        // Every tick is scheduled up front. With seconds = 3, "3" shows at 0 ms, "2" at 1000 ms
        // and "1" at 2000 ms, and at 3000 ms the window goes and start runs.
        for (left in seconds downTo 1) {
            handler.postDelayed({ binding.txtCountdown.text = left.toString() }, (seconds - left) * 1000L)
        }
        // The window is removed before start runs, so it is already gone when start creates the
        // virtual display.
        handler.postDelayed({
            remove(binding.root)
            start()
        }, seconds * 1000L)
    }

    /**
     * Shows every overlay that is switched on, once the recording runs.
     */
    fun showAll() {
        // Without the overlay grant no overlay appears, but the recording itself still runs.
        if (!canDraw()) return
        if (SettingsSharedPrefs.isWatermarkEnabled(service)) showWatermark()
        // The camera needs both its setting and the runtime CAMERA permission; if either is
        // missing it is skipped without a message.
        if (SettingsSharedPrefs.isCameraEnabled(service) &&
            ContextCompat.checkSelfPermission(service, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        ) showCamera()
        if (SettingsSharedPrefs.isDrawEnabled(service)) showDrawing()
        if (SettingsSharedPrefs.isFloatingControlsEnabled(service)) showFloatingControls()
    }

    /**
     * Removes every overlay, and the countdown if it still runs.
     */
    fun removeAll() {
        // Cancels every pending post, the countdown's start callback among them, so a stop during
        // the countdown never starts the recorder.
        handler.removeCallbacksAndMessages(null)
        // The camera is unbound before the window holding its preview is removed.
        cameraProvider?.unbindAll()
        // The list is copied first because remove takes items out of shown while it runs.
        remove(*shown.toTypedArray())
    }

    private fun showWatermark() {
        // Built in code from the saved text, colour, size in sp and alpha, and added as not
        // touchable, so it never catches a tap.
        val watermark = TextView(context).apply {
            text = SettingsSharedPrefs.getWatermark(service)
            setTextColor(SettingsSharedPrefs.getWatermarkColor(service))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, SettingsSharedPrefs.getWatermarkTextSize(service))
            alpha = SettingsSharedPrefs.getWatermarkAlpha(service)
        }
        show(watermark, params(gravity = SettingsSharedPrefs.getWatermarkGravity(service), flags = FLAG_NOT_FOCUSABLE or FLAG_NOT_TOUCHABLE))
    }

    private fun showFloatingControls() {
        val binding = LayoutFloatingControlsBinding.inflate(inflater)
        // The timer starts at zero when the overlays appear, which is after any countdown.
        binding.chronometer.base = SystemClock.elapsedRealtime()
        binding.chronometer.start()
        // GONE rather than INVISIBLE, so the wrap-content window shrinks back to the single
        // button.
        binding.btnControls.setOnClickListener {
            binding.layoutControls.visibility =
                if (binding.layoutControls.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        binding.btnPauseResumeRecording.setOnClickListener {
            // The icon shows what a tap does next: pause while recording, play while paused.
            if (service.isPaused()) {
                service.resumeRecording()
                // The base moves back by the saved time. Paused after 42 s, base = now − 42000, so
                // it shows 0:42 again and counts on.
                binding.chronometer.base = SystemClock.elapsedRealtime() - pausedAt
                binding.chronometer.start()
                binding.btnPauseResumeRecording.setImageResource(R.drawable.ic_pause)
            } else {
                service.pauseRecording()
                // Elapsed time is saved before stop, because Chronometer.stop only freezes the
                // text while its base keeps falling behind the clock.
                pausedAt = SystemClock.elapsedRealtime() - binding.chronometer.base
                binding.chronometer.stop()
                binding.btnPauseResumeRecording.setImageResource(R.drawable.ic_play)
            }
        }
        // The service's stop calls removeAll on this object, which takes these controls away too.
        binding.btnStopRecording.setOnClickListener { service.stopAndResetActivity() }
        // NEW_TASK is needed to start an activity from a service; REORDER_TO_FRONT brings an
        // existing MainActivity forward instead of adding another on top.
        binding.btnHome.setOnClickListener {
            service.startActivity(
                Intent(service, MainActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            )
        }
        show(binding.root, params(gravity = Gravity.TOP or Gravity.START))
    }

    private fun showCamera() {
        val binding = LayoutCameraBinding.inflate(inflater)
        // Touchable, unlike the watermark, because its switch and close buttons must take taps.
        show(binding.root, params(gravity = Gravity.BOTTOM or Gravity.END))
        binding.btnSwitchCamera.setOnClickListener {
            lensFacing = if (lensFacing == CameraSelector.LENS_FACING_FRONT)
                CameraSelector.LENS_FACING_BACK else CameraSelector.LENS_FACING_FRONT
            // bindCamera unbinds the old lens before it binds the new one.
            bindCamera(binding)
        }
        binding.btnCancelCamera.setOnClickListener {
            // The preview is unbound before the window with its surface goes away.
            cameraProvider?.unbindAll()
            remove(binding.root)
        }
        bindCamera(binding)
    }

    /**
     * Binds the preview of the chosen lens to the service's lifecycle.
     */
    private fun bindCamera(binding: LayoutCameraBinding) {
        // The provider arrives as a future; the listener runs on the main executor once it is
        // ready, and again on every lens switch.
        val future = ProcessCameraProvider.getInstance(service)
        future.addListener({
            try {
                val provider = future.get()
                // Kept so that removeAll and the close button can unbind it later.
                cameraProvider = provider
                val preview = Preview.Builder().build()
                preview.surfaceProvider = binding.cameraPreview.surfaceProvider
                // Unbinding first means a lens switch never leaves two previews bound.
                provider.unbindAll()
                // Bound to the LifecycleService, so the camera also stops when the service is
                // destroyed.
                provider.bindToLifecycle(service, CameraSelector.Builder().requireLensFacing(lensFacing).build(), preview)
            } catch (e: Exception) {
                // A failure, such as no camera with this lens, only leaves the preview blank; the
                // recording goes on.
                Log.e("RecordingOverlays", "The camera preview could not start", e)
            }
        }, ContextCompat.getMainExecutor(service))
    }

    private fun showDrawing() {
        val draw = LayoutDrawBinding.inflate(inflater)
        val buttons = LayoutDrawButtonsBinding.inflate(inflater)
        // Touches go through the layer to the apps below until drawing is switched on.
        val drawParams = params(MATCH_PARENT, MATCH_PARENT, Gravity.CENTER, FLAG_NOT_FOCUSABLE or FLAG_NOT_TOUCHABLE)
        // drawParams is kept so the draw toggle can change its flags and push them to the window
        // with updateViewLayout.
        show(draw.root, drawParams)
        // The buttons live in a window of their own, so they stay touchable while the layer
        // beneath lets taps through.
        show(buttons.root, params(gravity = Gravity.CENTER_VERTICAL or Gravity.END))

        buttons.btnEnableDraw.setOnClickListener {
            // toggleDraw returns whether drawing is now on. When it is, the full-screen layer
            // catches strokes; when it is off, taps pass through to the apps below again.
            val drawing = draw.drawingView.toggleDraw()
            drawParams.flags = if (drawing) FLAG_NOT_FOCUSABLE else FLAG_NOT_FOCUSABLE or FLAG_NOT_TOUCHABLE
            windowManager.updateViewLayout(draw.root, drawParams)
            // Full alpha marks a tool that is on, half alpha one that is off.
            buttons.btnEnableDraw.alpha = if (drawing) 1f else 0.5f
        }
        buttons.btnEnableEraser.setOnClickListener {
            buttons.btnEnableEraser.alpha = if (draw.drawingView.toggleEraser()) 1f else 0.5f
        }
        buttons.btnBrushColor.setOnClickListener {
            // The dialog opens at the last colour chosen; cancel keeps both brushColor and the
            // brush unchanged.
            val dialog = AmbilWarnaDialog(context, brushColor, object : AmbilWarnaDialog.OnAmbilWarnaListener {
                override fun onCancel(dialog: AmbilWarnaDialog) {}

                override fun onOk(dialog: AmbilWarnaDialog, color: Int) {
                    brushColor = color
                    draw.drawingView.setBrushColor(color)
                }
            })
            // A dialog built from the service has no activity window to attach to; the overlay
            // type lets its window be added over other apps.
            dialog.dialog.window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
            dialog.show()
        }
        buttons.btnBrushSize.setOnClickListener { showBrushSize(draw) }
        // Clears every stroke on the layer, and the layer stays shown.
        buttons.btnDeletePaint.setOnClickListener { draw.drawingView.resetCanvas() }
        // The layer and its buttons are closed together.
        buttons.btnCancelDraw.setOnClickListener { remove(draw.root, buttons.root) }
    }

    /**
     * The seek bar and the preview start from the saved size; each change is saved, applied to the
     * brush and previewed at once.
     */
    private fun showBrushSize(draw: LayoutDrawBinding) {
        val sheet = BottomSheetDialog(context)
        val binding = BottomSheetBrushSizeBinding.inflate(inflater)
        // Sizes the preview square in dp: size 10 at density 2.0 gives 20 px for both sides.
        fun preview(size: Int) {
            binding.imgBrushPreview.layoutParams = binding.imgBrushPreview.layoutParams.apply {
                width = size.getPx().toInt()
                height = width
            }
        }
        val size = SettingsSharedPrefs.getBrushSize(service)
        binding.seekBarBrushSize.progress = size
        preview(size)
        binding.seekBarBrushSize.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Saved on every step, even mid-drag, so the next sheet opens at the last value.
                SettingsSharedPrefs.setBrushSize(progress, service)
                draw.drawingView.setBrushSize(progress)
                preview(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        sheet.setContentView(binding.root)
        // The overlay type is needed for the same reason as for the colour dialog: the sheet is
        // shown from a service.
        sheet.window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
        sheet.show()
    }
}
