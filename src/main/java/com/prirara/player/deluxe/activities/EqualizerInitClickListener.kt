/*
 * Click listener whose only effect is writing an error-level log entry.
 */
package com.prirara.player.deluxe.activities

import android.util.Log
import android.view.View

object EqualizerInitClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        Log.e("AB", "INIT")
    }

}
