/*
 * Backs a RecyclerView of one-line text rows built from either FolderData or Video items, both
 * held in one list. Folder rows show the name and video count and pass taps to the fragment. Video
 * rows launch the player activity with a file Uri of the stored path.
 */
package com.prirara.player.deluxe.adapters

import android.content.Intent
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.prirara.player.deluxe.activities.MainActivity
import com.prirara.player.deluxe.activities.OutSidePlayerActivity
import com.prirara.player.deluxe.database.entities.Video
import com.prirara.player.deluxe.database.helper.MediaHelper
import com.prirara.player.deluxe.fragments.FoldersFragment
import com.prirara.player.deluxe.models.FolderData
import java.io.File

// Folders, a tap opens one; or a folder's videos, a tap plays one.
class FolderAdapter(val type: Int, val fragment: FoldersFragment, val activity: MainActivity, val mediaHelper: MediaHelper) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds either kind; onBindViewHolder checks each item's type and leaves items of any other
     * type unbound.
     */
    private var items: List<Any> = listOf()

    fun setFolders(folders: ArrayList<FolderData>) {
        items = folders
    }

    fun setFolderVideos(videos: ArrayList<Video>) {
        items = videos
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val text = holder.itemView as TextView
        val item = items[position]
        if (item is FolderData) {
            // For example, a folder Movies holding two videos reads "Movies (2)".
            text.text = "${item.name} (${item.videos.size})"
            text.setOnClickListener { fragment.showVideos(item, position) }
        } else if (item is Video) {
            text.text = item.name
            text.setOnClickListener {
                activity.startActivity(Intent(activity, OutSidePlayerActivity::class.java).setData(Uri.fromFile(File(item.data))))
            }
        }
    }
}
