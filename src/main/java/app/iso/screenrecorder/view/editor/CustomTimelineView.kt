/*
 * A trim bar for a video: it shows a strip of frame thumbnails under two draggable handles and
 * reports the kept span as fractions of its own width. loadVideoThumbnails waits until the view
 * has a width, decodes frames on the IO dispatcher through generateThumbnails, then fills the
 * strip on the main thread and moves the right handle to the edge. Each handle drag is clamped
 * against the other handle and the view bounds. updateSelectionArea then resizes the shaded cut
 * areas and the selection, recomputes startPosition and endPosition, and notifies the listener.
 */
package app.iso.screenrecorder.view.editor

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import app.iso.screenrecorder.R

import kotlin.math.max
import kotlin.math.min

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CustomTimelineView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var leftHandle: View
    private lateinit var rightHandle: View
    private lateinit var selectionArea: View
    private lateinit var timelineContainer: LinearLayout
    private lateinit var leftCutArea: View
    private lateinit var rightCutArea: View
    private lateinit var progressLoadImages: ProgressBar
    private var listener: OnRangeChangeListener? = null
    /**
     * Holds the running thumbnail load so a newer load or detaching from the window can cancel it.
     */
    private var thumbnailsJob: Job? = null

    var startPosition = 0f // % du début
        private set
    /**
     * Measured at the right handle's right edge, so a full-width selection reads 1.
     */
    var endPosition = 1f   // % de la fin
        private set
    private var videoDurationMs: Int = 0

    init {
        init(context)
    }

    interface OnRangeChangeListener {
        fun onRangeChanged(start: Float, end: Float)
    }

    fun setOnRangeChangeListener(listener: OnRangeChangeListener) {
        this.listener = listener
    }

    fun resetHandles() {
        // Posting waits for layout, so width and rightHandle.width are measured values rather than
        // zero.
        post {
            // Repositionne les handles
            leftHandle.x = 0f
            rightHandle.x = (width - rightHandle.width).toFloat()
            updateSelectionArea()
        }
    }

    private fun init(context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.custom_timeline_view, this, true)
        leftHandle = view.findViewById(R.id.leftHandle)
        rightHandle = view.findViewById(R.id.rightHandle)
        selectionArea = view.findViewById(R.id.selectionArea)
        timelineContainer = view.findViewById(R.id.timelineContainer)
        leftCutArea = view.findViewById(R.id.leftCutArea)
        rightCutArea = view.findViewById(R.id.rightCutArea)
        progressLoadImages = view.findViewById(R.id.loadingImages)

        setupDragListeners()
    }

    fun setVideoDuration(durationMs: Int) {
        this.videoDurationMs = durationMs
    }

    fun loadVideoThumbnails(videoUri: Uri) {
        // Before the first layout the width is 0, which would give one thumbnail and make
        // updateSelectionArea return early, so the call retries after layout.
        if (width == 0) {
            post { loadVideoThumbnails(videoUri) } // attendre que la taille soit connue
            return
        }

        val thumbnailWidthPx = dpToPx(50)
        // For example, a 1080 px width at density 3 gives 150 px thumbnails and 7 of them; maxOf
        // keeps one when the view is narrower than a thumbnail.
        val thumbnailCount = maxOf(1, width / thumbnailWidthPx)
        progressLoadImages.visibility = VISIBLE
        timelineContainer.removeAllViews()

        // A newer load replaces one still running, so only its thumbnails fill the strip.
        thumbnailsJob?.cancel()
        thumbnailsJob = CoroutineScope(Dispatchers.Main).launch {
            val bitmaps = withContext(Dispatchers.IO) {
                generateThumbnails(videoUri, thumbnailCount)
            }

            for (bitmap in bitmaps) {
                val imageView = ImageView(context).apply {
                    layoutParams = LinearLayout.LayoutParams(thumbnailWidthPx, LayoutParams.MATCH_PARENT)
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    setImageBitmap(bitmap)
                }
                timelineContainer.addView(imageView)
            }
            progressLoadImages.visibility = GONE
            // Only the right handle is reset here; the left handle keeps its earlier position.
            rightHandle.x = (width - rightHandle.width).toFloat()
            updateSelectionArea()
        }
    }

    override fun onDetachedFromWindow() {
        // Cancelling first stops the coroutine from adding views after the view has left the
        // window.
        thumbnailsJob?.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * Blocking work, so it runs on the IO dispatcher. Frames that fail to decode are skipped, so
     * the list can be shorter than thumbnailCount. After an exception it returns the frames
     * gathered so far, and the retriever is released either way.
     */
    fun generateThumbnails(videoUri: Uri, thumbnailCount: Int): List<Bitmap> {
        val retriever = MediaMetadataRetriever()
        val bitmapList = mutableListOf<Bitmap>()
        try {
            retriever.setDataSource(context, videoUri)

            // Obtenir la durée vidéo en ms
            val durationStr =
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            // Missing or non-numeric duration metadata yields no thumbnails; the finally block
            // still releases the retriever.
            val durationMs = durationStr?.toLongOrNull() ?: return emptyList()

            // Integer division: 10000 ms over 7 thumbnails gives a 1428 ms step, so frames are
            // taken from 0 to 8568 ms.
            val step = durationMs / thumbnailCount  // intervalle entre miniatures

            for (i in 0 until thumbnailCount) {
                val timeUs = i * step * 1000 // conversion ms > µs
                // With OPTION_CLOSEST_SYNC the frame comes from the nearest sync frame, not the
                // exact time.
                val bitmap = retriever.getFrameAtTime(
                    timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC
                )
                if (bitmap != null) {
                    bitmapList.add(bitmap)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            retriever.release()
        }
        return bitmapList
    }


    private fun setupDragListeners() {
        leftHandle.setOnTouchListener(object : OnTouchListener {
            // Last raw pointer x, updated on every move so each move applies only the change since
            // the previous event.
            var startX = 0f
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // rawX is in screen coordinates, so it does not shift as the handle moves
                        // under the finger.
                        startX = event.rawX
                        return true
                    }

                    MotionEvent.ACTION_MOVE -> {
                        val dx = event.rawX - startX
                        val newX = v.x + dx
                        // The handle stays between 0 and the spot where its right edge meets the
                        // right handle's left edge.
                        v.x = max(0f, min(newX, rightHandle.x - v.width))
                        updateSelectionArea()
                        startX = event.rawX
                        return true
                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        updateSelectionArea()
                        return true
                    }
                }
                // Other actions are not consumed.
                return false
            }
        })

        rightHandle.setOnTouchListener(object : OnTouchListener {
            var startX = 0f
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        startX = event.rawX
                        return true
                    }

                    MotionEvent.ACTION_MOVE -> {
                        val dx = event.rawX - startX
                        val newX = v.x + dx
                        // The left edge stays at or past the left handle's right edge, and the
                        // right edge stays inside the view.
                        v.x = max(leftHandle.x + leftHandle.width, min(newX, width - v.width.toFloat()))
                        updateSelectionArea()
                        startX = event.rawX
                        return true
                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        updateSelectionArea()
                        return true
                    }
                }
                return false
            }
        })
    }

    private fun updateSelectionArea() {
        // Without a width, the fractions below would divide by zero.
        if (width == 0) return
        val leftParams = leftCutArea.layoutParams as LayoutParams
        leftParams.width = leftHandle.x.toInt()
        leftCutArea.layoutParams = leftParams

        val centerParams = selectionArea.layoutParams as LayoutParams
        val left = leftHandle.x + leftHandle.width
        val right = rightHandle.x

        // The selection fills the gap between the inner edges of the two handles by using margins.
        centerParams.leftMargin = left.toInt()
        centerParams.rightMargin = (width - right - rightHandle.width).toInt()
        selectionArea.layoutParams = centerParams

        // max keeps the width from going negative if the handle sits past the view edge.
        val rightWidth = max(0, (width - (rightHandle.x + rightHandle.width)).toInt())
        val rightParams = rightCutArea.layoutParams as LayoutParams
        rightParams.width = rightWidth
        rightCutArea.layoutParams = rightParams

        // Posting requestLayout runs it after the current pass, including when this is called
        // during layout.
        leftCutArea.post { leftCutArea.requestLayout() }
        selectionArea.post { selectionArea.requestLayout() }
        rightCutArea.post { rightCutArea.requestLayout() }

        // With width 1000, left x 100 and right handle at x 800 and 40 wide, start is 0.1 and end
        // is 0.84. Both handle widths count inside the range.
        startPosition = leftHandle.x / width
        endPosition = (rightHandle.x + rightHandle.width) / width

        // This runs on every move event, so the listener gets a stream of updates during a drag.
        listener?.onRangeChanged(startPosition, endPosition)

    }

    private fun dpToPx(dp: Int): Int {
        // Truncates toward zero.
        return (dp * resources.displayMetrics.density).toInt()
    }

    fun getTrimDuration(totalDurationMs: Long): Long {
        // With start 0.1, end 0.84 and a total of 60000 ms, the result is 44400 ms. It uses the
        // total passed in, not videoDurationMs.
        return ((endPosition - startPosition) * totalDurationMs).toLong()
    }
}
