/*
 * Runs app setup during start-up through a ContentProvider, whose onCreate the platform calls
 * before Application.onCreate. Its data methods do nothing and return null or zero.
 */
package com.ralravio.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.StrictMode
import app.prefs.AppPrefs

class InitProvider : ContentProvider() {
    override
    fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override
    fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override
    fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    override
    fun getType(uri: Uri): String? = null

    override
    fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override
    fun onCreate(): Boolean {
        // A VmPolicy built with no detections replaces the current VM policy, so no VM violations
        // are reported.
        val policy = StrictMode.VmPolicy.Builder()
            .build()
        StrictMode.setVmPolicy(policy)
        // AppPrefs gets its private "photo_recovery" preferences here, before Application.onCreate
        // runs.
        AppPrefs.setSharedPreferences(context!!.getSharedPreferences("photo_recovery", Context.MODE_PRIVATE))
        context!!.applicationContext
        return true
    }
}
