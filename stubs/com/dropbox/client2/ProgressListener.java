/*
 * Replacement for the Dropbox client's ProgressListener (com.dropbox.client2 is not served in the
 * form the code needs): told how many bytes of a transfer are done.
 */
package com.dropbox.client2;

public abstract class ProgressListener {
    public abstract void onProgress(long bytes, long total);
}
