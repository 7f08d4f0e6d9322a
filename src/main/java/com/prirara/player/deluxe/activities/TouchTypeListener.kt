/*
 * Maps gestures from the sensey touch detector onto OutSidePlayerActivity. A double tap toggles
 * playback, and a single tap shows or hides the controller. Scrolls either seek by 1000 ms or
 * change brightness or volume, and each scroll shows its new value in infoText, which
 * HideInfoTextRunnable hides after hideTimeout. All state is read from and written to the
 * activity's fields. Gestures are ignored while the equalizer, screen lock or sheet flag is set,
 * and taps and scrolls are also ignored while the activity is scaling.
 */
package com.prirara.player.deluxe.activities

import android.os.Handler
import android.view.View
import android.widget.TextView
import com.github.nisrulz.sensey.TouchTypeDetector
import com.prirara.player.deluxe.R
import com.prirara.player.deluxe.background.PlayerService

class TouchTypeListener(val activity: OutSidePlayerActivity) : TouchTypeDetector.TouchTypListener {
    override fun onTwoFingerSingleTap() {
    }

    override fun onThreeFingerSingleTap() {
    }

    override fun onDoubleTap() {
        // The same blocking checks appear in each active handler, so a new gesture needs them too.
        if (activity.isEqualizerOpen || activity.isScreenLocked || activity.isSheetOpen)
            return
        if (activity.isScaling)
            return
        activity.playPause(null)
    }

    override fun onScroll(scrollDirection: Int) {
        if (activity.isEqualizerOpen || activity.isScreenLocked || activity.isSheetOpen)
            return
        if (activity.isScaling)
            return

        when (scrollDirection) {
            // After seeking, the new playback position is shown as formatted time.
            4 -> { // Seek back
                val player = PlayerService.player!!
                player.rewind(1000)
                val infoText = activity.findViewById<TextView>(R.id.infoText)
                infoText.text = activity.milliToTime(player.currentPosition())
            }
            1 -> { // Brightness or volume up
                // isLeftTouch decides whether a vertical scroll adjusts brightness or volume.
                if (activity.isLeftTouch) {
                    // Each event moves brightness by 1.5 percentage points, clamped at 1; for
                    // example, 0.99 becomes 1.005 and is then capped at 1.
                    activity.currentBrightness += 0.015f
                    if (activity.currentBrightness > 1f)
                        activity.currentBrightness = 1f
                    activity.screenBrightness()
                    val infoText = activity.findViewById<TextView>(R.id.infoText)
                    // Shown as a truncated whole percent, so 0.505 displays as "Brightness 50".
                    infoText.text =
                        "Brightness " + (activity.currentBrightness * 100).toInt().toString()
                } else {
                    val infoText = activity.findViewById<TextView>(R.id.infoText)
                    // volume(true) raises the volume, and its return value is what the text shows.
                    infoText.text = "Volume " + activity.volume(true)
                }
            }
            2 -> { // Seek forward
                val player = PlayerService.player!!
                player.forward(1000)
                val infoText = activity.findViewById<TextView>(R.id.infoText)
                infoText.text = activity.milliToTime(player.currentPosition())
            }
            3 -> { // Brightness or volume down
                if (activity.isLeftTouch) {
                    activity.currentBrightness -= 0.015f
                    // Clamped at 0 so repeated downward scrolls cannot go negative.
                    if (activity.currentBrightness < 0f)
                        activity.currentBrightness = 0f
                    activity.screenBrightness()
                    val infoText = activity.findViewById<TextView>(R.id.infoText)
                    infoText.text =
                        "Brightness " + (activity.currentBrightness * 100).toInt().toString()
                } else {
                    val infoText = activity.findViewById<TextView>(R.id.infoText)
                    infoText.text = "Volume " + activity.volume(false)
                }
            }

        }
        // Every scroll event moves the hide deadline out; the text stays until it has passed.
        activity.timeToHide = System.currentTimeMillis() + activity.hideTimeout
        val infoText = activity.findViewById<TextView>(R.id.infoText)
        infoText.visibility = View.VISIBLE
        // Each scroll posts a new runnable. Several can be pending at once, and each one checks
        // the shared deadline before hiding.
        Handler().postDelayed(HideInfoTextRunnable(activity), 1000)

    }

    override fun onSwipe(swipeDirection: Int) {
    }

    override fun onLongPress() {
        if (activity.isEqualizerOpen || activity.isScreenLocked || activity.isSheetOpen)
            return
    }

    override fun onSingleTap() {
        if (activity.isEqualizerOpen || activity.isScreenLocked || activity.isSheetOpen)
            return
        if (activity.isScaling)
            return
        // A tap marked by isButton is swallowed once and the flag is cleared, so only the next
        // plain tap toggles the controller.
        if (activity.isButton) {
            activity.isButton = false
            return
        }
        // Refreshing the deadline first gives a newly shown controller a full hideTimeout.
        activity.timeToHide = System.currentTimeMillis() + activity.hideTimeout
        if (!activity.isControllerShowing) {
            activity.showController()
        } else {
            activity.hideControllerInstantly()
        }
    }
}
