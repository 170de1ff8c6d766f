package app.db.recent

import app.document.model.FileItem2
import kotlinx.coroutines.flow.Flow

/**
 * Data access object for the recycler_bin table; RecycleBinDao_Impl is its Room implementation.
 */
interface FileListSource {
    /** Removes the rows of these items, matched by filePath. */
    suspend fun deleteFiles(files: List<FileItem2>)

    /** All rows, most recently deleted first; emits again on every change to the table. */
    fun observeFiles(): Flow<List<FileItem2>>

    /** Inserts the items, replacing rows with the same filePath. */
    suspend fun saveFilesArray(vararg files: FileItem2)
}
