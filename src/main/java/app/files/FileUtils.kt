package app.files

import java.io.File

/**
 * deleteDirectory returns false when anything could not be deleted, and part of the tree may
 * already be gone then.
 */
object FileUtils {
    /** Deletes a directory with everything in it. */
    @JvmStatic
    fun deleteDirectory(directory: File): Boolean = directory.deleteRecursively()
}
