// Stand-in for the GaugeSeekBar library, which no registry serves here: a 270° arc, filled to a
// progress of 0..1 that a touch's place from left to right sets.
package com.tenclouds.gaugeseekbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class GaugeSeekBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var progressChangedCallback: (Float) -> Unit = {}
    private var progress = 0f
    private val paint = Paint().apply { style = Paint.Style.STROKE; strokeWidth = 16f }

    fun setProgress(progress: Float) {
        this.progress = progress.coerceIn(0f, 1f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        paint.color = Color.GRAY
        canvas.drawArc(8f, 8f, width - 8f, height - 8f, 135f, 270f, false, paint)
        paint.color = Color.CYAN
        canvas.drawArc(8f, 8f, width - 8f, height - 8f, 135f, 270f * progress, false, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        setProgress(event.x / width)
        progressChangedCallback(progress)
        return true
    }
}
