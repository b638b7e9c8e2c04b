/*
 * Stand-in for Firebase Storage's UploadTask (see FirebaseStorage). It copies the file into the
 * bucket's folder on a background thread, then on the main thread reports progress to the progress
 * listeners and success or failure to the others; a listener added after that is called at once.
 */
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

public class UploadTask {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnSuccessListener<? super TaskSnapshot>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private final List<OnProgressListener<? super TaskSnapshot>> progressListeners = new ArrayList<>();
    private TaskSnapshot snapshot;
    private Exception failure;
    private boolean done;

    UploadTask(final File source, final File destination) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long sent = 0;
                Exception error = null;
                try {
                    destination.getParentFile().mkdirs();
                    // The upload is a local file copy into the bucket's folder, so no network,
                    // session or metadata is involved, unlike Firebase Storage, which sends the
                    // bytes to the remote bucket.
                    Files.copy(source.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    sent = destination.length();
                } catch (IOException | RuntimeException e) {
                    error = e;
                }
                final TaskSnapshot result = new TaskSnapshot(sent, source.length());
                final Exception problem = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        finish(result, problem);
                    }
                });
            }
        }).start();
    }

    private void finish(TaskSnapshot result, Exception problem) {
        List<OnProgressListener<? super TaskSnapshot>> progress;
        List<OnSuccessListener<? super TaskSnapshot>> success;
        List<OnFailureListener> failed;
        synchronized (this) {
            snapshot = result;
            failure = problem;
            done = true;
            progress = new ArrayList<>(progressListeners);
            success = new ArrayList<>(successListeners);
            failed = new ArrayList<>(failureListeners);
        }
        // Progress listeners get a single call here, once the whole copy has finished, and the
        // snapshot they get is the final one; Firebase Storage instead reports progress repeatedly
        // while the bytes are still being uploaded.
        for (OnProgressListener<? super TaskSnapshot> listener : progress) {
            listener.onProgress(result);
        }
        if (problem == null) {
            for (OnSuccessListener<? super TaskSnapshot> listener : success) {
                listener.onSuccess(result);
            }
        } else {
            for (OnFailureListener listener : failed) {
                listener.onFailure(problem);
            }
        }
    }

    public UploadTask addOnSuccessListener(final OnSuccessListener<? super TaskSnapshot> listener) {
        synchronized (this) {
            if (!done) {
                successListeners.add(listener);
                return this;
            }
        }
        if (failure == null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(snapshot);
                }
            });
        }
        return this;
    }

    public UploadTask addOnFailureListener(final OnFailureListener listener) {
        synchronized (this) {
            if (!done) {
                failureListeners.add(listener);
                return this;
            }
        }
        if (failure != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(failure);
                }
            });
        }
        return this;
    }

    public UploadTask addOnProgressListener(final OnProgressListener<? super TaskSnapshot> listener) {
        synchronized (this) {
            if (!done) {
                progressListeners.add(listener);
                return this;
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(snapshot);
            }
        });
        return this;
    }

    public class TaskSnapshot {
        private final long bytesTransferred;
        private final long totalByteCount;

        TaskSnapshot(long bytesTransferred, long totalByteCount) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }
    }
}
