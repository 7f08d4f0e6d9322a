package com.prirara.player.deluxe.database.entities

// A video in MediaStore: its display name, and its file's path in data.
class Video(var id: Long? = null, var name: String = "", var data: String? = null)
