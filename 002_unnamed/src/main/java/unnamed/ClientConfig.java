package unnamed;

import android.content.Context;

import cn.norvavio.moffice.R;

/**
 * Settings of the cloud document service client: server address (a setting that points at the
 * service), protocol version, the names this client gives itself when it signs in, and the names
 * of the fixed folders at the top of the tree. Read from the string resources.
 */
public final class ClientConfig {
    public String serverAddress;
    public int serviceVersion;
    public String userAgent;
    public String deviceId;
    public String clientName;
    public String clientVersion;
    public String liveSpaceRootName;
    public String myDocumentsRootName;
    public String shareInName;
    public String shareOutName;
    /** Set by the storage that owns this configuration (LiveSpace gives its offline flag). */
    public boolean enabled;

    public final void loadFromResources(Context context) {
        serverAddress = context.getString(R.string.docServerAddress);
        serviceVersion = Integer.parseInt(context.getString(R.string.DefaultServiceVersion));
        clientVersion = context.getString(R.string.appVersionNumber);
        userAgent = context.getString(R.string.UserAgent) + clientVersion;
        deviceId = context.getString(R.string.DeviceIdPrefix) + "-" + AppConfig.clientId;
        clientName = context.getString(R.string.ClientName);
        liveSpaceRootName = context.getString(R.string.documentmanager_liveSpaceRootName);
        myDocumentsRootName = context.getString(R.string.documentmanager_myDocumentsRootName);
        shareInName = context.getString(R.string.documentmanager_sharein_Name);
        shareOutName = context.getString(R.string.documentmanager_shareout_Name);
    }
}
