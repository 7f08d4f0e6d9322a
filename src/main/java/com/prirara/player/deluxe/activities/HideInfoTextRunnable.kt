/*
 * Hides the activity's infoText once timeToHide has passed. If the deadline is still ahead, it
 * reposts itself for the remaining milliseconds.
 */
package com.prirara.player.deluxe.activities

import android.os.Handler
import android.view.View
import android.widget.TextView
import com.prirara.player.deluxe.R

class HideInfoTextRunnable(val activity: OutSidePlayerActivity) : Runnable {
    override fun run() {
        // The deadline is read on every run, so a later deadline set by a newer gesture delays the
        // hide.
        val left = activity.timeToHide - System.currentTimeMillis()
        if (left > 0) {
            Handler().postDelayed(this, left)
            return
        }
        val infoText = activity.findViewById<TextView>(R.id.infoText)
        infoText.visibility = View.GONE
    }
}
