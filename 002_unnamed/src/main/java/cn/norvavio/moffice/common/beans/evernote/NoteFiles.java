/*
 * Maps Evernote notes and their attachments to files in a per-note cache directory under
 * OfficeApp's evernotePath, and wipes that cache. Every path lookup goes through getNoteDir, which
 * creates the directory if it is missing, so even the exists checks can leave empty folders
 * behind.
 */
package cn.norvavio.moffice.common.beans.evernote;

import cn.norvavio.moffice.OfficeApp;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import unnamed.CloudDocument;
import unnamed.CloudFile;
import unnamed.FileUtil;

public final class NoteFiles {
    public static String getNoteDir(String guid) {
        // The id is appended with no separator, so any separator has to come from evernotePath
        // itself.
        String path = OfficeApp.getInstance().evernotePath + guid;
        File dir = new File(path);
        if(! dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }
    
    public static String getContentPath(CloudDocument note) {
        String path = getNoteDir(note.getId()) + File.separator + "content.enml";
        return path;
    }
    
    public static boolean hasContent(CloudDocument note) {
        File file = new File(getContentPath(note));
        return file.exists();
    }
    
    public static boolean hasThumbnail(CloudDocument note) {
        String path = getThumbnailPath(note);
        if(path != null) {
            File file = new File(path);
            return file.exists();
        }
        return false;
    }
    
    /**
     * Uses only the first attachment that getResType classes as an image and adds .thumb to its
     * file path; returns null when the note has no file list or no image attachment.
     */
    public static String getThumbnailPath(CloudDocument note) {
        List<CloudFile> files = note.getFiles();
        if(files != null) {
            Iterator<CloudFile> iter = files.iterator();
            CloudFile file = null;
            while(iter.hasNext()) {
                file = iter.next();
                if(NoteResourceUtil.getResType(file).equals(NoteResourceUtil.ResType.image)) {
                    return NoteResourceUtil.getFilePath(file) + ".thumb";
                }
            }
        }
        return null;
    }
    
    public static void clearCache() {
        FileUtil.clearDirectory(OfficeApp.getInstance().evernotePath);
    }
}
