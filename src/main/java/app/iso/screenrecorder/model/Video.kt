/*
 * Video record, made Parcelable through @Parcelize so it can travel in a Bundle; uri is its only
 * mutable field.
 */
package app.iso.screenrecorder.model

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Video(
    val id: Long = 0L,
    val name: String? = "Unknown",
    var uri: Uri? = Uri.EMPTY,
    val size: Long = 0L,
    val duration: Long = 0L
) : Parcelable
