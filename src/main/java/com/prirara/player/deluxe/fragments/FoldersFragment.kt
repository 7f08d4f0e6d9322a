/*
 * Shows the stored videos grouped into folders, with a search box that filters either the folder
 * list or the videos of the open folder. onCreateView wires two FolderAdapter instances to their
 * RecyclerViews and builds the folder list through updateViews. showVideos and closeVideos toggle
 * the video list and record the open folder in MainActivity's isVideosOpen and position. search
 * reads that shared state to decide which list to filter.
 */
package com.prirara.player.deluxe.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import com.prirara.player.deluxe.R
import com.prirara.player.deluxe.activities.MainActivity
import com.prirara.player.deluxe.adapters.FolderAdapter
import com.prirara.player.deluxe.application.App
import com.prirara.player.deluxe.database.entities.Video
import com.prirara.player.deluxe.database.helper.MediaHelper
import com.prirara.player.deluxe.models.FolderData

class FoldersFragment : Fragment() {

    private lateinit var layout: View
    private lateinit var mediaFiles: List<Video>
    private lateinit var folders: ArrayList<FolderData>
    private lateinit var mediaHelper: MediaHelper
    private lateinit var folderAdapter: FolderAdapter
    private lateinit var videoAdapter: FolderAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        layout = inflater.inflate(R.layout.fragment_folders, container, false)
        try {
            activity!!.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        } catch (ignored: Exception) { }
        mediaHelper = MediaHelper((activity!!.application as App).daoSession)
        try {
            folderAdapter = FolderAdapter(0, this, activity as MainActivity, mediaHelper)
            videoAdapter = FolderAdapter(1, this, activity as MainActivity, mediaHelper)
            layout.findViewById<RecyclerView>(R.id.foldersContainer).adapter = folderAdapter
            layout.findViewById<RecyclerView>(R.id.videosContainer).adapter = videoAdapter
            // updateViews must run after both adapters exist, because it calls
            // folderAdapter.setFolders and fills the lateinit folders read just below.
            updateViews()
            folderAdapter.setFolders(folders)
            folderAdapter.notifyDataSetChanged()
            layout.findViewById<EditText>(R.id.search).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }

                override fun afterTextChanged(s: Editable) {
                    // An emptied box maps to null, so clearing the text restores the unfiltered
                    // list instead of filtering by an empty string.
                    if (s.isNotEmpty()) search(s.toString()) else search(null)
                }
            })
        } catch (ignored: Exception) { }
        return layout
    }

    /**
     * Matching is a case-insensitive substring test, so "cam" keeps a folder named "Camera". A
     * position of -1 means no folder is recorded, and nothing is filtered.
     */
    fun search(search: String?) {
        if (search == null) {
            if (!(activity as MainActivity).isVideosOpen) {
                folderAdapter.setFolders(folders)
                folderAdapter.notifyDataSetChanged()
            } else {
                if ((activity as MainActivity).position != -1) {
                    // The position indexes folders, so it stays valid only while folders keeps the
                    // order it had when showVideos recorded it.
                    videoAdapter.setFolderVideos(folders[(activity as MainActivity).position].videos)
                }
            }
        } else {
            if (!(activity as MainActivity).isVideosOpen) {
                folderAdapter.setFolders(folders
                        .filter { it.name!!.toLowerCase().contains(search.toLowerCase()) }
                        .toCollection(ArrayList()))
                folderAdapter.notifyDataSetChanged()
            } else {
                if ((activity as MainActivity).position != -1) {
                    videoAdapter.setFolderVideos(folders[(activity as MainActivity).position]
                            .videos
                            .filter { it.name.toLowerCase().contains(search.toLowerCase()) }
                            .toCollection(ArrayList()))
                }
            }
        }
    }

    // Groups the videos by the name of their parent directory.
    fun updateViews() {
        // Videos with the same parent name are merged even when their full paths differ. Folders
        // keep the order in which their first video appears.
        mediaFiles = mediaHelper.videos
        folders = ArrayList()
        for (mediaFile in mediaFiles) {
            var inList = false
            // Takes the second-to-last path segment. For example, "/sdcard/Movies/clip.mp4" splits
            // into ["", "sdcard", "Movies", "clip.mp4"], size 4, so index 2 gives "Movies".
            val name = mediaFile.data!!.split("/")[mediaFile.data!!.split("/").size - 2]
            var index = -1
            var i = 0
            // A linear scan of the folders built so far, so grouping takes time proportional to
            // videos times folders.
            for (folder in folders) {
                if (folder.name == name) {
                    index = i
                    inList = true
                    break
                }
                i++
            }
            if (!inList) {
                val folder = FolderData(name)
                folder.videos.add(mediaFile)
                folders.add(folder)
            } else {
                if (index != -1) folders[index].videos.add(mediaFile)
            }
        }
        folderAdapter.setFolders(folders)
    }

    /**
     * The stored position comes from folders.indexOf, which finds the first entry equal to
     * folderData.
     */
    fun showVideos(folderData: FolderData, position: Int) {
        val videos = layout.findViewById<View>(R.id.videosContainer)
        videos.visibility = View.VISIBLE
        videoAdapter.setFolderVideos(folderData.videos)
        (activity as MainActivity).isVideosOpen = true
        (activity as MainActivity).position = folders.indexOf(folderData)
    }

    /**
     * Resetting position to -1 makes later searches filter folders again rather than a folder's
     * videos.
     */
    fun closeVideos() {
        val videos = layout.findViewById<View>(R.id.videosContainer)
        videos.visibility = View.GONE
        (activity as MainActivity).isVideosOpen = false
        (activity as MainActivity).position = -1
    }
}
