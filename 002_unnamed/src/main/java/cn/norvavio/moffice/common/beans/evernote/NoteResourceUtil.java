/*
 * Classifies a note attachment by the start of its name and builds its cache path inside the
 * directory NoteFiles keeps for the attachment's path value.
 */
package cn.norvavio.moffice.common.beans.evernote;

import java.io.File;

import unnamed.CloudFile;
import unnamed.PathUtil;
import unnamed.TagUtil;

public final class NoteResourceUtil {
    enum ResType {
        none, image, audio, application
    }
    
    enum ImageFormat {
        none, gif, jpeg, png
    }
    
    public static String getFilePath(CloudFile file) {
        // getNoteDir creates this directory if needed, and the file inside it is named by the
        // attachment id.
        String parentDir = NoteFiles.getNoteDir(file.getPath());
        String fullPath = parentDir + File.separator + file.getId();
        final ResType type = getResType(file);
        if(ResType.image.equals(type)) {
            TagUtil.assertEquals(ResType.image, getResType(file));
            ImageFormat format = ImageFormat.none;
            // The extension is matched against the lowercase enum names, so jpeg gains a .jpg
            // suffix, png and gif keep their own, and any other extension adds nothing.
            String extension = PathUtil.getExtension(file.getName());
            if(ImageFormat.gif.toString().equals(extension)) {
                format = ImageFormat.gif;
            } else if(ImageFormat.jpeg.toString().equals(extension)) {
                format = ImageFormat.jpeg;
            } else if(ImageFormat.png.toString().equals(extension)) {
                format = ImageFormat.png;
            }
            if(format.equals(ImageFormat.jpeg)) {
                fullPath += ".jpg";
            } else if(format.equals(ImageFormat.png)) {
                fullPath += ".png";
            } else if(format.equals(ImageFormat.gif)) {
                fullPath += ".gif";
            }
        }
        return fullPath;
    }
    
    public static ResType getResType(CloudFile file) {
        ResType resType = ResType.none;
        String type = file.getName();
        // The checks run in enum order on the start of the name, e.g. a name beginning with audio
        // becomes audio; anything else, an empty name included, stays none.
        if(type.startsWith(ResType.image.toString())) {
            resType = ResType.image;
        } else if(type.startsWith(ResType.audio.toString())) {
            resType = ResType.audio;
        } else if(type.startsWith(ResType.application.toString())) {
            resType = ResType.application;
        }
        return resType;
    }
}
