/*
 * Shows the recorded videos in a list with search filtering, pull-to-refresh, a bottom-sheet menu
 * and an ad banner. onCreateView binds the layout, connects the adapter, observers and listeners,
 * then checks storage permissions. Only a grant leads to the view model loading videos, whose
 * LiveData then fills the adapter. A denial finishes the activity. Deletion goes from the adapter
 * to the view model; when the view model publishes an IntentSender, the fragment launches it and,
 * on RESULT_OK, asks the view model to delete the pending video.
 */
package app.iso.screenrecorder.view.mainnavigation

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.iso.screenrecorder.R
import app.iso.screenrecorder.adapter.VideoAdapter
import app.iso.screenrecorder.databinding.FragmentVideosBinding
import app.iso.screenrecorder.model.Video
import app.iso.screenrecorder.util.hideWithCircularAnimation
import app.iso.screenrecorder.util.showMessage
import app.iso.screenrecorder.util.showWithCircularAnimation
import app.iso.screenrecorder.view.bottomsheet.BottomSheetMenu
import app.iso.screenrecorder.viewmodel.VideoViewModel
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

class VideosFragment : Fragment(), VideoAdapter.DeleteVideoListener {

    private lateinit var binding: FragmentVideosBinding
    private lateinit var adapter: VideoAdapter
    private val viewModel: VideoViewModel by viewModels()
    private var adView: AdView? = null

    /**
     * These launchers are created as properties, so they are registered while the fragment is
     * being constructed, before it starts, as the Activity Result API requires. Only the
     * READ_EXTERNAL_STORAGE entry of the result decides between loading and giving up; the
     * WRITE_EXTERNAL_STORAGE outcome is ignored.
     */
    private val requestMultiplePermissions = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions())
        { result ->
            for (item in result) {
                if (item.key == Manifest.permission.READ_EXTERNAL_STORAGE) {
                    if (item.value) {
                        loadVideos()
                    } else {
                        permissionsDenied()
                    }
                }
            }
        }

    /**
     * Used only on Android 13 and later, for the single READ_MEDIA_VIDEO permission.
     */
    private val requestMediaPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) loadVideos() else permissionsDenied()
        }

    /**
     * Any result other than RESULT_OK, such as the user cancelling, leads to no call on the view
     * model.
     */
    private val deleteVideoForResult =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { res ->
            if (res.resultCode == Activity.RESULT_OK) viewModel.deletePendingVideo()
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentVideosBinding.inflate(inflater, container, false)
        // Observers are set before the permission check, so videos loaded right after an existing
        // grant reach the list.
        initRViewVideos()
        setObservers()
        setListeners()
        checkStoragePermissions()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadAdBanner()
    }

    private fun loadAdBanner() {
        context?.let {
            // A recreated view gets a new banner, so the previous one is destroyed first.
            adView?.destroy()
            adView = AdView(it)
            adView?.adUnitId = getString(R.string.ad_id_videos)
            // Requests an anchored adaptive size for a 360 dp width in the current orientation.
            val adSize: AdSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(it, 360)
            adView?.setAdSize(adSize)
            // Empties the container first, so only the new banner is ever attached.
            binding.banner.removeAllViews()
            binding.banner.addView(adView)
            val adRequest: AdRequest = AdRequest.Builder().build()
            adView?.loadAd(adRequest)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The last banner lives until the fragment is destroyed, not just until its view is.
        adView?.destroy()
    }

    private fun loadVideos() {
        viewModel.loadVideos()
    }

    private fun checkStoragePermissions() {
        @Suppress("DEPRECATION")
        context?.let {
            // Android 13+ needs only READ_MEDIA_VIDEO. Older versions request both storage
            // permissions if either one is missing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(it, Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED) {
                    requestMediaPermission.launch(Manifest.permission.READ_MEDIA_VIDEO)
                } else {
                    loadVideos()
                }
            } else if (ContextCompat.checkSelfPermission(it, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(it, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestMultiplePermissions.launch(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            } else {
                loadVideos()
            }
        }
    }

    /**
     * Without the permission the screen cannot work, so the hosting activity is closed after the
     * message.
     */
    private fun permissionsDenied() {
        showMessage(
            requireContext(),
            "Permissions necessary to show, save and delete video files"
        )
        requireActivity().finish()
    }

    private fun initRViewVideos() {
        // The fragment passes itself as the delete listener, which is how onVideoDelete gets
        // called.
        adapter = VideoAdapter(this, childFragmentManager, requireActivity())
        binding.recyclerViewVideosGallery.adapter = adapter
    }

    private fun setObservers() {
        viewModel.videos.observe(viewLifecycleOwner) {
            // Every new list stops the refresh spinner. The no-videos text shows only when the
            // list is empty.
            binding.refreshLayout.isRefreshing = false
            binding.txtNoVideos.visibility = if (it.isNotEmpty()) View.GONE else View.VISIBLE
            adapter.setVideos(it)
        }

        viewModel.permissionForDeleteVideo.observe(viewLifecycleOwner) {
            // Null values are skipped, so a cleared value does not relaunch the system prompt.
            if (it != null) deleteVideoForResult.launch(IntentSenderRequest.Builder(it).build())
        }
    }

    private fun setListeners() {
        binding.btnSearch.setOnClickListener {
            binding.layoutSearch.root.showWithCircularAnimation(binding.layoutSearch.txtSearch)
        }

        binding.btnMenu.setOnClickListener {
            BottomSheetMenu().show(childFragmentManager, "menu")
        }

        binding.layoutSearch.btnCancelSearch.setOnClickListener {
            binding.layoutSearch.root.hideWithCircularAnimation(binding.layoutSearch.txtSearch)
            // Clearing the text fires the watcher below, so the adapter is filtered with an empty
            // query.
            binding.layoutSearch.txtSearch.setText("")
        }

        binding.refreshLayout.setOnRefreshListener {
            // Empties the shown list while the reload runs. The observer refills it and stops the
            // spinner.
            adapter.submitList(null)
            loadVideos()
        }

        binding.layoutSearch.txtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each text change reruns the adapter's filter with the full current query.
                adapter.filter.filter(s)
            }
            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /**
     * Called by the adapter. The view model either deletes the video or publishes a permission
     * request that the observer above launches.
     */
    override fun onVideoDelete(video: Video) {
        viewModel.deleteVideo(video)
    }

}
