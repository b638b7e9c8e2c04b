/*
 * Stand-in for Firebase Storage's StorageReference (see FirebaseStorage): a path in the bucket's
 * folder.
 */
package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;

public class StorageReference {
    private final File file;

    StorageReference(File file) {
        this.file = file;
    }

    public StorageReference child(String path) {
        return new StorageReference(new File(file, path));
    }

    public UploadTask putFile(Uri uri) {
        return new UploadTask(new File(uri.getPath()), file);
    }
}
