/*
 * Maps the Video entity to the VIDEO table through GreenDAO's base classes. DaoMaster registers
 * VideoDao at schema version 1, and each new session clones that config with its own identity
 * scope. VideoDao moves entities to and from cursors and statements by column position: 0 is _id,
 * 1 is NAME and 2 is DATA.
 */
package com.prirara.player.deluxe.database.entities

import android.database.Cursor
import android.database.sqlite.SQLiteStatement
import org.greenrobot.greendao.AbstractDao
import org.greenrobot.greendao.AbstractDaoMaster
import org.greenrobot.greendao.AbstractDaoSession
import org.greenrobot.greendao.Property
import org.greenrobot.greendao.database.Database
import org.greenrobot.greendao.database.DatabaseStatement
import org.greenrobot.greendao.database.StandardDatabaseStatement
import org.greenrobot.greendao.identityscope.IdentityScopeType
import org.greenrobot.greendao.internal.DaoConfig

// As GreenDAO's generator writes them for Video.
class DaoMaster(db: Database) : AbstractDaoMaster(db, 1) {
    init {
        registerDaoClass(VideoDao::class.java)
    }

    override fun newSession() = newSession(IdentityScopeType.Session)

    override fun newSession(type: IdentityScopeType) = DaoSession(db, type, daoConfigMap)
}

class DaoSession(db: Database, type: IdentityScopeType, daoConfigMap: Map<Class<out AbstractDao<*, *>>, DaoConfig>) :
    AbstractDaoSession(db) {
    /**
     * The clone keeps this session's identity scope apart from the master's shared config.
     */
    val videoDao = VideoDao(daoConfigMap.getValue(VideoDao::class.java).clone().apply { initIdentityScope(type) }, this)
}

class VideoDao(config: DaoConfig, daoSession: DaoSession) : AbstractDao<Video, Long>(config, daoSession) {
    object Properties {
        @JvmField val Id = Property(0, Long::class.java, "id", true, "_id")
        @JvmField val Name = Property(1, String::class.java, "name", false, "NAME")
        @JvmField val Data = Property(2, String::class.java, "data", false, "DATA")
    }

    override fun readEntity(cursor: Cursor, offset: Int) = Video().also { readEntity(cursor, it, offset) }

    /**
     * offset is where this entity's columns start in the cursor row, so the fields are read at
     * offset, offset+1 and offset+2.
     */
    override fun readEntity(cursor: Cursor, entity: Video, offset: Int) {
        entity.id = readKey(cursor, offset)
        entity.name = cursor.getString(offset + 1)
        entity.data = cursor.getString(offset + 2)
    }

    override fun readKey(cursor: Cursor, offset: Int) = cursor.getLong(offset)

    override fun bindValues(stmt: DatabaseStatement, entity: Video) {
        stmt.clearBindings()
        // Bind indices are 1-based; a null id leaves _id unbound so that AUTOINCREMENT assigns it,
        // and a null data leaves DATA NULL.
        entity.id?.let { stmt.bindLong(1, it) }
        stmt.bindString(2, entity.name)
        entity.data?.let { stmt.bindString(3, it) }
    }

    override fun bindValues(stmt: SQLiteStatement, entity: Video) = bindValues(StandardDatabaseStatement(stmt), entity)

    /**
     * Writes the new row id into the entity and returns it.
     */
    override fun updateKeyAfterInsert(entity: Video, rowId: Long) = rowId.also { entity.id = it }

    override fun getKey(entity: Video?) = entity?.id

    override fun hasKey(entity: Video) = entity.id != null

    override fun isEntityUpdateable() = true

    companion object {
        const val TABLENAME = "VIDEO"

        /**
         * IF NOT EXISTS lets App run this on every start without error.
         */
        fun createTable(db: Database) =
            db.execSQL("CREATE TABLE IF NOT EXISTS \"VIDEO\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"NAME\" TEXT NOT NULL ,\"DATA\" TEXT);")
    }
}
