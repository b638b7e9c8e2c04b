/*
 * Stand-in for Firebase Storage (com.google.firebase:firebase-storage is not served by any registry
 * here). The bucket gs://NAME is the folder NAME under the folder that the system property
 * firebase.storage.dir names (default: firebase-storage in the temporary folder).
 */
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {
    public static final String FOLDER_PROPERTY = "firebase.storage.dir";

    private final File bucket;

    private FirebaseStorage(File bucket) {
        this.bucket = bucket;
    }

    public static FirebaseStorage getInstance(String url) {
        File root = new File(System.getProperty(FOLDER_PROPERTY,
                new File(System.getProperty("java.io.tmpdir"), "firebase-storage").getPath()));
        return new FirebaseStorage(new File(root, url.replaceFirst("^gs://", "")));
    }

    public StorageReference getReference() {
        return new StorageReference(bucket);
    }
}
