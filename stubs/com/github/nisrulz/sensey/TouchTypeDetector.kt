// Stand-in for the Sensey library's TouchTypeDetector, which no registry serves here: Android's
// GestureDetector reports the taps and scrolls fed to it; directions 1 up, 2 right, 3 down, 4 left.
package com.github.nisrulz.sensey

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import kotlin.math.abs

class TouchTypeDetector(context: Context, val listener: TouchTypListener) : GestureDetector.SimpleOnGestureListener() {
    interface TouchTypListener {
        fun onTwoFingerSingleTap()
        fun onThreeFingerSingleTap()
        fun onDoubleTap()
        fun onScroll(scrollDirection: Int)
        fun onSwipe(swipeDirection: Int)
        fun onLongPress()
        fun onSingleTap()
    }

    private val detector = GestureDetector(context, this)

    fun onTouchEvent(event: MotionEvent) = detector.onTouchEvent(event)

    override fun onSingleTapConfirmed(e: MotionEvent) = true.also { listener.onSingleTap() }

    override fun onDoubleTap(e: MotionEvent) = true.also { listener.onDoubleTap() }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, dx: Float, dy: Float) =
        true.also { listener.onScroll(if (abs(dx) > abs(dy)) (if (dx < 0) 2 else 4) else if (dy < 0) 3 else 1) }
}
