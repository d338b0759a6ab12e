/*
 * Lets the user edit one recorded video and save the result. It reads a Video from the launching
 * intent, plays its uri in a looping ExoPlayer and passes each edit (trim, rotate, text overlay,
 * background audio, audio removal, undo, redo) to EditorViewModel. The view model publishes each
 * new edited uri through videoEditedUri, which the activity replays and shows as timeline
 * thumbnails. Its history, isProcessing and errorEvent flows drive the buttons' enabled state, a
 * processing overlay and toasts. Saving copies the current uri's bytes into a new MediaStore entry
 * on Android Q and later, or into a file path on older versions, and then makes that file visible
 * to other apps.
 */
package app.iso.screenrecorder.view.editor

import android.content.ContentValues
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.Toast

import androidx.activity.addCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

import app.iso.screenrecorder.R
import app.iso.screenrecorder.databinding.ActivityVideoEditorBinding
import app.iso.screenrecorder.model.Video
import app.iso.screenrecorder.util.FileUtil
import app.iso.screenrecorder.viewmodel.EditorViewModel

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import java.io.File
import java.io.FileOutputStream
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VideoEditorActivity : AppCompatActivity() {
  lateinit var binding: ActivityVideoEditorBinding
  private val viewModel: EditorViewModel by viewModels()
  private lateinit var player: ExoPlayer

  /**
   * Set by the first READY state only, so later reloads through playVideo do not overwrite
   * originalStart and originalEnd.
   */
  var isTimelineInitialized = false
  /**
   * These three fields are assigned only on Android Q and later, by initVideoFile, and
   * notifyVideoFile reads them again after the copy; videoPath is their counterpart on older
   * versions.
   */
  private lateinit var contentValues: ContentValues
  private lateinit var parcelVideo: ParcelFileDescriptor
  private lateinit var uriVideo: Uri
  private var videoPath: String? = null
  /**
   * Handle fractions captured when the timeline is first set up; the trim button is enabled only
   * while the handles differ from them.
   */
  private var originalEnd: Float = 1f
  private var originalStart: Float = 0f
  private var adView: AdView? = null
  private lateinit var video: Video

  /**
   * A null uri means the picker was cancelled, and then nothing changes.
   */
  private val pickAudioLauncher =
      registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        uri?.let {
          viewModel.addBackgroundAudio(it)
          binding.txtAddBackgroundMusic.text = FileUtil.getFileName(it, baseContext)
        }
      }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    enableEdgeToEdge()
    binding = ActivityVideoEditorBinding.inflate(layoutInflater)
    setContentView(binding.root)
    // This must run before the video.uri read below, because video is lateinit.
    getVideoBundle()
    setListeners()
    loadAdBanner()

    // Pads the root by the system bar insets so content stays clear of the bars after
    // enableEdgeToEdge, and returns the insets unconsumed.
    ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
      val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
      v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
      insets
    }

    // With a null uri neither the view model's initial uri nor the player is set up.
    video.uri?.let {
      viewModel.setInitialUri(it)
      setupPlayer(it)
    }
  }

  /**
   * Clears the banner container before adding, so only one AdView is shown, and keeps a reference
   * so onDestroy can destroy it; 360 is the width in dp for the adaptive size.
   */
  private fun loadAdBanner() {
    baseContext?.let {
      val view = AdView(it).apply {
        adUnitId = getString(R.string.ad_id_video_editor)
        setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(it, 360))
      }
      adView = view
      binding.banner.removeAllViews()
      binding.banner.addView(view)
      val adRequest = AdRequest.Builder().build()
      view.loadAd(adRequest)
    }
  }

  /**
   * Failures are only logged, so the target fields can stay unassigned; the caller's next use of
   * them then throws inside its own try and shows the error toast.
   */
  private fun initVideoFile() {
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        contentValues = FileUtil.videoContentValues
        uriVideo = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues)!!
        parcelVideo = contentResolver.openFileDescriptor(uriVideo, "w")!!
      } else {
        videoPath = File(FileUtil.getVideoFile(), FileUtil.getVideoName()).absolutePath
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  // The copy runs on the IO dispatcher; only the toasts go back to the main thread.
  private fun saveFinalEditedVideo(editedVideoUri: Uri) = lifecycleScope.launch(Dispatchers.IO) {
    try {
      initVideoFile()
      // use on the nullable input closes the stream only when it is non-null, and the nested use
      // closes the output after the copy.
      val input = contentResolver.openInputStream(editedVideoUri)
      // The auto-close stream closes the write descriptor with it.
      val output =
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ParcelFileDescriptor.AutoCloseOutputStream(parcelVideo)
          else FileOutputStream(videoPath)
      input.use { output.use { input?.copyTo(output) } }
      // Runs after both streams are closed, so the file is complete before it is published.
      notifyVideoFile()
      withContext(Dispatchers.Main) { Toast.makeText(this@VideoEditorActivity, "Video saved successfully", Toast.LENGTH_SHORT).show() }
    } catch (e: Exception) {
      e.printStackTrace()
      withContext(Dispatchers.Main) { Toast.makeText(this@VideoEditorActivity, "Error saving video", Toast.LENGTH_SHORT).show() }
    }
  }

  /**
   * On Q and later it clears the values and writes IS_PENDING 0 on the inserted row. On older
   * versions it asks the media scanner to index the path and ignores the callback.
   */
  private fun notifyVideoFile() {
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        contentValues.clear()
        contentValues.put(MediaStore.Video.Media.IS_PENDING, 0)
        contentResolver.update(uriVideo, contentValues, null, null)
      } else {
        MediaScannerConnection.scanFile(this, arrayOf(videoPath), null) { _, _ -> }
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  private fun setListeners() {
    // Back press and the finish button share one path, so both ask for confirmation when there are
    // edits.
    this.onBackPressedDispatcher.addCallback(this) { showCloseDialog() }
    binding.btnFinish.setOnClickListener { showCloseDialog() }

    lifecycleScope.launch {
      // Collectors stop when the activity stops and restart when it starts; each flow gets its own
      // launch because collect never returns.
      repeatOnLifecycle(Lifecycle.State.STARTED) {
        launch {
          // The emitted list only triggers the refresh; all three buttons take their state from
          // hasEdits.
          viewModel.history.collect { videos ->
            val hasEdits = viewModel.hasEdits()
            binding.btnSave.isEnabled = hasEdits
            binding.btnUndo.isEnabled = hasEdits
            binding.btnRedo.isEnabled = hasEdits
            binding.btnSave.alpha = if (hasEdits) 1.0f else 0.5f
            binding.btnUndo.alpha = if (hasEdits) 1.0f else 0.5f
            binding.btnRedo.alpha = if (hasEdits) 1.0f else 0.5f
          }
        }
        launch {
          viewModel.isProcessing.collect { processing ->
            binding.layoutProcessing.root.visibility = if (processing) View.VISIBLE else View.GONE
          }
        }
        launch { viewModel.errorEvent.collect { Toast.makeText(baseContext, it, Toast.LENGTH_LONG).show() } }
      }
    }

    // Each new edited uri restarts playback from zero and replaces the timeline thumbnails.
    viewModel.videoEditedUri.observe(this) { uri ->
      uri?.let {
        playVideo(it)
        binding.timelineView.loadVideoThumbnails(it)
      }
    }
    binding.btnAddBackgroundAudio.setOnClickListener { pickAudioLauncher.launch(arrayOf("audio/*")) }
    binding.btnAddText.setOnClickListener { showDialogWatermarkInput() }
    binding.btnRemoveAudio.setOnClickListener { viewModel.removeAudio() }
    binding.btnUndo.setOnClickListener {
      // undo and redo return null when there is nothing to go back or forward to. The handles are
      // reset because their fractions belonged to the previous clip.
      val undoUri = viewModel.undo()
      undoUri?.let { playVideo(it); binding.timelineView.resetHandles();  binding.timelineView.loadVideoThumbnails(it) }
    }
    binding.btnRedo.setOnClickListener {
      val redoUri = viewModel.redo()
      redoUri?.let { playVideo(it); binding.timelineView.resetHandles();  binding.timelineView.loadVideoThumbnails(it) }
    }
    binding.btnTrim.setOnClickListener {
      // Handle fractions scale the player duration, for example 0.25 and 0.75 of 8000 ms give 2000
      // to 6000 ms.
      val startMs = (binding.timelineView.startPosition * player.duration).toLong()
      val endMs = (binding.timelineView.endPosition * player.duration).toLong()
      viewModel.trimVideo(startMs, endMs)
      binding.timelineView.resetHandles()
    }
    binding.btnRotate.setOnClickListener { viewModel.rotateVideo() }
    binding.btnSave.setOnClickListener {
      val uri = viewModel.getCurrentUri()
      // Only an edited clip is copied; an unedited one gets a toast instead.
      if (viewModel.hasEdits()) saveFinalEditedVideo(uri)
      else Toast.makeText(this, "No video available to save", Toast.LENGTH_SHORT).show()
    }
    binding.timelineView.setOnRangeChangeListener(object : CustomTimelineView.OnRangeChangeListener {
      // For example, start 0.1 and end 0.6 on a 10000 ms clip show 00:01:00 as start, 00:06:00 as
      // end and 00:05:00 as the length.
      override fun onRangeChanged(start: Float, end: Float) {
        val totalDuration = player.duration
        val newStartMillis = (start * totalDuration).toLong()
        val newEndMillis = (end * totalDuration).toLong()
        val selectedDuration = newEndMillis - newStartMillis

        binding.txtStartTrim.text = millisToTimeFormat(newStartMillis)
        binding.txtFinalTrim.text = millisToTimeFormat(selectedDuration)
        binding.txtEndTrim.text = millisToTimeFormat(newEndMillis)
        val hasEdits = start != originalStart || end != originalEnd
        binding.btnTrim.isEnabled = hasEdits
        binding.btnTrim.alpha = if (hasEdits) 1.0f else 0.5f
      }
    })
  }

  // The last field is hundredths of a second.
  fun millisToTimeFormat(millis: Long): String {
    val totalSeconds = millis / 1000
    val milliseconds = (millis % 1000) / 10
    val seconds = totalSeconds % 60
    val minutes = (totalSeconds / 60) % 60
    val hours = totalSeconds / 3600
    return if (hours > 0) String.format(Locale.getDefault(), "%02d:%02d:%02d:%02d", hours, minutes, seconds, milliseconds)
    else String.format(Locale.getDefault(), "%02d:%02d:%02d", minutes, seconds, milliseconds)
  }

  private fun getVideoBundle() {
    // The intent must carry a Video under "Video", or the !! throws during onCreate; Android 13
    // and later use the typed overload.
    video =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getParcelableExtra("Video", Video::class.java)!!
        else @Suppress("DEPRECATION") intent.getParcelableExtra("Video")!!
  }

  /**
   * The listener is added before prepare so the first READY state is seen; REPEAT_MODE_ALL keeps
   * the clip looping.
   */
  private fun setupPlayer(uri: Uri) {
    player = ExoPlayer.Builder(this).build()
    binding.playerView.player = player
    val mediaItem = MediaItem.fromUri(uri)
    player.setMediaItem(mediaItem)
    player.addListener(object : Player.Listener {
      override fun onPlaybackStateChanged(state: Int) {
        if (state == Player.STATE_READY && !isTimelineInitialized) {
          // Duration is narrowed to Int milliseconds for the timeline, which also gets thumbnails
          // from the intent's uri.
          val durationMs = player.duration.toInt()
          binding.timelineView.loadVideoThumbnails(video.uri!!)
          binding.timelineView.setVideoDuration(durationMs)
          originalStart = binding.timelineView.startPosition
          originalEnd = binding.timelineView.endPosition
          binding.btnTrim.isEnabled = false
          binding.btnTrim.alpha = 0.5f
          isTimelineInitialized = true
        }
      }
    })
    player.repeatMode = Player.REPEAT_MODE_ALL
    player.playWhenReady = true
    player.prepare()
  }

  /**
   * Replaces the media item, seeks to zero and prepares again; the timeline is not set up here, so
   * callers reload its thumbnails themselves.
   */
  private fun playVideo(uri: Uri?) {
    uri?.let {
      player.setMediaItem(MediaItem.fromUri(it))
      player.playWhenReady = true
      player.seekTo(0)
      player.prepare()
    }
  }

  override fun onPause() {
    // The check guards against a player that onCreate never built because the uri was null.
    if (this::player.isInitialized && player.isPlaying) player.pause()
    super.onPause()
  }

  override fun onDestroy() {
    super.onDestroy()
    // The player is released, and the banner destroyed, after the superclass call.
    if (this::player.isInitialized) player.release()
    adView?.destroy()
  }

  private fun showCloseDialog() {
    // With no edits there is nothing to lose, so the activity closes without asking.
    if (!viewModel.hasEdits()) {
      finish()
      return
    }
    MaterialAlertDialogBuilder(this)
        .setTitle("Do you want to exit?")
        .setMessage("You will lose all editing progress")
        .setNegativeButton("Cancel") { dialog, _ -> dialog.dismiss() }
        .setPositiveButton("Yes") { dialog, _ ->
          dialog.dismiss(); finish()
        }
        .show()
  }

  private fun showDialogWatermarkInput() {
    val dialogView = layoutInflater.inflate(R.layout.dialog_watermark_input, null)
    val inputText = dialogView.findViewById<EditText>(R.id.inputText)
    val radioGroup = dialogView.findViewById<RadioGroup>(R.id.positionGroup)

    MaterialAlertDialogBuilder(this)
        .setTitle("Add text")
        .setView(dialogView)
        .setNegativeButton("Cancel") { dialog, _ -> dialog.dismiss() }
        .setPositiveButton("Accept") { dialog, _ ->
          val text = inputText.text.toString()
          // With no radio button checked, or any other id, the position sent is "unknown"; the
          // text is passed on as typed, even when it is empty.
          val position = when (radioGroup.checkedRadioButtonId) {
            R.id.topLeft -> "topLeft"
            R.id.topRight -> "topRight"
            R.id.bottomLeft -> "bottomLeft"
            R.id.bottomRight -> "bottomRight"
            else -> "unknown"
          }
          viewModel.applyTextOverlay(text, position)
          dialog.dismiss()
        }
        .show()
  }
}
