/*
 * Filename filter that accepts names ending in .png, ignoring letter case.
 */
package com.elnelia.ai.hul

import java.io.File
import java.io.FilenameFilter

class PngFileFilter : FilenameFilter {
    override fun accept(dir: File, filename: String): Boolean {
        return filename.endsWith(".png", ignoreCase = true)
    }
}
