/*
 * Computes Firebase upload progress as a percentage of bytes transferred.
 */
package com.elnelia.ai.hul

import com.google.firebase.storage.OnProgressListener
import com.google.firebase.storage.UploadTask

class UploadProgressListener : OnProgressListener<UploadTask.TaskSnapshot> {
    override fun onProgress(snapshot: UploadTask.TaskSnapshot) {
        // Example: 512 of 2048 bytes gives 25.0.
        val progress = 100.0 * snapshot.bytesTransferred / snapshot.totalByteCount
    }
}
