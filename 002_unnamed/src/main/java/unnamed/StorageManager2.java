/*
 * Keeps the list of cloud storage entries in step with the UI language, the install channel and a
 * storage version. init fills an insertion-ordered map with built-in entries chosen from the
 * current settings. checkStorageChanges compares the language and version with values saved in
 * AccountPrefs. When one has changed, it rewrites the service rows held by CloudServiceDatabase
 * and then calls init again. Between calls the map holds the built-in defaults; during a rebuild
 * it is used as scratch space.
 */
package unnamed;

import android.content.Context;

import cn.norvavio.R;
import cn.norvavio.moffice.OfficeApp;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 如果增加其他language或者channel的storage，必须增加'storageVersion'的设置的值，初始值为1
 *
 */
public final class StorageManager2 {
    private static String storageVersion = "1";
    private CloudServiceDatabase host;
    private Context context;
    private AccountPrefs prefs;
    /**
     * Keyed by storage key. LinkedHashMap keeps insertion order, so the order set in init is the
     * order in which rows are later inserted.
     */
    private LinkedHashMap<String, CloudService2> storages = new LinkedHashMap<String, CloudService2>(10);
    private static StorageManager2 instance;

    private StorageManager2(CloudServiceDatabase cloudServiceDatabase) {
        this.context = cloudServiceDatabase.context;
        this.host = cloudServiceDatabase;
        this.prefs = new AccountPrefs(this.context);
        // The map must already hold the defaults before checkStorageChanges runs, because both
        // rebuild paths start from its contents.
        init();
    }

    public static StorageManager2 getInstance(CloudServiceDatabase cloudServiceDatabase) {
        return instance == null ? new StorageManager2(cloudServiceDatabase) : instance;
    }

    /**
     * 初始化storages
     */
    private void init(){
        storages.clear();
        // Each built-in entry is a one-entry map keyed by md5Hex of its name plus URL text. The
        // liveSpace entry reuses the gdoc scope string, but its name differs, so its key differs.
        Map<String, CloudService2> gds = buildStorage(R.string.documentmanager_liveSpace, R.string.gdoc_scope);
        Map<String, CloudService2> gdocstorage = buildStorage(R.string.gdoc, R.string.gdoc_scope);
        Map<String, CloudService2> dropbox = buildStorage(R.string.dropbox, R.string.dropboxurl);
        Map<String, CloudService2> boxnet = buildStorage(R.string.boxnet, R.string.boxneturl);
        Map<String, CloudService2> smartbiz = buildStorage(R.string.smartbiz, R.string.smartbizurl);
        String channel = OfficeApp.getInstance().getUmengChannel();

        if(OfficeApp.getInstance().isPopupAllowed()){
            this.storages.putAll(gds);
        }
        this.storages.putAll(gdocstorage);

        // Resulting order, for example with popups allowed: an English UI gives liveSpace, gdoc,
        // dropbox, boxnet; a Japanese UI gives liveSpace, gdoc, dropbox, or smartbiz alone when
        // isJapanC42. A Chinese UI gives liveSpace and gdoc, with gdoc removed for the two listed
        // channels.
        if (AppConfig.uiLanguage != AppConfig.UiLanguage.UILanguage_chinese) {
            this.storages.putAll(dropbox);

            if(AppConfig.uiLanguage == AppConfig.UiLanguage.UILanguage_japan){
                if(OfficeApp.getInstance().isJapanC42()){
//                    日本的smartbiz渠道时，只有smartbiz
                    this.storages.clear();
                    this.storages.putAll(smartbiz);
                }
            }else{
                this.storages.putAll(boxnet);
            }
        }else{
//            这两个渠道不显示gdoc
            if("cn00305".equals(channel) || "cn00246".equals(channel)){
                for (String key : gdocstorage.keySet()) {
                    storages.remove(key);
                }
            }
        }
    }

