/*
 * Maps a CloudService2 entry to the objects that work with its backend, choosing them by the
 * entry's numeric type. createStorageInfo builds and connects a FileSource from the entry's url
 * and info fields. It returns null when the type has no case, a required field is empty, or the
 * connect or login step fails. createCloudStorage builds the matching CloudStorage wrapper and
 * keeps it in a map keyed by item.key. Repeated calls for one key therefore share an instance
 * until removeStorage drops it.
 */
package cn.norvavio.moffice.documentmanager.storage.internal;

import android.content.Context;

import cn.norvavio.moffice.common.livespace.LiveSpaceAccount;
import cn.norvavio.moffice.documentmanager.storage.Storage;
import cn.norvavio.moffice.documentmanager.storage.CloudStorageProvider;
import cn.norvavio.moffice.documentmanager.storage.common.CloudStorage;
import cn.norvavio.moffice.documentmanager.storage.internal.dropbox.DropboxFiles;
import cn.norvavio.moffice.documentmanager.storage.internal.dropbox.DropboxStorage;
import cn.norvavio.moffice.documentmanager.storage.internal.ftp.FTPFiles;
import cn.norvavio.moffice.documentmanager.storage.internal.googledocs.GDoc;
import cn.norvavio.moffice.documentmanager.storage.internal.kuaipan.LiveSpace;
import cn.norvavio.moffice.documentmanager.storage.internal.smartbiz.SmartBiz;
import cn.norvavio.moffice.documentmanager.storage.internal.webdav.Webdav;

import java.util.HashMap;
import java.util.Map;

import unnamed.CacheFileStorage;
import unnamed.ClientConfig;
import unnamed.CloudFileStorage;
import unnamed.CloudService2;
import unnamed.FileSource;
import unnamed.FtpFileStorage;
import unnamed.GoogleDocsStorage;
import unnamed.WebDavStorage;

public class StorageFactory implements 
    CloudStorageProvider {
    
    /**
     * Keyed by CloudService2.key. Filled only by createCloudStorage and emptied key by key by
     * removeStorage.
     */
    private Map<String, CloudStorage> storages;
    private Map<CloudService2, FileSource> sources;
    
    public StorageFactory() {
        storages = new HashMap<String, CloudStorage>();
        sources = new HashMap<CloudService2, FileSource>();        
    }
    
    @Override
    public final FileSource createStorageInfo(CloudService2 item, Context context) {

        // A hit in sources is returned without connecting again. On a miss the switch below builds
        // a new source.
        FileSource info = sources.get(item);
        if (info == null) {
            
            switch (item.type) {
            //kuaipan
            case 1:
                
                // Type 1 ignores the item's fields and uses the account saved in LiveSpaceAccount
                // settings. With no saved account, or when restoreSession fails, the result is
                // null.
                LiveSpaceAccount account = new LiveSpaceAccount(context);
                account.loadSettings();
                String accountStr = account.getAccount();
                
                CloudFileStorage fileStorage = null;
                if (accountStr != null && ! "".equals(accountStr)) {
                    ClientConfig config = new ClientConfig();
                    config.loadFromResources(context);
                    
                    fileStorage = new CloudFileStorage(config);
                    if(!fileStorage.restoreSession(accountStr)) {
                        fileStorage = null;
                    }
                }
                
                info = fileStorage;

                break;
            case 7:
                
                // For types 7, 2, 6, 3 and 5, nothing is built and null is returned when info1 or
                // info2 equals the empty string.
                if (!"".equals(item.info1) && !"".equals(item.info2)) {

                    CacheFileStorage cacheFileStorage = new CacheFileStorage(item, context);
                    if (cacheFileStorage.connect()) {
                        info = cacheFileStorage;
                    }
                }
                break;
                //webDAV
            case 2:
            case 6:

                if (!"".equals(item.info1) && !"".equals(item.info2)) {
                    // Types 2 and 6 share this branch and differ only in the flag passed here:
                    // true for type 6, false for type 2. The url and both decoded info fields then
                    // go to connect.
                    WebDavStorage webdavStorage = new WebDavStorage(item.type == 6);
                    
                    if (webdavStorage.connect(item.url, item.getDecodedInfo1(), item.getDecodedInfo2())) {
                        info = webdavStorage;
                    }
                }
                break;
                
                // Ftp
            case 3:

                if (!"".equals(item.info1) && !"".equals(item.info2)) {
                    FtpFileStorage ftpFileStorage = new FtpFileStorage();
                    // info3 holds the port. If it is missing or not a number, parseInt throws and
                    // 21 is kept. Example: "2121" gives 2121, while "abc" gives 21.
                    int port = 21;
                    try {
                        port = Integer.parseInt(item.info3);
                    } catch (Exception e) {
                    }
                    
                    if (ftpFileStorage.connect(item.url, port, item.getDecodedInfo1(), item.getDecodedInfo2())) {
                        info = ftpFileStorage;
                    }
                }

                break;
                
                // GoogleDocs
            case 5:
                
                if (!"".equals(item.info1) && !"".equals(item.info2)) {
                    GoogleDocsStorage googleDocsFileStorage = new GoogleDocsStorage();
                    
                    if (googleDocsFileStorage.login(item.getDecodedInfo1(), item.getDecodedInfo2())) {
                        info = googleDocsFileStorage;
                    }
                }
                break;
                
            // Type 4 uses nothing from the item; the result depends only on DropboxStorage.login.
            case 4:
                DropboxStorage dropBoxStorage = new DropboxStorage();
                if (dropBoxStorage.login()) {
                    info = dropBoxStorage;
                }
                break;
            }
        }
            
        return info;
    }

    @Override
    public final CloudStorage createCloudStorage(CloudService2 item, Storage storage) {
        
        // Only construction happens here, with no connecting. An unknown type leaves cloudStorage
        // null and stores nothing, so a later call for that key tries again.
        CloudStorage cloudStorage = storages.get(item.key);
        if (cloudStorage == null) {

            switch (item.type) {
            case 1:
                
                cloudStorage = new LiveSpace(storage, item); 
                storages.put(item.key, cloudStorage);

                break;
                
            // Types 6 and 2 both use Webdav, matching their shared branch in createStorageInfo.
            case 6:
            case 2:
                
                cloudStorage = new Webdav(storage, item); 
                storages.put(item.key, cloudStorage);

                break;
                
            case 3:

                cloudStorage = new FTPFiles(storage, item); 
                storages.put(item.key, cloudStorage);

                break;

            case 5:

                cloudStorage = new GDoc(storage, item); 
                storages.put(item.key, cloudStorage);

                break;
               
            case 4:
                
                cloudStorage = new DropboxFiles(storage, item); 
                storages.put(item.key, cloudStorage);
                
                break;

            // Type 7 here pairs with the CacheFileStorage branch in createStorageInfo.
            case 7:
                
                cloudStorage = new SmartBiz(storage, item); 
                storages.put(item.key, cloudStorage);
                
                break;

            }
        }

        return cloudStorage;
        
    }
    
    @Override
    public final void removeStorage(String key) {
        // The next createCloudStorage call for this key builds a new instance.
        storages.remove(key);
    }
}
