/*
 * Copies MediaStore's external video list into the local VIDEO table, adding only paths not stored
 * yet, so repeated scans never duplicate rows.
 */
package com.prirara.player.deluxe.database.helper

import android.content.Context
import android.provider.MediaStore.Video.Media
import com.prirara.player.deluxe.database.entities.DaoSession
import com.prirara.player.deluxe.database.entities.Video

class MediaHelper(val daoSession: DaoSession) {
    val videos: List<Video>
        get() = daoSession.videoDao.loadAll()

    fun scan(context: Context) {
        // add returns false for a path already known, including a path repeated within the same
        // query.
        val known = videos.map { it.data }.toHashSet()
        context.contentResolver.query(Media.EXTERNAL_CONTENT_URI, arrayOf(Media.DATA, Media.DISPLAY_NAME), null, null, null)?.use {
            while (it.moveToNext())
                if (known.add(it.getString(0))) daoSession.videoDao.insert(Video(null, it.getString(1), it.getString(0)))
        }
    }
}
