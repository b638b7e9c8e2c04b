/*
 * Filename filter that accepts every entry, since any string contains itself.
 */
package com.elnelia.ai.hul

import java.io.File
import java.io.FilenameFilter

class AllFileFilter : FilenameFilter {
    override fun accept(dir: File, filename: String): Boolean {
        return filename.contains(filename)
    }
}