    /**
     * 1.没有preference信息，则为初始值"",保存新值;
     * 2.存在preference信息，但是和新传入的值不同，则更新preference;
     * 3.存在preference信息，和新传入的值相同，则不做变化.
     * @param preference
     * @param currentData
     * @return 是否已经保存
     */
    private boolean saveIfChanged(String preference,String currentData){
        // A missing preference reads as "", so the first call for any key always stores the value
        // and returns true. This makes the first checkStorageChanges run a full rebuild.
        String oldValueString = prefs.getValue(preference);
        String changeStr = preference + "oldValue: " + oldValueString + "   " + "newValue:" + currentData;
        if (!oldValueString.equals("") && oldValueString.equals(currentData)) {
            return false;
        }
        prefs.putValue(preference, currentData);
        return true;
    }

    /*rebuild storage*/
    private void rebuildStorages(){
        // Walks every stored service row. A row whose key is a built-in default stays in the
        // database and its key leaves the map, so it is not inserted twice. Any other row is
        // deleted, and if coulddelete is set it is first staged in the map to be written back.
        Iterator<CloudService2> iterator = Arrays.asList(host.queryAllServices()).iterator();
        while(iterator.hasNext()){
            CloudService2 tempstorage = iterator.next();
            String key = tempstorage.key;
            if (storages.containsKey(key)) {
            	/*本地有这从服务就不用重新建立*/
                storages.remove(key);
                continue;
            }
            
            if(tempstorage.coulddelete) {
            	storages.put(key, tempstorage);
            }

            // Reached only for keys outside the defaults. coulddelete entries were staged just
            // above; the rest are gone for good.
            host.deleteServiceByKey(key);
        }
        // What remains is the defaults missing from the database, in init order, followed by the
        // staged coulddelete services. Each is inserted and removed, which leaves the map empty.
        if(storages.size() != 0){
            Iterator<Map.Entry<String, CloudService2>> temp = storages.entrySet().iterator();
            while(temp.hasNext()){
                Map.Entry<String, CloudService2> entry = temp.next();
                String value = entry.getValue().name;
                String message = "insert Storage: " + value;
                host.insertService(entry.getValue());
                temp.remove();
            }
        }
        // Refills the emptied map with the defaults for the current settings.
        init();
    }
    
    
    /*语言或storage版本改变时重建storages*/
    public final void checkStorageChanges(){
        // Only one rebuild happens per call. When the language changed, the else-if skips the
        // storage version, so it is compared and saved on a later call.
        if (saveIfChanged("CHANGE_LANGUAGE", AppConfig.uiLanguage.name())) {
            // On a language change, every row is deleted, and rows with coulddelete are added to
            // the map, which already holds the current defaults.
            Iterator<CloudService2> iterator = Arrays.asList(host.queryAllServices()).iterator();
            CloudService2 tempstorage;
            while(iterator.hasNext()){
                tempstorage = iterator.next();
                if(tempstorage.coulddelete) {
                	storages.put(tempstorage.key, tempstorage);
                }
                host.deleteServiceByKey(tempstorage.key);
            }
            // Inserts the defaults first and then the coulddelete services. Entries are not
            // removed here, because init clears the map right afterwards.
            Iterator<Map.Entry<String, CloudService2>> temp = storages.entrySet().iterator();
            while(temp.hasNext()){
                Map.Entry<String, CloudService2> entry = temp.next();
                String value = entry.getValue().name;
                String message = "insert Storage: " + value;
                host.insertService(entry.getValue());
            }
            init();
        } else if(saveIfChanged("STORAGE_VERSION", storageVersion)){
            rebuildStorages();
        }
    }

    private Map<String, CloudService2> buildStorage(int name, int url) {
        String namestr = this.context.getString(name);
        String urlstr = this.context.getString(url);
        // The key depends on both resource strings, so changing either string yields a new key and
        // a different row.
        String storagekey = Md5Util.md5Hex(namestr + urlstr);
        CloudService2 storage = new CloudService2(namestr, urlstr, "", "",
                "", false, storagekey);
        // Returned as a one-entry map so init can putAll it or iterate its keys to remove it.
        Map<String, CloudService2> temp = new HashMap<String, CloudService2>(1);
        temp.put(storagekey, storage);
        return temp;
    }
}
