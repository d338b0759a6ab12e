package app.iso.screenrecorder.util

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object FileUtil {

    /**
     * The app's own folder under Movies; recordings and saved edits go there.
     */
    const val FOLDER_NAME = "ScreenRecorder"
    val RELATIVE_PATH = Environment.DIRECTORY_MOVIES + File.separator + FOLDER_NAME

    /**
     * A new pending MP4 in the app's folder. It stays hidden from other apps until IS_PENDING is
     * set back to 0.
     */
    val videoContentValues: ContentValues
        get() = ContentValues().apply {
            put(MediaStore.Video.Media.DISPLAY_NAME, getVideoName())
            put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
            put(MediaStore.Video.Media.RELATIVE_PATH, RELATIVE_PATH)
            put(MediaStore.Video.Media.IS_PENDING, 1)
        }

    /**
     * The app's folder before Android Q, made if missing.
     */
    @Suppress("DEPRECATION")
    fun getVideoFile(): File =
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), FOLDER_NAME).apply { mkdirs() }

    fun getVideoName(): String =
        "Recording_${SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(Date())}.mp4"

    /**
     * The display name of a picked document, or null when the provider has none.
     */
    fun getFileName(uri: Uri, context: Context): String? =
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) cursor.getString(0) else null
        }
}
