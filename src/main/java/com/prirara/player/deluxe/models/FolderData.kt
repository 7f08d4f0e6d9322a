/*
 * A named group collecting videos; the name may be null.
 */
package com.prirara.player.deluxe.models

import com.prirara.player.deluxe.database.entities.Video

class FolderData(var name: String?) {
    val videos = ArrayList<Video>()
}
