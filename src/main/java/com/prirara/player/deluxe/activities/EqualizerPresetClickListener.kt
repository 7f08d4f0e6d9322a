/*
 * Applies an equalizer preset when clicked, then reads the resulting levels back so that the five
 * vertical seek bars and the bass gauge in rootView show what the player now uses.
 */
package com.prirara.player.deluxe.activities

import android.view.View
import com.prirara.player.deluxe.R
import com.prirara.player.deluxe.background.PlayerService
import com.prirara.player.deluxe.utils.VerticalSeekBar
import com.tenclouds.gaugeseekbar.GaugeSeekBar

class EqualizerPresetClickListener(val preset: Int, val rootView: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        val player = PlayerService.player!!
        val equalizer = player.equalizer
        equalizer.usePreset(preset.toShort())
        // Each band level becomes a 0–100 position within the player's MIN..MAX span; for example,
        // MIN -1500, MAX 1500 and level 300 give 1800*100/3000 = 60.
        val seek1P = ((equalizer.getBandLevel(0) - player.MIN) * 100) / (player.MAX - player.MIN)
        val seek2P = ((equalizer.getBandLevel(1) - player.MIN) * 100) / (player.MAX - player.MIN)
        val seek3P = ((equalizer.getBandLevel(2) - player.MIN) * 100) / (player.MAX - player.MIN)
        val seek4P = ((equalizer.getBandLevel(3) - player.MIN) * 100) / (player.MAX - player.MIN)
        val seek5P = ((equalizer.getBandLevel(4) - player.MIN) * 100) / (player.MAX - player.MIN)
        rootView.findViewById<VerticalSeekBar>(R.id.seek1).setProgress(seek1P)
        rootView.findViewById<VerticalSeekBar>(R.id.seek2).setProgress(seek2P)
        rootView.findViewById<VerticalSeekBar>(R.id.seek3).setProgress(seek3P)
        rootView.findViewById<VerticalSeekBar>(R.id.seek4).setProgress(seek4P)
        rootView.findViewById<VerticalSeekBar>(R.id.seek5).setProgress(seek5P)
        // The bass strength is divided by 1000, which reverses the scaling in BassStrengthSetter.
        rootView.findViewById<GaugeSeekBar>(R.id.seek6).setProgress(player.bassBoost.roundedStrength.toFloat() / 1000)
    }
}
