/*
 * Loads the app's recordings from MediaStore on an IO dispatcher and posts them to LiveData. A
 * delete the system refuses for want of the user's consent parks the video and posts an
 * IntentSender instead. The UI launches that sender, then calls deletePendingVideo to retry. Each
 * successful delete reloads the list.
 */
package app.iso.screenrecorder.viewmodel

import android.app.Application
import android.app.RecoverableSecurityException
import android.content.ContentUris
import android.content.IntentSender
import android.os.Build
import android.provider.MediaStore
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.iso.screenrecorder.model.Video
import app.iso.screenrecorder.util.FileUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VideoViewModel(application: Application) : AndroidViewModel(application) {

    private val _videos = MutableLiveData<List<Video>>()
    val videos: LiveData<List<Video>> = _videos

    /**
     * Set when the system asks the user to consent to a delete; null once it is handled.
     */
    private val _permissionForDeleteVideo = MutableLiveData<IntentSender?>()
    val permissionForDeleteVideo: LiveData<IntentSender?> = _permissionForDeleteVideo

    /**
     * The one video waiting for consent; a newer refused delete replaces it.
     */
    private var pendingVideo: Video? = null

    fun loadVideos() {
        viewModelScope.launch {
            // The query runs on IO, and the value is set back on the main thread, as setValue
            // requires.
            _videos.value = withContext(Dispatchers.IO) { queryVideos() }
        }
    }

    /**
     * The app's own recordings, newest first.
     */
    @Suppress("DEPRECATION")
    private fun queryVideos(): List<Video> {
        val projection = arrayOf(
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DURATION
        )
        // Q and later filter on RELATIVE_PATH, older versions on the file path in DATA. Both match
        // as a prefix through a trailing %, e.g. "Movies/ScreenRecorder%", so subfolders match as
        // well.
        val (selection, folder) = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            "${MediaStore.Video.Media.RELATIVE_PATH} LIKE ?" to FileUtil.RELATIVE_PATH
        } else {
            "${MediaStore.Video.Media.DATA} LIKE ?" to FileUtil.getVideoFile().absolutePath
        }
        val videos = mutableListOf<Video>()
        getApplication<Application>().contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            projection,
            selection,
            arrayOf("$folder%"),
            "${MediaStore.Video.Media.DATE_ADDED} DESC"
        )?.use { cursor ->
            val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)
            // Column indexes are looked up once, outside the row loop.
            val nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)
            val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)
            val durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)
            while (cursor.moveToNext()) {
                val id = cursor.getLong(idColumn)
                // Each row's URI is built from its ID, and deleteVideo later uses that URI.
                videos.add(
                    Video(
                        id,
                        cursor.getString(nameColumn),
                        ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id),
                        cursor.getLong(sizeColumn),
                        cursor.getLong(durationColumn)
                    )
                )
            }
        }
        return videos
    }

    /**
     * Deletes the video and loads the list again. Where the system wants the user's consent
     * first, the video is kept pending and the consent request is posted instead.
     */
    fun deleteVideo(video: Video) {
        viewModelScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    // Expects a video built by queryVideos, which always sets the URI.
                    getApplication<Application>().contentResolver.delete(video.uri!!, null, null)
                }
                loadVideos()
            } catch (e: SecurityException) {
                // Only a RecoverableSecurityException on Q and later carries a consent action; any
                // other security error is thrown again.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || e !is RecoverableSecurityException) throw e
                pendingVideo = video
                // The UI observes this and launches the system's consent screen.
                _permissionForDeleteVideo.value = e.userAction.actionIntent.intentSender
            }
        }
    }

    /**
     * Finishes the delete that waited for the user's consent.
     */
    fun deletePendingVideo() {
        // Does nothing when no delete is waiting.
        val video = pendingVideo ?: return
        pendingVideo = null
        // Cleared before the retry, so an observer does not launch the same request again.
        _permissionForDeleteVideo.value = null
        deleteVideo(video)
    }
}
