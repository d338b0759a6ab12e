/*
 * Plays one recorded video, received as a Video parcel in the intent, on loop in an ExoPlayer,
 * with a banner ad below it. onCreate fixes the order of steps: read the Video, build the player,
 * then hand the video's URI to it. The Edit button passes the same Video to the editor screen
 * under VIDEO_KEY. The player is paused in onPause and released in onDestroy, and the ad view is
 * destroyed with it.
 */
package app.iso.screenrecorder.view.viewer

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.iso.screenrecorder.R
import app.iso.screenrecorder.databinding.ActivityVideoPlayerBinding
import app.iso.screenrecorder.model.Video
import app.iso.screenrecorder.view.editor.VideoEditorActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

class VideoPlayerActivity : AppCompatActivity() {
    private lateinit var binding: ActivityVideoPlayerBinding
    private lateinit var simpleExoPlayer: ExoPlayer
    private lateinit var video: Video
    private var adView: AdView? = null

    companion object {
        /**
         * Key for the Video parcel, both when it is read here and when it is passed on to the
         * editor.
         */
        const val VIDEO_KEY = "Video"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVideoPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        getVideoBundle()
        initialize()
        setListeners()
        binding.txtTitle.text = video.name?.replace(".mp4", "")
        playVideo(video.uri)
        loadAdBanner()
    }

    private fun loadAdBanner() {
        adView = AdView(this)
        adView?.adUnitId = getString(R.string.ad_id_video_player_activity)
        // 360 is the banner width in dp.
        adView?.adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, 360)
        binding.banner.removeAllViews()
        binding.banner.addView(adView)
        val adRequest = AdRequest.Builder().build()
        adView?.loadAd(adRequest)
    }

    private fun setListeners() {
        binding.btnFinish.setOnClickListener { finish() }
        binding.btnEdit.setOnClickListener {
            // Calling finish first keeps this screen off the back stack, and startActivity still
            // runs in the same click.
            finish()
            run {
                val data = Bundle()
                data.putParcelable(VIDEO_KEY, video)
                val myIntent = Intent(this.baseContext, VideoEditorActivity::class.java)
                myIntent.putExtras(data)
                startActivity(myIntent)
            }
        }
    }

    private fun initialize() {
        simpleExoPlayer = ExoPlayer.Builder(this).build()
        binding.playerView.player = simpleExoPlayer
        binding.playerView.setShowNextButton(false)
        binding.playerView.setShowPreviousButton(false)
        binding.playerView.setShowFastForwardButton(false)
        binding.playerView.setShowRewindButton(false)
        binding.playerView.findViewById<View>(R.id.exo_settings).visibility = View.GONE
        // REPEAT_MODE_ONE loops the single media item.
        simpleExoPlayer.repeatMode = Player.REPEAT_MODE_ONE
    }

    private fun playVideo(uri: Uri?) {
        // If the URI is null, no item is set and the player stays idle.
        if (uri != null) {
            simpleExoPlayer.setMediaItem(MediaItem.fromUri(uri))
            simpleExoPlayer.playWhenReady = true
            simpleExoPlayer.seekTo(0L)
            simpleExoPlayer.prepare()
        }
    }

    private fun getVideoBundle() {
        video = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The !! operator throws if the extra is missing, so the screen cannot open without a
            // Video.
            intent.getParcelableExtra(VIDEO_KEY, Video::class.java)!!
        } else {
            intent.getParcelableExtra(VIDEO_KEY)!!
        }
    }

    override fun onPause() {
        // The isInitialized check covers the case where onCreate stopped before initialize built
        // the player.
        if (this::simpleExoPlayer.isInitialized) if (simpleExoPlayer.isPlaying) simpleExoPlayer.pause()
        super.onPause()
    }

    override fun onDestroy() {
        if (this::simpleExoPlayer.isInitialized)
            simpleExoPlayer.release()
        adView?.destroy()
        super.onDestroy()
    }
}
