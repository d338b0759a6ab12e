/*
 * Shows Video cards in a RecyclerView, with a name filter and a per-item menu for sharing and
 * deleting. setVideos keeps an unfiltered copy in videos and submits it to the list. The filter
 * searches that copy and submits only the matches, so the full list survives repeated filtering.
 * Tapping an item's menu button records it in videoClicked, and the bottom sheet's share and
 * delete callbacks then act on that recorded video. Deletion itself is handed to
 * DeleteVideoListener, and only after the user confirms.
 */
package app.iso.screenrecorder.adapter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.fragment.app.FragmentManager
import androidx.navigation.findNavController
import androidx.recyclerview.widget.ListAdapter
import app.iso.screenrecorder.R
import app.iso.screenrecorder.databinding.CardVideoBinding
import app.iso.screenrecorder.model.Video
import app.iso.screenrecorder.util.VideoDiff
import app.iso.screenrecorder.view.bottomsheet.BottomSheetVideoMenu
import app.iso.screenrecorder.viewholder.VideoViewHolder
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.util.Locale

class VideoAdapter(
    private val deleteVideoListener: DeleteVideoListener,
    private val fragmentManager: FragmentManager,
    private val activity: Activity
) : ListAdapter<Video, VideoViewHolder>(VideoDiff.VIDEO_DIFF_CALLBACK),
    BottomSheetVideoMenu.MenuClickListener, Filterable {

    /**
     * Set on each menu tap and never cleared, so it always names the most recently tapped item.
     */
    private var videoClicked: Video? = null
    /**
     * The full, unfiltered source that every filter pass starts from.
     */
    private var videos: MutableList<Video> = arrayListOf()

    private val videosFilter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val filteredVideosList = mutableListOf<Video>()

            // A null or empty query restores the whole list.
            if (constraint.isNullOrEmpty()) {
                filteredVideosList.addAll(videos)
            } else {
                for (video in videos) {
                    // Case-insensitive substring match using Locale.ROOT, so the query "Rec"
                    // matches "screen_record". It expects every name to be non-null, because the
                    // !! throws otherwise.
                    if (video.name!!
                            .lowercase(Locale.ROOT)
                            .contains(constraint.toString().lowercase(Locale.ROOT))
                    ) {
                        filteredVideosList.add(video)
                    }
                }
            }

            return FilterResults().apply {
                values = filteredVideosList
            }
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // ListAdapter diffs the new list against the current one through VideoDiff and
            // animates only the items that changed.
            submitList(results?.values as MutableList<Video>)
        }

    }

    interface DeleteVideoListener {
        fun onVideoDelete(video: Video)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder =
        VideoViewHolder(CardVideoBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        val video = getItem(position)
        holder.setImage(video.uri, activity)
        holder.setName(video.name ?: "Unknown")
        holder.setDurationSize(video, activity)

        // Listeners are reattached on every bind because holders are recycled, so each lambda
        // captures the video now at this position.
        holder.binding.btnMenu.setOnClickListener {
            videoClicked = video
            BottomSheetVideoMenu(this).show(this.fragmentManager, "menu_video")
        }

        holder.itemView.setOnClickListener {
            val bundle = Bundle()
            bundle.putParcelable("Video", video)

            // Passes the tapped Video as a Parcelable under the key "Video" to the player
            // destination.
            it.findNavController().navigate(R.id.showVideoPlayer, bundle)
        }
    }

    override fun onDeleteButtonClicked() {
        showDeleteDialog()
    }

    override fun onShareButtonClicked() {
        share()
    }

    private fun share() {
        videoClicked?.let {
            val sendIntent = Intent(Intent.ACTION_SEND).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                putExtra(Intent.EXTRA_STREAM, it.uri)
                type = "video/mp4"
            }

            // Wraps the send intent in a chooser, so the user picks the target app each time.
            activity.startActivity(Intent.createChooser(sendIntent, "Share video"))
        }
    }

    private fun showDeleteDialog() {
        // The listener runs only on the positive button; Cancel just closes the dialog.
        videoClicked?.let { video ->
            MaterialAlertDialogBuilder(activity)
                .setTitle("Delete video?")
                .setMessage(video.name)
                .setNegativeButton("Cancel") { d, _ ->
                    d.dismiss()
                }
                .setPositiveButton("Delete") { d, _ ->
                    deleteVideoListener.onVideoDelete(video)

                    d.dismiss()
                }
                .show()
        }
    }

    fun setVideos(videos: List<Video>) {
        // Copies the list, so later changes to the caller's list do not alter what the filter
        // searches.
        this.videos = videos.toMutableList()
        // Shows the full list, even if a filter query was in effect before.
        submitList(videos)
    }

    override fun getFilter(): Filter = videosFilter

}
