package cn.norvavio.moffice.documentmanager.mydocument;

import cn.norvavio.moffice.ChineseCollator;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.SearchSortSettings;
import cn.norvavio.moffice.common.beans.ChangeNotifier;
import cn.norvavio.moffice.common.beans.ProgressModel;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import unnamed.DateUtils;
import unnamed.FileUtil;
import unnamed.HashUtils;
import unnamed.PathUtil;
import unnamed.StackTraces;

/**
 * Data model for search result.
 *
 */
public final class SearchResultModel extends ChangeNotifier implements ProgressModel {
    /** Saved search path file */
    private static final String SAVED_RESULTS_PATH = OfficeApp.getInstance().baseDir
    + "mydocument_search_result.ser";
    /** Temporary search path file */
    private static final String TEMP_RESULTS_PATH = OfficeApp.getInstance().baseDir
    + "mydocument_search_result_temp.ser";

    /** Result path list */
    private List<String> resultPaths;
    /** Result group list */
    private List<List<String>> resultGroups;
    /** Lock object */
    private Lock lock;
    /** Search root directories */
    private List<String> searchRoots;
    /** Shared date used to format modification times */
    private static final Date sharedDate = new Date();
    /** Path comparator */
    private Comparator<String> pathComparator;

	/** Count of folders holding results */
	private int fileCount;
    /** Index of the folder being grouped */
    private int scannedCount;
    /** Whether the search is finished. */
    private boolean ready;

    /**
     * Constructor.
     */
    public SearchResultModel() {
        // Guards searchRoots between loadSearchRoots and scanFiles.
        lock = new ReentrantLock();
        searchRoots = new ArrayList<String>();
        pathComparator = new Comparator<String>() {
            @Override
            public int compare(String object1, String object2) {
                String filename1 = PathUtil.getFileName(
                        getFilePath(object1));
                String filename2 = PathUtil.getFileName(
                        getFilePath(object2));
                // PRIMARY strength compares base letters only, so names that differ only in case
                // or accents sort as equal.
                ChineseCollator.COLLATOR.setStrength(Collator.PRIMARY);
                return ChineseCollator.COLLATOR.compare(filename1, filename2);
            }
        };
        resultPaths = new ArrayList<String>();
        resultGroups = new ArrayList<List<String>>();
        /** Load all search roots */
        loadSearchRoots();
    }
    /**
     * Check whether a file matches the current search filter.
     *
     * @param filename
     *            Name of the file.
     * @return true if the file should be listed.
     */
    private static boolean isSearchableFile(String filename) {
        // Precedence groups this as: path flag, or (name flag and office document), or (content
        // flag and plain text). With the path flag set every file matches.
        filename = PathUtil.getFileName(filename);
        SearchSortSettings settings = OfficeApp.getInstance().globalPrefs;
        return settings.isSearchPathFlag() || settings.isSearchNameFlag()
                && OfficeApp.getInstance().isOfficeDocFile(filename)
                || settings.isSearchContentFlag()
                && OfficeApp.getInstance().isPlainTextFile(filename);
    }

    /**
     * Save search result to a file.
     *
     * @param path
     *            Path to be saved
     */
    private void saveResults(String path) {
        FileOutputStream os = null;
        ObjectOutputStream oos = null;
        try {
            // Writes the paths, then the groups; restoreResults reads them in the same order.
            if (resultPaths != null && resultGroups != null) {
                os = new FileOutputStream(path);
                oos = new ObjectOutputStream(os);
                oos.writeObject(resultPaths);
                oos.writeObject(resultGroups);
                oos.close();
                os.close();
            }
        } catch (IOException e) {
            String message = "saveDataSet() " + StackTraces.getStackTraceString(e);
        } finally {
            closeQuietly(oos);
            closeQuietly(os);
        }
    }

