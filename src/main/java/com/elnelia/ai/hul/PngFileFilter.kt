package com.elnelia.ai.hul

import java.io.File
import java.io.FilenameFilter

class PngFileFilter : FilenameFilter {
    override fun accept(dir: File, filename: String): Boolean {
        // Matches ".png" anywhere in the name, so "a.png.bak" also passes.
        return filename.contains(".png")
    }
}
