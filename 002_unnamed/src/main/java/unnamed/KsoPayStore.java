/*
 * Holds one PayInfo for the KSO key, kept as three string entries in a map that
 * PersistentMap.ObjectFileStore reads and writes under pay_persist_kso. load fills the PayInfo
 * from the map. save only changes the PayInfo in memory, and persist copies it into the map and
 * writes the whole map.
 */
package unnamed;

import android.content.Context;

import cn.norvavio.moffice.PersistentMap;

import java.util.HashMap;

public final class KsoPayStore extends PayStore {
    private PayInfo payInfo;

    protected HashMap<String, String> prefMap;

    protected Context context;

    protected PersistentMap.ObjectFileStore store;

    public KsoPayStore(final Context context) {
        super();
        payInfo = new PayInfo();
        prefMap = new HashMap<String, String>();
        this.context = context;
        store = new PersistentMap.ObjectFileStore(context);
    }

    @Override
    public final void save(final String key, final int payFlag, final String endDate) {
        if (payInfo == null) {
            payInfo = new PayInfo();
        }
        payInfo.setKey(key);
        payInfo.setPayFlag(payFlag);
        payInfo.setEndDate(endDate);
    }

    @Override
    public final PayInfo getInfo() {
        return payInfo;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void load() {
        if (prefMap != null) {
            prefMap.clear();
        }
        // A missing stored map becomes an empty one. The key and end date then become null, while
        // the pay flag keeps its current value.
        prefMap = (HashMap<String, String>) store.read("pay_persist_kso");
        if (prefMap == null) {
            prefMap = new HashMap<String, String>();
        }
        payInfo.setKey(prefMap.get("KSOKEY"));
        final String calcPayFlagStr = prefMap.get("KSOKEYPAYFLAG");
        if (calcPayFlagStr != null) {
            // persist writes the flag with String.valueOf, and this line parses it back; a
            // non-numeric entry throws NumberFormatException.
            payInfo.setPayFlag(Integer.valueOf(calcPayFlagStr));
        }
        payInfo.setEndDate(prefMap.get("KSOKEYENDDATE"));
    }

    @Override
    public final void persist() {
        // The flag is stored as text, for example 5 as "5".
        prefMap.put("KSOKEY", payInfo.getKey());
        prefMap.put("KSOKEYPAYFLAG", String.valueOf(payInfo.getPayFlag()));
        prefMap.put("KSOKEYENDDATE", payInfo.getEndDate());

        store.write("pay_persist_kso", prefMap);
    }
}