    /**
     * Close a stream, ignoring errors.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // Ignored
            }
        }
    }

    /**
     * Get file modified date.
     *
     * @param path
     *            Result entry.
     * @return User friendly date string.
     */
    public static final String getModifiedDate(String path) {
        String date = "";
        // The entry format is "path||date||size". For "/x/a.doc||D||S" this returns "D". A "||" at
        // index 0 counts as absent and gives "". With only one separator, everything after it is
        // returned.
        int index = path.indexOf("||");
        if (index > 0) {
            date = path.substring(index + 2);
            index = date.indexOf("||");
            if (index > 0) {
                date = date.substring(0, index);
            }
        }
        return date;
    }

    /**
     * Get file size.
     *
     * @param path
     *            Result entry.
     * @return User friendly size string.
     */
    public static final String getFileSize(String path) {
        String size = "";
        // Takes the text after the last separator: "S" in the example above, and "" when there is
        // no separator.
        int index = path.lastIndexOf("||");
        if (index > 0) {
            size = path.substring(index + 2);
        }
        return size;
    }

    /**
     * Get the file path part of a result entry.
     *
     * @param path
     *            Result entry.
     * @return Path.
     */
    public static final String getFilePath(String path) {
        // Gives "/x/a.doc" for the example above; an entry without a separator is returned whole.
        int index = path.indexOf("||");
        if (index > 0) {
            path = path.substring(0, index);
        }
        return path;
    }

    /**
     * Build result group.
     *
     * @param paths
     *            Path list to be grouped
     */
    private List<List<String>> buildGroups(List<String> paths) {
        File file;
        int index = 0;
        List<List<String>> groups = new ArrayList<List<String>>();
        for (String path : paths) {
            file = new File(path);
            // listFiles returns null for an unreadable or non-directory path, and such a folder
            // adds no group. Folders without matching files are dropped too, so there can be fewer
            // groups than paths.
            File[] subs = file.listFiles();
            if (subs != null) {
                List<String> subPaths = new ArrayList<String>();
                for (File sub : subs) {
                    if (sub.isFile() && isSearchableFile(sub.getName())) {
                        String apath = sub.getPath();
                        File as = new File(apath);
                        sharedDate.setTime(as.lastModified());
                        subPaths.add(apath
                                + "||"
                                + DateUtils.formatDate(sharedDate)
                                + "||"
                                + PathUtil.formatFileSize(as.length()));
                    }
                }
                // Keep only non-empty groups
                if (subPaths.size() > 0) {
                    groups.add(subPaths);
                }
            }
            // Notify result change
            scannedCount = ++index;
            // One notification per folder drives the progress bar against getMax.
            notifyChanged();
        }
        return groups;
    }

