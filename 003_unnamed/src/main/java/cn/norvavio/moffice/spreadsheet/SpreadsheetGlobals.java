/*
 * Static state shared across the spreadsheet code: the open file's identity and path, where it was
 * opened from, and whether a password was entered.
 */
package cn.norvavio.moffice.spreadsheet;

public final class SpreadsheetGlobals {
    public static int sessionId;
    public static String fileName;
    public static String filePath;
    public static String fileKey;
    public static OpenSource openSource;
    /**
     * Set by SpreadsheetLoadCallback.getName. Its onError reads the flag to choose between
     * reopening the file and leaving.
     */
    public static boolean passwordVerified = false;

    public enum OpenSource {
    	NewFile,
    	NetStorage,
    	Mail,
    	Storage,
    	Restore,
    }
}
