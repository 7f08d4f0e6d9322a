/*
 * Full-screen player for a Uri handed in by an intent: it swaps a new player into PlayerService's
 * slot, starts it and gives it the surface for video. Each touch first records the half of the
 * screen it began in and whether a second finger is down, then goes to the gesture detector, whose
 * listener reads these flags. Controls hide by the deadline in timeToHide, and the equalizer panel
 * builds five band bars and preset buttons over the player's effects.
 */
package com.prirara.player.deluxe.activities

import android.app.Activity
import android.media.AudioManager
import android.os.Bundle
import android.provider.Settings
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.github.nisrulz.sensey.TouchTypeDetector
import com.prirara.player.deluxe.R
import com.prirara.player.deluxe.background.Player
import com.prirara.player.deluxe.background.PlayerService
import com.prirara.player.deluxe.utils.VerticalSeekBar
import com.tenclouds.gaugeseekbar.GaugeSeekBar

class OutSidePlayerActivity : Activity() {
    var isEqualizerOpen = false
    var isScreenLocked = false
    var isSheetOpen = false
    var isScaling = false
    var isButton = false
    var isLeftTouch = false
    var isControllerShowing = false
    var currentBrightness = 0f
    var timeToHide = 0L
    val hideTimeout = 3000L
    /**
     * Lazy, so the detector and its listener are built on the first touch, once the activity
     * exists.
     */
    private val touchTypeDetector by lazy { TouchTypeDetector(this, TouchTypeListener(this)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player)
        // Releases the previous player before its slot is overwritten.
        PlayerService.player?.release()
        val player = Player(this, intent.data!!)
        PlayerService.player = player
        player.start()
        findViewById<SurfaceView>(R.id.surface).holder.addCallback(player)
        // The system setting runs 0..255 and window brightness 0..1, so the default 128 becomes
        // about 0.5.
        currentBrightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, 128) / 255f
        findViewById<View>(R.id.equalizer).setOnClickListener(EqualizerInitClickListener)
        // withIndex pairs bands 0..4 with the bar ids; width 0 with weight 1 splits the row
        // evenly, and -1 fills its height.
        for ((band, id) in intArrayOf(R.id.seek1, R.id.seek2, R.id.seek3, R.id.seek4, R.id.seek5).withIndex())
            findViewById<LinearLayout>(R.id.bands).addView(VerticalSeekBar(this, null).apply {
                this.id = id
                setOnSeekBarChangeListener(EqualizerSeekChangeListener())
            }, band, LinearLayout.LayoutParams(0, -1, 1f))
        findViewById<GaugeSeekBar>(R.id.seek6).progressChangedCallback = BassStrengthSetter
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Set only on ACTION_DOWN, so a drag keeps the side it began on; on a 1080-wide screen x
        // 539 counts as left.
        if (ev.action == MotionEvent.ACTION_DOWN) isLeftTouch = ev.x < window.decorView.width / 2
        // A second finger makes a pinch.
        isScaling = ev.pointerCount > 1
        touchTypeDetector.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    fun playPause(view: View?) {
        if (view != null) isButton = true
        val player = PlayerService.player!!
        if (player.isPlaying) player.pause() else player.start()
    }

    // The guards swallow the tap that locks, isButton the one that unlocks.
    fun lock(view: View) {
        // True only when this call unlocks.
        isButton = isScreenLocked
        isScreenLocked = !isScreenLocked
        hideControllerInstantly()
    }

    fun openEqualizer(view: View) {
        val panel = findViewById<View>(R.id.equalizer)
        panel.visibility = View.VISIBLE
        isEqualizerOpen = true
        val presets = findViewById<LinearLayout>(R.id.presets)
        val equalizer = PlayerService.player!!.equalizer
        // Buttons are built on the first opening only, so reopening adds no duplicates.
        if (presets.childCount == 0) for (preset in 0 until equalizer.numberOfPresets)
            presets.addView(Button(this).apply {
                text = equalizer.getPresetName(preset.toShort())
                setOnClickListener(EqualizerPresetClickListener(preset, panel))
            })
    }

    override fun onBackPressed() {
        if (!isEqualizerOpen) return super.onBackPressed()
        findViewById<View>(R.id.equalizer).visibility = View.GONE
        isEqualizerOpen = false
    }

    /**
     * For example, 125000 ms gives 2 minutes and 5 seconds, "2:05".
     */
    fun milliToTime(ms: Int) = "%d:%02d".format(ms / 60000, ms / 1000 % 60)

    fun screenBrightness() {
        window.attributes = window.attributes.apply { screenBrightness = currentBrightness }
    }

    fun volume(up: Boolean) = (getSystemService(AUDIO_SERVICE) as AudioManager).run {
        adjustStreamVolume(AudioManager.STREAM_MUSIC, if (up) AudioManager.ADJUST_RAISE else AudioManager.ADJUST_LOWER, 0)
        getStreamVolume(AudioManager.STREAM_MUSIC)
    }

    fun showController() {
        findViewById<View>(R.id.controller).visibility = View.VISIBLE
        isControllerShowing = true
        hideWhenDue()
    }

    private fun hideWhenDue() {
        val left = timeToHide - System.currentTimeMillis()
        // Reposts itself for the time left, so moving timeToHide later delays hiding without
        // cancelling earlier posts; a deadline already past, 0 included, hides at once.
        if (left > 0) window.decorView.postDelayed(::hideWhenDue, left) else hideControllerInstantly()
    }

    fun hideControllerInstantly() {
        findViewById<View>(R.id.controller).visibility = View.GONE
        isControllerShowing = false
    }

    override fun onDestroy() {
        // isFinishing is false for a destroy that recreates the activity, so only leaving releases
        // the player here.
        if (isFinishing) PlayerService.player?.release()
        super.onDestroy()
    }
}
