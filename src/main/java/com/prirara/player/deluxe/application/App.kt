/*
 * Opens a private SQLite file, creates the VIDEO table if it is absent, and keeps one DaoSession
 * for the app's lifetime, read by MainActivity through the application object.
 */
package com.prirara.player.deluxe.application

import android.app.Application
import com.prirara.player.deluxe.database.entities.DaoMaster
import com.prirara.player.deluxe.database.entities.DaoSession
import com.prirara.player.deluxe.database.entities.VideoDao
import org.greenrobot.greendao.database.StandardDatabase

class App : Application() {
    lateinit var daoSession: DaoSession

    override fun onCreate() {
        super.onCreate()
        val db = StandardDatabase(openOrCreateDatabase("videos.db", MODE_PRIVATE, null))
        VideoDao.createTable(db)
        daoSession = DaoMaster(db).newSession()
    }
}
