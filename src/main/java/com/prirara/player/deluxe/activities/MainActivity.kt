/*
 * Entry screen: asks for storage read permission, scans MediaStore videos into the database once
 * it is granted, and puts the folder list into the content area. Back closes an open video list
 * before it leaves the activity.
 */
package com.prirara.player.deluxe.activities

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import com.prirara.player.deluxe.application.App
import com.prirara.player.deluxe.database.helper.MediaHelper
import com.prirara.player.deluxe.fragments.FoldersFragment

class MainActivity : FragmentActivity() {
    /**
     * Set elsewhere while a folder's videos are showing; onBackPressed reads it to choose between
     * closing them and leaving.
     */
    var isVideosOpen = false
    var position = -1
    private val folders = FoldersFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (checkSelfPermission(READ_EXTERNAL_STORAGE) == PERMISSION_GRANTED) showFolders(true)
        else requestPermissions(arrayOf(READ_EXTERNAL_STORAGE), 0)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result, as from a cancelled request, counts as denied, so the folder list is
        // shown without a scan.
        showFolders(grantResults.firstOrNull() == PERMISSION_GRANTED)
    }

    private fun showFolders(granted: Boolean) {
        if (granted) MediaHelper((application as App).daoSession).scan(this)
        supportFragmentManager.beginTransaction().replace(android.R.id.content, folders).commitNow()
    }

    override fun onBackPressed() = if (isVideosOpen) folders.closeVideos() else super.onBackPressed()
}
