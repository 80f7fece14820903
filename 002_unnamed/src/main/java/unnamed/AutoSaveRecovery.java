/*
 * Checks whether an auto-save copy exists for a document and, if it does, shows a dialog offering
 * to resume from it or discard it, reporting the choice through ResumeCallback. The auto-save file
 * name comes from the MD5 hex of the document path and sits under the app's autoSavePath, beside a
 * serialized ".mapping.srl" map that readMappingFile loads. isExternalStoragePath separately
 * treats a nonexistent path as external by checking the app base directory, the mount command's
 * output or the external storage directory.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Button;
import android.widget.TextView;

import cn.norvavio.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.CustomDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 自动保存相关. 用于异常退出时检测是否存在以前的自动保存路径.
 *
 */
public final class AutoSaveRecovery {
    /**
     * Receives the dialog outcome: onResume gets both the document and its auto-save file,
     * onDiscard only the document, and onCancel fires from the dialog's cancel listener.
     */
    public interface ResumeCallback {
        void onResume(File docFile, File autoSaveFile);

        void onDiscard(File docFile);

        void onCancel();
    }

    /**
     * Returns false without showing anything when the document is missing or its auto-save file is
     * absent or empty, and true once the dialog is shown. The choice arrives later through
     * callback, which may be null.
     */
    public static boolean showResumeDialog(final Activity activity, String docPath, final ResumeCallback callback) {
        final File docFile = new File(docPath);
        if (!docFile.exists()) {
            return false;
        }

        // The same path always yields the same hidden name ".<md5>.~tmp". autoSavePath is joined
        // by plain concatenation, so it must already end with a separator.
        final String autoSaveFileName = String.format(".%s.~tmp", Md5Util.md5Hex(docPath));
        final File autoSaveFile = new File(OfficeApp.getInstance().autoSavePath + autoSaveFileName);
        if (!autoSaveFile.exists() || autoSaveFile.length() <= 0) {
            return false;
        }

        final CustomDialog resumeDialog = new CustomDialog(activity);
        resumeDialog.setTitleResLeft(R.string.writer_resume_document_yes);
        String message = null;
        // Exit mode picks the first message and is then cleared, so a later call shows the system
        // message unless the flag is set again.
        if (OfficeApp.getInstance().isExitMode()) {
            message = activity.getString(R.string.writer_resume_document_tips) + "\n" + " ("
                    + docFile.getName() + ")";
            OfficeApp.getInstance().setExitMode(false);
        } else {
            message = activity.getString(R.string.writer_resume_document_tips_system) + "\n"
                    + " (" + docFile.getName() + ")";
        }
        resumeDialog.setMessage2(message);
        // Buttons do not auto-dismiss, which lets the negative button keep the dialog open for its
        // confirmation step. Both button paths call dismiss themselves when they finish.
        resumeDialog.setDismissOnClick(false);
        resumeDialog.setCancelable(false);
        resumeDialog.disableTracking();

        // 设置恢复按钮点击事件
        resumeDialog.setPositiveButton(R.string.writer_resume_document_yes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        resumeDialog.dismiss();
                        if (callback != null) {
                            callback.onResume(docFile, autoSaveFile);
                        }
                    }
        });

        // 设置删除按钮点击事件
        resumeDialog.setNegativeButton(R.string.writer_resume_document_no,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Discarding takes two presses, and the positive button's tag marks the
                        // first one. With a null tag, the message and positive label change and
                        // the tag becomes 1. The next negative press deletes the files and reports
                        // onDiscard.
                        final Button btn = resumeDialog.getPositiveButton();
                        if (btn.getTag() == null) {
                            TextView tips = (TextView) resumeDialog.getCustomView();
                            tips.setText(R.string.writer_resume_document_tips2);
                            btn.setText(R.string.writer_resume_document_again);
                            btn.setTag(1);
                        } else {
                            resumeDialog.dismiss();
                            // The shared mapping file is deleted only if the auto-save file still
                            // exists at this moment.
                            if (autoSaveFile.exists()) {
                                autoSaveFile.delete();
                                FileUtil.deleteFile(OfficeApp.getInstance().autoSavePath + ".mapping.srl");
                            }
                            if (callback != null) {
                                callback.onDiscard(docFile);
                            }
                        }
                    }
        });

        // 设置点击返回键事件
        resumeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });

        resumeDialog.show();
        return true;
    }

    /**
     * Deserializes the path mapping written beside the auto-save files. Returns null when the file
     * is missing or reading or deserializing fails. A stored object that is not a HashMap throws
     * ClassCastException, which is not caught here.
     */
    public static HashMap<String, String> readMappingFile() {
        Object obj = null;
        // 以序列化方式读取对象
        try {
            final String mappingFilePath = OfficeApp.getInstance().autoSavePath + ".mapping.srl";
            File mappingFile = new File(mappingFilePath);
            if (mappingFile.exists()) {
                FileInputStream fis = new FileInputStream(mappingFilePath);
                try {
                    ObjectInputStream in = new ObjectInputStream(fis);
                    obj = in.readObject();
                    HashMap<String, String> map = (HashMap<String, String>) obj;
                    in.close();
                    return map;
                } finally {
                    // Runs even when readObject throws, so the file stream is closed on every
                    // path.
                    fis.close();
                }
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Yields true only for paths that do not exist, while null or existing paths give false. When
     * storage is mounted, a path under baseDir or under a parsed mount point is external. When it
     * is not mounted, any path outside the external storage directory counts as external.
     */
    public static boolean isExternalStoragePath(String path) {
        boolean isExternalstorage = false;
        if (path != null) {
            File file = new File(path);
            if (!file.exists()) {
                if (OfficeApp.isExternalStorageMounted()) {
                    if (path.startsWith(OfficeApp.getInstance().baseDir)) {
                        return true;
                    }

                    try {
                        String mountCmd = "mount"; // 获取系统mount命令的执行结果
                        String rawVFSInfo = null;
                        Process process = Runtime.getRuntime().exec(mountCmd);
                        InputStream bis = process.getInputStream(); // 接收命令执行后的返回值流
                        byte[] tmpBuf = new byte[1024]; // 定义byte数组用来存储输入流
                        int num = -1;
                        StringBuffer sb = new StringBuffer();
                        try {
                            while ((num = bis.read(tmpBuf)) != -1) {
                                sb.append(new String(tmpBuf, 0, num));
                            }
                        } finally {
                            // The process is destroyed and the stream closed even if reading
                            // fails. Each 1024-byte chunk is decoded separately with the platform
                            // charset.
                            process.destroy();
                            bis.close();
                        }
                        rawVFSInfo = sb.toString();
                        ArrayList<String> mountPathList = new ArrayList<String>();

                        // Matches a vold or fuse device, whitespace, a mount point of slashes,
                        // word characters or '+', then whitespace. For example "/dev/fuse
                        // /storage/sdcard1 fuse" gives "/dev/fuse /storage/sdcard1 ", which splits
                        // so that sArray[1] is "/storage/sdcard1".
                        String patternPath = "((/dev/block/vold/[\\d]+:[\\d]+)|(/dev/fuse))"
                                // 前一部分为SD卡Path
                                + "\\s[/\\w+]+\\s"; // 后一部分为SD卡挂载点,主要为前面为空格后面也为空为格
                        Pattern pattern = Pattern.compile(patternPath);
                        Matcher matcher = pattern.matcher(rawVFSInfo);
                        while (matcher.find()) {
                            String sVFSInfo = rawVFSInfo.substring(matcher.start(), matcher.end());
                            String[] sArray = sVFSInfo.split("\\s+");
                            if (sArray.length > 1)
                                mountPathList.add(sArray[1]);
                        }
                        boolean contains = false;
                        int i = 0;
                        for (i = 0; i < mountPathList.size(); i++) {
                            // This is a plain prefix test, so "/storage/sdcard1" also matches
                            // "/storage/sdcard10/a".
                            if (path.startsWith(mountPathList.get(i))) {
                                contains = true;
                                break;
                            }
                        }
                        // i reaches the list size only when no break happened, and then contains
                        // is already false, so this leaves the result unchanged.
                        if (i == mountPathList.size()) {
                            contains = false;
                        }
                        return contains;
                    } catch (Exception e) {
                        // Any failure while running or parsing the mount command makes the path
                        // count as external.
                        e.printStackTrace();
                        return true;
                    }
                } else {
                    if (path != null) {
                        if (!path.startsWith(Environment.getExternalStorageDirectory().getPath())) {
                            return true;
                        }
                    }
                }
            }
        }
        return isExternalstorage;
    }
}
