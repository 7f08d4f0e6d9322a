/*
 * Keeps one shared MediaPlayer in a global slot, so activities reach the same playback and
 * effects. Construction loads and prepares the source synchronously, then attaches an equalizer
 * and a bass boost to the audio session; video is drawn once a surface exists.
 */
package com.prirara.player.deluxe.background

import android.content.Context
import android.media.MediaPlayer
import android.media.audiofx.BassBoost
import android.media.audiofx.Equalizer
import android.net.Uri
import android.view.SurfaceHolder

object PlayerService {
    var player: Player? = null
}

// Plays the Uri with an equalizer and a bass boost.
class Player(context: Context, uri: Uri) : MediaPlayer(), SurfaceHolder.Callback {
    init {
        setDataSource(context, uri)
        prepare()
    }

    val equalizer = Equalizer(0, audioSessionId).apply { enabled = true }
    val bassBoost = BassBoost(0, audioSessionId).apply { enabled = true }
    /**
     * Band level bounds in millibels, such as -1500 and 1500, read from the effect on each access.
     */
    val MIN get() = equalizer.bandLevelRange[0].toInt()
    val MAX get() = equalizer.bandLevelRange[1].toInt()

    fun setBandLevel(band: Short, level: Short) = equalizer.setBandLevel(band, level)

    fun setBassStrength(strength: Int) = bassBoost.setStrength(strength.toShort())

    fun currentPosition() = getCurrentPosition()

    /**
     * Clamped at 0: rewinding 10000 ms from 3000 ms seeks to 0.
     */
    fun rewind(ms: Int) = seekTo(maxOf(0, currentPosition() - ms))

    fun forward(ms: Int) = seekTo(minOf(duration, currentPosition() + ms))

    override fun surfaceCreated(holder: SurfaceHolder) = setDisplay(holder)

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {}
}
