/*
 * Scales a fraction by 1000, rounds it, and sets that as the service player's bass strength.
 */
package com.prirara.player.deluxe.activities

import com.prirara.player.deluxe.background.PlayerService

object BassStrengthSetter : (Float) -> Unit {
    override fun invoke(fraction: Float) {
        val player = PlayerService.player!!
        player.setBassStrength(Math.round(fraction * 1000))
    }
}
