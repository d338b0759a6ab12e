/*
 * Draws 16-bit samples as vertical bars centred on the view's midline, spaced evenly across the
 * width. The constructors start it with 200 to 400 random samples, so a waveform shows before real
 * samples are assigned.
 */
package app.iso.screenrecorder.view.editor

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.random.Random

class AudioWaveView : View {

    var samples: ShortArray = shortArrayOf()

    private val paint: Paint

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Start with a random placeholder waveform
        samples = ShortArray(Random.nextInt(200, 401)) { Random.nextInt(-32767, 32767).toShort() }
        invalidate()

        paint = Paint().apply {
            color = Color.BLACK
            strokeWidth = 2F
            isAntiAlias = true
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (samples.isEmpty()) return
        val baseY = height / 2f
        val plotXIncrement = width.toFloat() / samples.size
        for (i in samples.indices) {
            val plotX = plotXIncrement * i
            // Scales so that ±32768 would reach the top and bottom edges. For example, sample
            // 16384 in a 100px-tall view gives baseY 50 and plotY 25, so the bar runs from y 25 to
            // 75. Negative samples give the same bar with its endpoints swapped.
            val plotY = samples[i] / 32768f * baseY
            canvas.drawLine(plotX, baseY - plotY, plotX, baseY + plotY, paint)
        }
    }
}
