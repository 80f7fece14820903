/*
 * Plain record for one document-list entry: path, folder-or-file kind, source, size and times,
 * with both times defaulting to the epoch.
 */
package cn.norvavio.moffice.documentmanager;

import java.util.Date;

public final class DocumentItem {
    public String filePath;
    public ItemType itemType;
    public SourceType sourceType = SourceType.NONE;
    public float fileSize;
    public Date createTime = new Date(0);
    public Date modifyTime = new Date(0);

    public static enum ItemType {
        FOLDER, FILE;
    }

    public static enum SourceType {
        NONE, PAGE, WEB;
    }
}
