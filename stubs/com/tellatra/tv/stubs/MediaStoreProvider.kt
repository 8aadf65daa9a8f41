// Stand-in for the device's MediaStore (authority "media"), which Robolectric does not have:
// each insert becomes a real file under the app's files folder (media/<relative path>/<name>),
// so downloads written through content uris can be read back.
package com.tellatra.tv.stubs

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import java.io.File

class MediaStoreProvider : ContentProvider() {

    private val files = linkedMapOf<Long, File>()

    override fun onCreate() = true

    @Synchronized
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val folder = File(context!!.filesDir, "media/" + values?.getAsString(MediaStore.MediaColumns.RELATIVE_PATH).orEmpty())
        folder.mkdirs()
        val file = File(folder, values?.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) ?: "temp")
        file.createNewFile()
        val id = (files.keys.maxOrNull() ?: 0) + 1
        files[id] = file
        return ContentUris.withAppendedId(uri, id)
    }

    @Synchronized
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(files.getValue(ContentUris.parseId(uri)), ParcelFileDescriptor.parseMode(mode))

    /**
     * Every call lists all inserted files with _ID, DISPLAY_NAME and DATA and ignores the uri,
     * projection, selection and order, whereas MediaStore filters and projects by them.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor =
        MatrixCursor(arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA)).apply {
            files.forEach { (id, file) -> addRow(arrayOf(id, file.name, file.path)) }
        }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int =
        if (files.remove(ContentUris.parseId(uri))?.delete() == true) 1 else 0

    /**
     * Updates are ignored and return 0, unlike MediaStore.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0

    override fun getType(uri: Uri): String? = null
}
