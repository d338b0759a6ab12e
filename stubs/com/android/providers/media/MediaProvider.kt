/*
 * Stand-in for the system's media provider, which Robolectric does not have: the part of
 * MediaStore's videos that the app uses (see stubs/README.md). Rows live in an in-memory SQLite
 * table, and each row has a real file under the app's files folder, so what is written through
 * openFileDescriptor can be read back. The start command and the tests register it for
 * MediaStore.AUTHORITY.
 */
package com.android.providers.media

import android.app.PendingIntent
import android.app.RecoverableSecurityException
import android.app.RemoteAction
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore.Video.Media
import java.io.File
import java.io.FileNotFoundException

class MediaProvider : ContentProvider() {

    private lateinit var db: SQLiteDatabase

    /**
     * Rows of other apps that the user allowed this app to change.
     */
    private val writeGrants = mutableSetOf<Long>()

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL(
            "CREATE TABLE video (${Media._ID} INTEGER PRIMARY KEY AUTOINCREMENT, ${Media.DISPLAY_NAME} TEXT, " +
                "${Media.MIME_TYPE} TEXT, ${Media.RELATIVE_PATH} TEXT, ${Media.DATA} TEXT, " +
                "${Media.IS_PENDING} INTEGER NOT NULL DEFAULT 0, ${Media.SIZE} INTEGER NOT NULL DEFAULT 0, " +
                "${Media.DURATION} INTEGER NOT NULL DEFAULT 0, ${Media.DATE_ADDED} INTEGER, ${Media.OWNER_PACKAGE_NAME} TEXT)"
        )
        return true
    }

    override fun getType(uri: Uri): String? = rowOf(uri, Media.MIME_TYPE)

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val row = ContentValues(values ?: ContentValues())
        val relativePath = (row.getAsString(Media.RELATIVE_PATH) ?: "Movies").trimEnd('/') + "/"
        val name = row.getAsString(Media.DISPLAY_NAME) ?: "video_${System.nanoTime()}.mp4"
        val file = File(context!!.filesDir, "media/$relativePath$name")
        file.parentFile!!.mkdirs()
        file.createNewFile()
        row.put(Media.RELATIVE_PATH, relativePath)
        row.put(Media.DISPLAY_NAME, name)
        row.put(Media.DATA, file.absolutePath)
        if (!row.containsKey(Media.DATE_ADDED)) row.put(Media.DATE_ADDED, System.currentTimeMillis() / 1000)
        if (!row.containsKey(Media.OWNER_PACKAGE_NAME)) row.put(Media.OWNER_PACKAGE_NAME, callingPackage ?: context!!.packageName)
        val id = db.insertOrThrow("video", null, row)
        return ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, id)
    }

    /**
     * Pending rows stay hidden, as MediaStore hides them by default.
     */
    override fun query(
        uri: Uri, projection: Array<out String>?, selection: String?,
        selectionArgs: Array<out String>?, sortOrder: String?
    ): Cursor {
        val (where, args) = whereOf(uri, selection, selectionArgs)
        return db.query("video", projection, "($where) AND ${Media.IS_PENDING} = 0", args, null, null, sortOrder)
    }

    /**
     * Publishing a row (IS_PENDING back to 0) takes the size of what was written to its file.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        val (where, args) = whereOf(uri, selection, selectionArgs)
        val row = ContentValues(values ?: ContentValues())
        if (row.getAsInteger(Media.IS_PENDING) == 0 && !row.containsKey(Media.SIZE)) {
            rowOf(uri, Media.DATA)?.let { row.put(Media.SIZE, File(it).length()) }
        }
        return db.update("video", row, where, args)
    }

    /**
     * Deleting another app's video needs the user's consent first, asked through a
     * RecoverableSecurityException as MediaStore does.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        val id = ContentUris.parseId(uri)
        val owner = rowOf(uri, Media.OWNER_PACKAGE_NAME)
        if (owner != null && owner != (callingPackage ?: context!!.packageName) && id !in writeGrants) {
            val consent = PendingIntent.getActivity(
                context, id.toInt(), Intent(ACTION_REQUEST_WRITE, uri), PendingIntent.FLAG_IMMUTABLE
            )
            val icon = Icon.createWithBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
            throw RecoverableSecurityException(
                SecurityException("$owner owns $uri"), "Allow this app to delete this video?",
                RemoteAction(icon, "Allow", "Allow this app to delete this video", consent)
            )
        }
        rowOf(uri, Media.DATA)?.let { File(it).delete() }
        val (where, args) = whereOf(uri, selection, selectionArgs)
        return db.delete("video", where, args)
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val path = rowOf(uri, Media.DATA) ?: throw FileNotFoundException(uri.toString())
        return ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.parseMode(mode))
    }

    /**
     * What the consent dialog does when the user allows it: this app may then change the row.
     */
    fun allowWrite(uri: Uri) {
        writeGrants.add(ContentUris.parseId(uri))
    }

    private fun whereOf(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Pair<String, Array<String>> {
        val args = selectionArgs?.map { it }.orEmpty()
        val id = uri.lastPathSegment?.toLongOrNull() ?: return (selection ?: "1") to args.toTypedArray()
        return "${Media._ID} = ?" + (selection?.let { " AND ($it)" } ?: "") to (listOf(id.toString()) + args).toTypedArray()
    }

    private fun rowOf(uri: Uri, column: String): String? =
        db.query("video", arrayOf(column), "${Media._ID} = ?", arrayOf(ContentUris.parseId(uri).toString()), null, null, null)
            .use { if (it.moveToFirst()) it.getString(0) else null }

    companion object {
        const val ACTION_REQUEST_WRITE = "android.provider.action.REQUEST_WRITE"
    }
}
