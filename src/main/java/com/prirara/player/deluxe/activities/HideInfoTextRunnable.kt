package com.prirara.player.deluxe.activities

import android.view.View
import android.widget.TextView
import com.prirara.player.deluxe.R

class HideInfoTextRunnable(val activity: OutSidePlayerActivity) : Runnable {
    override fun run() {
        // Hides unconditionally, without checking timeToHide or whether a later gesture showed the
        // text again.
        val infoText = activity.findViewById<TextView>(R.id.infoText)
        infoText.visibility = View.GONE
    }
}
