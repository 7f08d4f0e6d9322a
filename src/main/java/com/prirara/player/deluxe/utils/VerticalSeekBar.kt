/*
 * Swaps width and height for measuring and sizing, then rotates the canvas so the horizontal bar
 * draws upright.
 */
package com.prirara.player.deluxe.utils

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.SeekBar

// A SeekBar turned a quarter left: 0 at the bottom.
class VerticalSeekBar(context: Context, attrs: AttributeSet?) : SeekBar(context, attrs) {

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) = super.onSizeChanged(h, w, oldh, oldw)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec)
        setMeasuredDimension(measuredHeight, measuredWidth)
    }

    override fun onDraw(c: Canvas) {
        c.rotate(-90f)
        // Shifts the rotated drawing back into the view's area.
        c.translate(-height.toFloat(), 0f)
        super.onDraw(c)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // y is measured from the top: a touch a quarter of the way down a bar with max 100 gives
        // 100 - 25 = 75.
        progress = max - (max * event.y / height).toInt()
        return true
    }

    override fun setProgress(progress: Int) {
        super.setProgress(progress)
        onSizeChanged(width, height, 0, 0)
    }
}
