package cn.norvavio.moffice.documentmanager.storage;

import android.content.Context;

import cn.norvavio.moffice.documentmanager.storage.common.CloudStorage;

import unnamed.CloudService2;
import unnamed.FileSource;

/**
 * Provider interface for creating CloudStorage UI panels and
 * storage info objects.
 */
public interface CloudStorageProvider {

    /**
     * Creates a file source descriptor for the given cloud service entry.
     *
     * @param cloudService the cloud service entry
     * @param context the Android context
     * @return a FileSource descriptor
     */
    public FileSource createStorageInfo(CloudService2 cloudService, Context context);

    /**
     * Creates a CloudStorage view panel for browsing the specified cloud storage entry.
     *
     * @param cloudService the cloud service entry to browse
     * @param superView    the parent Storage view container
     * @return the CloudStorage panel, or null on failure
     */
    public CloudStorage createCloudStorage(CloudService2 cloudService, Storage superView);

    /** Removes the storage with the given key from the factory. */
    public void removeStorage(String service);
}
