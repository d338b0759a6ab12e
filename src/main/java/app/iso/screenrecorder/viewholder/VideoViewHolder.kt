package app.iso.screenrecorder.viewholder

import android.content.Context
import android.net.Uri
import android.text.format.Formatter
import androidx.recyclerview.widget.RecyclerView
import app.iso.screenrecorder.databinding.CardVideoBinding
import app.iso.screenrecorder.model.Video
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class VideoViewHolder(val binding: CardVideoBinding) : RecyclerView.ViewHolder(binding.root) {
    fun setImage(uri: Uri?, context: Context) {
        Glide.with(context).load(uri).transition(DrawableTransitionOptions.withCrossFade())
            .into(binding.imgThumbnail)
    }

    fun setName(name: String) {
        // Every ".mp4" in the name is removed, not just a trailing one.
        binding.txtName.text = name.replace(".mp4", "")
    }

    fun setDurationSize(video: Video, context: Context) {
        // The duration is a length, not a point in time, so it is formatted in UTC
        val durationFormat = SimpleDateFormat(if (video.duration >= 3_600_000) "H:mm:ss" else "mm:ss", Locale.getDefault())
        durationFormat.timeZone = TimeZone.getTimeZone("UTC")
        // duration is taken as milliseconds. From one hour on the hours show, so 3,725,000 ms (1 h 2
        // min 5 s) shows "1:02:05".
        val formattedDuration = durationFormat.format(Date(video.duration))
        val formattedSize = Formatter.formatFileSize(context, video.size)
        binding.txtDurationSize.text = "$formattedDuration \u2219 $formattedSize"
    }
}
