package com.prirara.player.deluxe.database.entities

// A video in MediaStore: its name, and its file's path in data.
class Video(var id: Long? = null, var name: String = "", var data: String? = null)
