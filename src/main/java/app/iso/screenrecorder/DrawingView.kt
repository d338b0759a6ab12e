/*
 * Provides a transparent overlay for freehand drawing. Touch events build a Path that is shown
 * live, and when the finger lifts the stroke is committed into an offscreen bitmap, which onDraw
 * paints beneath the live path. Brush color, size and eraser mode all live on one shared Paint, so
 * a change also affects the stroke in progress. The bitmap and its canvas exist only after
 * onSizeChanged has run, so resetCanvas and touch handling need the view to have been laid out
 * first.
 */
package app.iso.screenrecorder

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.iso.screenrecorder.util.SettingsSharedPrefs
import app.iso.screenrecorder.util.getPx

class DrawingView(context: Context?, attrs: AttributeSet?) : View(context, attrs) {

    private var path: Path = Path()
    private var paint: Paint = Paint()
    private var canvasPaint = Paint(Paint.DITHER_FLAG)
    /**
     * Holds every committed stroke. It is replaced on each size change, so strokes drawn earlier
     * are dropped when the view resizes.
     */
    private lateinit var bitmap: Bitmap
    private lateinit var drawCanvas: Canvas

    private var isEraserEnabled: Boolean = false
    private var isDrawEnabled = false

    init {
        configPaint()
    }

    private fun configPaint() {
        paint.color = Color.WHITE
        paint.isAntiAlias = true
        paint.strokeWidth =
            SettingsSharedPrefs.getBrushSize(context).getPx()
        paint.style = Paint.Style.STROKE
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeCap = Paint.Cap.ROUND
    }

    fun setBrushColor(color: Int) {
        paint.color = color
    }

    fun setBrushSize(size: Int) {
        paint.strokeWidth = size.getPx()
    }

    fun toggleEraser(): Boolean {
        isEraserEnabled = !isEraserEnabled
        // With the CLEAR mode, strokes committed to the bitmap wipe pixels back to transparent
        // instead of painting the brush color.
        paint.xfermode = if (isEraserEnabled)
            PorterDuffXfermode(PorterDuff.Mode.CLEAR) else null

        return isEraserEnabled
    }

    fun toggleDraw(): Boolean {
        isDrawEnabled = !isDrawEnabled
        return isDrawEnabled
    }

    fun resetCanvas() {
        // Wipes only the committed strokes; the live path is left alone.
        drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // The new bitmap starts empty, so the previous drawing is not carried over.
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        drawCanvas = Canvas(bitmap)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawBitmap(bitmap, 0f, 0f, canvasPaint)
        // The unfinished stroke is drawn on top, so the user sees it before lifting the finger.
        canvas.drawPath(path, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val touchX = event.x
        val touchY = event.y

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                path.moveTo(touchX, touchY)
            }

            MotionEvent.ACTION_MOVE -> {
                path.lineTo(touchX, touchY)
            }

            MotionEvent.ACTION_UP -> {
                path.lineTo(touchX, touchY)
                // Commits the finished stroke, then resets the path so the next ACTION_DOWN starts
                // a fresh one.
                drawCanvas.drawPath(path, paint)
                path.reset()
            }

            else -> return false
        }

        // Requests a redraw after each handled event, so the live path follows the finger.
        invalidate()

        return true
    }

}
