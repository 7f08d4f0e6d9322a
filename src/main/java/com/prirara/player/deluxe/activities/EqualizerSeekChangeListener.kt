/*
 * Turns movement of the five equalizer seek bars into band levels on the service player. It picks
 * the band by the bar's view id and maps progress 0–100 linearly onto the player's MIN..MAX range.
 */
package com.prirara.player.deluxe.activities

import android.widget.SeekBar
import com.prirara.player.deluxe.R
import com.prirara.player.deluxe.background.PlayerService

class EqualizerSeekChangeListener : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // fromUser is not checked, so progress set by code also writes band levels. Ids other than
        // seek1 to seek5 are ignored.
        when (seekBar.id) {
            R.id.seek1 -> {
                val player = PlayerService.player!!
                // This reverses the preset listener's mapping: progress 60 with MIN -1500 and MAX
                // 1500 gives -1500 + 3000*60/100 = 300.
                player.setBandLevel(
                    0,
                    (player.MIN + (player.MAX - player.MIN) * progress / 100).toShort()
                )
            }
            R.id.seek2 -> {
                val player = PlayerService.player!!
                player.setBandLevel(
                    1,
                    (player.MIN + (player.MAX - player.MIN) * progress / 100).toShort()
                )
            }
            R.id.seek3 -> {
                val player = PlayerService.player!!
                player.setBandLevel(
                    2,
                    (player.MIN + (player.MAX - player.MIN) * progress / 100).toShort()
                )
            }
            R.id.seek4 -> {
                val player = PlayerService.player!!
                player.setBandLevel(
                    3,
                    (player.MIN + (player.MAX - player.MIN) * progress / 100).toShort()
                )
            }
            R.id.seek5 -> {
                val player = PlayerService.player!!
                player.setBandLevel(
                    4,
                    (player.MIN + (player.MAX - player.MIN) * progress / 100).toShort()
                )
            }

        }
    }

    /**
     * Levels are already applied on every progress change, so touch start and stop need no
     * handling.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }
}
