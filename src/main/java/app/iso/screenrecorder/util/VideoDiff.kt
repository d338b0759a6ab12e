/*
 * Matches list items by video ID, and counts an item as changed when it no longer equals its old
 * value.
 */
package app.iso.screenrecorder.util

import androidx.recyclerview.widget.DiffUtil
import app.iso.screenrecorder.model.Video

object VideoDiff {
    val VIDEO_DIFF_CALLBACK = object : DiffUtil.ItemCallback<Video>() {
        override fun areItemsTheSame(oldItem: Video, newItem: Video): Boolean = oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: Video, newItem: Video): Boolean = oldItem == newItem
    }
}