    /**
     * Check if refresh is needed.
     */
    public static boolean needsRefresh() {
        // Results count as current only when both files exist, have equal length and have equal
        // hashes. The length check avoids hashing when the sizes differ. A missing file or a
        // failed hash means a refresh.
        File saved = new File(SAVED_RESULTS_PATH);
        File temp = new File(TEMP_RESULTS_PATH);
        if (saved.exists() && temp.exists() &&
                saved.length() == temp.length()) {
            String sh = HashUtils.fileSha1(saved.getPath());
            String th = HashUtils.fileSha1(temp.getPath());
            if (sh != null && th != null && sh.equals(th)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Get all storage volume paths.
     */
    private void loadSearchRoots() {
        // Lock the list
        lock.lock();

        // Single storage uses sdcardPath; otherwise the volume list is used. Extra volume paths
        // and baseDir are always appended, and null roots are skipped in scanFiles.
        searchRoots.clear();
        if (OfficeApp.hasSingleStorage()) {
            searchRoots.add(OfficeApp.getInstance().sdcardPath);
        } else if (OfficeApp.getInstance().storageVolumes != null) {
            for (String volume : OfficeApp.getInstance().storageVolumes) {
                searchRoots.add(volume);
            }
        }
        List<String> sds = OfficeApp.getInstance().getStorageVolumePaths();
        if (sds != null) {
            for (String sd : sds) {
                searchRoots.add(sd);
            }
        }
        searchRoots.add(OfficeApp.getInstance().baseDir);

        // Unlock the list
        lock.unlock();
    }

    /**
     * Scan files from all search roots.
     */
    private void scanFiles() {
        // Both lists are cleared in place. Matches are collected in a separate list and copied in
        // after the walk.
        if (resultPaths.size() > 0) {
            resultPaths.clear();
        }
        if (resultGroups.size() > 0) {
            resultGroups.clear();
        }
        // Get result list
        List<String> results = resultPaths;
        results = new ArrayList<String>();

        // Lock the list
        lock.lock();

        // Handle each search root
        File root;
        for (String path : searchRoots) {
            // Skip if the root is null
            if (path == null) {
                continue;
            }
            // Skip if the root does not exist
            root = new File(path);
            if (!root.exists()) {
                continue;
            }
            // Begin search
            Stack<String> stack = new Stack<String>();
            // Depth-first walk using an explicit stack instead of recursion.
            stack.push(root.getPath());
            while (!stack.isEmpty()) {
                path = stack.pop();
                // Skip if the top of this stack is null
                if (path == null) {
                    continue;
                }
                // Get files and directories
                root = new File(path);
                File[] fileArr = root.listFiles();
                // Skip if the directory cannot be listed
                if (fileArr == null) {
                    continue;
                }
                // The directory has not been added yet
                boolean added = false;
                // A folder is listed at most once, on its first matching file. Later files are
                // ignored, but subfolders are still pushed. Hidden folders are not entered; hidden
                // files are not excluded.
                for (File file : fileArr) {
                    // Add file as a result
                    if (!added && file.isFile()) {
                        // Only files matching the filter count
                        if (isSearchableFile(file.getName())) {
                            results.add(path);
                            // Set added when saved
                            added = true;
                        }
                    } else if (file.isDirectory()) {
                        // Skip if it is a hidden directory
                        if (!file.isHidden()) {
                            stack.push(file.getPath());
                        }
                    }
                }
            }
        }

        // Unlock the list
        lock.unlock();

        // Counts folders, not files. It is the progress maximum.
        fileCount = results.size();
        // Add directories and files to the list
        resultPaths.addAll(results);
        // Folders are sorted first and the groups follow that order. Files inside each group are
        // then sorted by name.
        Collections.sort(resultPaths, ChineseCollator.ComparatorHolder.COMPARATOR);

        resultGroups.addAll(buildGroups(resultPaths));
        for (List<String> group : resultGroups) {
            Collections.sort(group, pathComparator);
        }
    }

    /**
     * Restore result information from a specified file.
     */
    private boolean restoreResults() {
        FileInputStream is = null;
        ObjectInputStream ois = null;
        try {
            // Do nothing and return if cache file is not existed
            if (!(new File(SAVED_RESULTS_PATH).exists())) {
                return false;
            }
            // Replaces both list objects with the deserialized ones.
            is = new FileInputStream(SAVED_RESULTS_PATH);
            ois = new ObjectInputStream(is);
            resultPaths = (List<String>) ois.readObject();
            resultGroups = (List<List<String>>) ois.readObject();
            ois.close();
            is.close();
            // True only when both lists are non-empty. An empty saved file fails while reading the
            // stream header and returns false.
            return resultPaths != null && (resultPaths.size() > 0)
                    && resultGroups != null && (resultGroups.size() > 0);
        } catch (IOException e) {
            String message = "restoreDataSet() " + StackTraces.getStackTraceString(e);
            return false;
        } catch (ClassNotFoundException e) {
            String message = "restoreDataSet() " + StackTraces.getStackTraceString(e);
            return false;
        } finally {
            closeQuietly(ois);
            closeQuietly(is);
        }
    }

    /**
     * Get the file path of an entry in the specified group.
     *
     * @param groupLocation
     *            Group location.
     * @param location
     *            Entry location inside the group.
     */
    public final String getPathAt(int groupLocation, int location) {
        // Returns "" when there are no groups or the chosen group is empty. An index out of range
        // throws.
        if (resultGroups.size() > 0
                && resultGroups.get(groupLocation).size() > 0) {
            return getFilePath(resultGroups.get(groupLocation).get(location));
        }
        return "";
    }

    /**
     * Refresh result list. This method is an expensive call.
     */
    public final boolean refresh(boolean save) {
        // Copy result file
        FileUtil.copyFile(TEMP_RESULTS_PATH, SAVED_RESULTS_PATH);

        // Set ready to false
        ready = false;
        // Resets progress before the scan, so listeners see the model as not ready.
        scannedCount = 0;
        notifyChanged();

        // Load search roots(sdcard1,sdcard2…)
        loadSearchRoots();

        // Save or restore results
        if (save) {
            // Re-scan files
            scanFiles();
            // Save results to a file
            saveResults(SAVED_RESULTS_PATH);
        } else {
            // Restore results, if fail, re-scan files
            if (!restoreResults()) {
                // Re-scan files
                scanFiles();
                // Save results to a file
                saveResults(SAVED_RESULTS_PATH);
            }
        }

        // Copying the saved file back to the temp file makes the two equal, so needsRefresh
        // returns false until rebuildCache writes different results. The copy at the top brings
        // the latest background scan into the saved file before it is restored.
        FileUtil.copyFile(SAVED_RESULTS_PATH, TEMP_RESULTS_PATH);

        // Set ready to true and notify
        if (resultPaths == null || getResultCount() == 0) {
            // ready stays false when nothing was found, and no final notification is sent.
            return false;
        }
        ready = true;
        notifyChanged();
        return true;
    }

    /**
     * Get children of specified group.
     * 
     * @param location
     *            Group index.
     * @return List of children.
     */
    public final List<String> getGroup(int location) {
        if (resultGroups.size() > 0) {
            // Read-only view. Returns null when there are no groups.
            return Collections.unmodifiableList(resultGroups.get(location));
        }
        return null;
    }

    /**
     * Get children count of specified group.
     * 
     * @param position
     *            Group index.
     * @return Number of children.
     */
    public final int getGroupSize(int position) {
        if (resultGroups.size() > 0) {
            return resultGroups.get(position).size();
        }
        return 0;
    }

    /*
     * (non-Javadoc)
     * @see cn.norvavio.moffice.common.beans.ProgressModel#getMax()
     */
    @Override
    public int getMax() {
        // Number of folders with results, not files.
        return fileCount;
    }

    /*
     * (non-Javadoc)
     * @see cn.norvavio.moffice.common.beans.ProgressModel#getProgress()
     */
    @Override
    public int getProgress() {
        return scannedCount;
    }

    /*
     * (non-Javadoc)
     * @see cn.norvavio.moffice.common.beans.ProgressModel#isFinished()
     */
    @Override
    public boolean isFinished() {
        return ready;
    }

    /**
     * Get the size of list result.
     *
     * @return Size of result list.
     */
    public final int getResultCount() {
        return resultPaths.size();
    }

    /**
     * Get read-only result path list.
     *
     * @return result paths list.
     */
    public final List<String> getResultPaths() {
        // Read-only view of the live list.
        return Collections.unmodifiableList(resultPaths);
    }

    /**
     * Re-scan files, save them to the temporary result file and
     * create the saved result file if it does not exist.
     */
    public final void rebuildCache() {
        // Scan files
        scanFiles();
        // Save results to a file
        saveResults(TEMP_RESULTS_PATH);
        // Set ready to true
        ready = true;
        notifyChanged();
        // Create a cache file if it is not existed
        File result = new File(SAVED_RESULTS_PATH);
        if (!result.exists()) {
            try {
                // An empty saved file differs in length from the non-empty temp file, so the next
                // needsRefresh check asks for a refresh.
                result.createNewFile();
            } catch (IOException e) {
                // Ignored
            }
        }
    }
}
