/*
 * Robolectric tests drive both activities end to end. One fills MediaStore and checks scanning,
 * folder grouping, search and back. The other gives the player screen media info from
 * ShadowMediaPlayer and touch gestures, then sets equalizer parameters and checks the bars and
 * bass gauge. Helpers advance the main looper, so posted work and gesture timeouts run.
 */
package com.prirara.player.deluxe

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.content.ContentValues
import android.content.Intent
import android.media.audiofx.Equalizer
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore.Video.Media
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.prirara.player.deluxe.activities.MainActivity
import com.prirara.player.deluxe.activities.OutSidePlayerActivity
import com.prirara.player.deluxe.background.PlayerService
import com.tenclouds.gaugeseekbar.GaugeSeekBar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs main-looper tasks that come due within ms, advancing the clock, such as the
     * controller's hide timer.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun foldersListSearchOpenAndClose() {
        // The device's part: its videos in MediaStore.
        for (folder in listOf("Movies", "DCIM/Camera", "DCIM/Movies"))
            app.contentResolver.insert(Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
                put(Media.RELATIVE_PATH, folder)
                put(Media.DISPLAY_NAME, "v.mp4")
            })
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE)
        // Started twice, it scans twice and adds nothing twice.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().recreate().get()
        val folders = activity.findViewById<RecyclerView>(R.id.foldersContainer)
        val videos = activity.findViewById<RecyclerView>(R.id.videosContainer)
        val search = activity.findViewById<TextView>(R.id.search)
        idle()
        // Movies and DCIM/Movies share the folder name Movies, so they should form one entry of
        // two videos.
        assertEquals("Movies (2)", (folders.getChildAt(0) as TextView).text.toString())
        search.text = "cam"
        idle()
        // With "cam" as the filter, the first row is the Camera folder.
        folders.getChildAt(0).performClick()
        search.text = "x"
        idle()
        assertEquals(0, videos.childCount)
        // Opened from a filtered list, the folder is found again in the full one.
        search.text = ""
        idle()
        assertEquals(1, videos.childCount)
        videos.getChildAt(0).performClick()
        // The started intent's Uri ends in Camera/v.mp4, so the second-to-last segment names the
        // folder.
        assertEquals("Camera", shadowOf(activity).nextStartedActivity.data!!.pathSegments.takeLast(2)[0])
        activity.onBackPressed()
        // isVideosOpen routes back to closing the video list instead of finishing the activity.
        assertEquals(View.GONE, videos.visibility)
    }

    /**
     * Down, one move and up, 20 ms apart; equal start and end points make a tap, and otherwise the
     * move is one scroll.
     */
    private fun touch(view: View, x: Float, y: Float, toX: Float = x, toY: Float = y) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, toX, toY, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, toX, toY, 0))
        idle()
    }

    private fun doubleTapPlays(screen: View): Boolean {
        touch(screen, 100f, 200f)
        idle(100)
        touch(screen, 100f, 200f)
        return PlayerService.player!!.isPlaying
    }

    @Test
    fun playerGesturesAndEqualizer() {
        // The device has the video, ten minutes long; another app opens it.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(600_000, 0) }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("file:///sd/a.mp4"))
        val activity = Robolectric.buildActivity(OutSidePlayerActivity::class.java, intent).setup().get()
        val player = PlayerService.player!!
        val screen = activity.window.decorView
        val info = activity.findViewById<TextView>(R.id.infoText)
        // onCreate starts playback, so the first double tap should pause it.
        assertEquals(false, doubleTapPlays(screen))
        // Back past the start, then forward twice.
        touch(screen, 300f, 200f, toX = 100f)
        touch(screen, 100f, 200f, toX = 300f)
        touch(screen, 100f, 200f, toX = 300f)
        assertEquals("0:01", info.text.toString())
        idle(activity.hideTimeout)
        // The rewind clamps at 0 in Player.rewind, so the two forward drags should reach 2000 ms;
        // after hideTimeout the info text is hidden.
        assertEquals(listOf(2000, View.GONE), listOf(player.currentPosition(), info.visibility))
        assertEquals(true, doubleTapPlays(screen))
        // x 50 lies in the left half, so isLeftTouch marks this upward drag as a brightness
        // change.
        touch(screen, 50f, 300f, toY = 100f)
        assertEquals("Brightness 51", info.text.toString())
        touch(screen, 100f, 200f)
        idle(300)
        // A single tap is confirmed only after the double-tap window passes, hence the 300 ms
        // wait.
        assertEquals(true, activity.findViewById<View>(R.id.controller).isShown)
        activity.findViewById<View>(R.id.lock).performClick()
        // While locked, the double tap should leave playback running.
        assertEquals(true, doubleTapPlays(screen))

        // The device's effects: a level range, two presets, their levels, a bass strength.
        val equalizer = player.equalizer
        equalizer.setParameter(intArrayOf(Equalizer.PARAM_LEVEL_RANGE), shortArrayOf(-1500, 1500))
        equalizer.setParameter(intArrayOf(7), shortArrayOf(2)) // PARAM_NUM_PRESETS, private
        shortArrayOf(300, 0, -1500, 1500, 600).forEachIndexed { band, level -> equalizer.setBandLevel(band.toShort(), level) }
        player.bassBoost.setStrength(250)
        activity.findViewById<View>(R.id.equalizerButton).performClick()
        // The second preset's button; the bars then show the levels set above.
        activity.findViewById<LinearLayout>(R.id.presets).getChildAt(1).performClick()
        val bars = listOf(R.id.seek1, R.id.seek2, R.id.seek3, R.id.seek4, R.id.seek5).map { activity.findViewById<SeekBar>(it) }
        // Each bar shows its level's share of the range in percent: 300 gives (300 + 1500) / 3000
        // = 60%.
        assertEquals(listOf(60, 50, 0, 100, 70), bars.map { it.progress })
        idle()
        touch(bars[2], 10f, bars[2].height / 4f)
        // Bar value 75 maps back to -1500 + 0.75 × 3000 = 750 millibels.
        assertEquals(listOf(75, 750), listOf(bars[2].progress, equalizer.getBandLevel(2).toInt()))
        activity.findViewById<GaugeSeekBar>(R.id.seek6).progressChangedCallback(0.5f)
        // Half the gauge should give strength 500.
        assertEquals(500, player.bassBoost.roundedStrength.toInt())
    }
}
