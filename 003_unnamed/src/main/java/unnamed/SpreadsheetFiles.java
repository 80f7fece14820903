/*
 * Manages files under secondary storage for a spreadsheet component. These are a crash mark
 * holding a file path, and numbered backup copies of a state file kept in a folder named by the
 * MD5 of the file's parent directory. It also prunes a states folder to its five newest entries.
 * backupState lists existing backups with SuffixFileFilter, orders them with
 * NumericSuffixComparator, copies through copyFileChecked without overwrite, then deletes the
 * oldest; pruneStates orders entries by ModifiedTimeComparator instead.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

public final class SpreadsheetFiles {

    private SpreadsheetFiles() {
    }

    public static void deleteCrashMark() {
        // The result of delete is ignored, so a missing mark is not an error.
        crashMarkFile().delete();
    }

    /**
     * writeCrashMark and deleteCrashMark both use this path. writeCrashMark does not create its
     * spreadsheet folder.
     */
    private static File crashMarkFile() {
        String dir = Environment2.getSecondaryDir();
        File secondaryDir = new File(dir, "spreadsheet");
        return new File(secondaryDir, "crashmark.txt");
    }

    public static void copyFile(File srcFile, File destFile) throws IOException {
        // Public copies overwrite an existing destination.
        copyFileChecked(srcFile, destFile, true);
    }

    /**
     * With overwrite false, an existing destination is refused. Otherwise it is truncated. Every
     * opened stream is closed, also when opening the destination fails.
     */
    private static void copyFileChecked(File srcFile, File destFile, boolean overwrite) throws IOException {
        if (!srcFile.exists()) {
            throw new IOException("source file not exists");
        } else if (!overwrite && destFile.exists()) {
            throw new IOException("overwrite destination file without permission");
        } else {
            FileInputStream in = new FileInputStream(srcFile);
            FileOutputStream out;
            try {
                out = new FileOutputStream(destFile);
            } catch (IOException e) {
                in.close();
                throw e;
            }

            try {
                byte[] buffer = new byte[16384];

                // Data is copied in 16 KiB chunks until read reports end of stream. The return
                // inside the try still runs the finally that closes both streams.
                while (true) {
                    int n = in.read(buffer);
                    if (n == -1) {
                        out.flush();
                        return;
                    }

                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
        }
    }

    public static String md5(String source) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }

        md.reset();
        try {
            // The string is hashed as UTF-8, and null is returned when MD5 or UTF-8 is
            // unavailable.
            md.update(source.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return null;
        }

        byte[] digest = md.digest();
        if (digest != null && digest.length == 16) {
            StringBuffer hexString = new StringBuffer();

            for (int i = 0; i < digest.length; ++i) {
                String byteHex = Integer.toHexString(digest[i] & 255);
                // Each byte becomes two lowercase hex digits, with a single digit padded by 0
                // (0x0a gives "0a"), so the result has 32 characters.
                if (byteHex.length() == 1) {
                    hexString.append('0');
                }

                hexString.append(byteHex);
            }

            return hexString.toString();
        } else {
            return null;
        }
    }

    public static File statesDir(String filePath) {
        // The folder is resolveSecondary(filePath)/spreadsheet/states, and it is not created here.
        String path = Environment2.resolveSecondary(filePath);
        File dir = new File(path, "spreadsheet");
        dir = new File(dir, "states");
        return dir;
    }

    public static void pruneStates(String filePath) {
        File statesDir = statesDir(filePath);
        if (statesDir.exists()) {
            File[] states = statesDir.listFiles();
            // Entries are sorted oldest first by modification time, so deleting from index 0
            // removes the oldest: with 8 entries, indices 0 to 2 are deleted. Five or fewer
            // entries delete nothing.
            Arrays.sort(states, new ModifiedTimeComparator());

            // keep only the five most recently modified entries
            for (int i = 0; i < states.length - 5; ++i) {
                states[i].delete();
            }

        }
    }

    public static void writeCrashMark(String filePath) {
        File crashmarkFile = crashMarkFile();

        try {
            // The file is replaced with just the given path, and write failures are ignored.
            FileWriter writer = new FileWriter(crashmarkFile.getAbsoluteFile());
            writer.write(filePath);
            writer.close();
        } catch (IOException e) {
            ;
        }

    }

    public static void backupState(File stateFile) throws IOException {
        if (stateFile.exists()) {
            String filePath = stateFile.getAbsolutePath();
            // Backups go under resolveSecondary(path)/spreadsheet, inside a folder named by the
            // MD5 of the parent directory when that hash is available, so same-named files from
            // different folders stay apart.
            String path = Environment2.resolveSecondary(filePath);

            File stateDir = new File(path, "spreadsheet");

            File file = new File(filePath);
            String parentMd5 = md5(file.getParent());
            if (parentMd5 != null && parentMd5.length() != 0) {
                stateDir = new File(stateDir, parentMd5);
            }

            if (!stateDir.exists() && !stateDir.mkdirs()) {
                throw new IOException("mkdir failed");
            } else {
                String fileName = stateFile.getName();
                // Only names of the form fileName.N with a numeric N are listed. They are sorted
                // by N ascending, so the last one has the highest suffix.
                File[] stateFiles = stateDir.listFiles(new SuffixFileFilter(fileName));
                Arrays.sort(stateFiles, new NumericSuffixComparator(fileName));
                int newSuffix = 0;
                if (stateFiles.length > 0) {
                    File lastFile = stateFiles[stateFiles.length - 1];
                    String lastFileName = lastFile.getName();
                    lastFileName = lastFileName.substring(fileName.length() + 1);
                    // The next suffix is one above the highest existing one: backups a.3 and a.10
                    // give 11. With no backups it starts at 0.
                    Integer value = Integer.valueOf(Integer.valueOf(lastFileName).intValue());
                    newSuffix = value.intValue() + 1;
                }

                File newStateFile;
                // The loop moves past any name already taken, so the no-overwrite copy normally
                // finds a free name.
                do {
                    newStateFile = new File(stateDir, fileName + "." + Integer.toString(newSuffix));
                    ++newSuffix;
                } while (newStateFile.exists());

                copyFileChecked(stateFile, newStateFile, false);

                // drop the oldest backups so that at most five remain including the new one
                for (int i = 0; i < stateFiles.length - 5 + 1; ++i) {
                    stateFiles[i].delete();
                    stateFiles[i] = null;
                }

            }
        }
    }

    /**
     * Orders backup files by the integer after "baseName.", so a.9 sorts before a.10, which a
     * string order would not do. It depends on SuffixFileFilter having admitted only such names.
     */
    private static final class NumericSuffixComparator implements Comparator {
        final String baseName;

        public NumericSuffixComparator(String baseName) {
            this.baseName = baseName;
        }

        @Override
        public final int compare(Object lhs, Object rhs) {
            File lhsFile = (File) lhs;
            File rhsFile = (File) rhs;
            String lhsNum = lhsFile.getName();
            lhsNum = lhsNum.substring(this.baseName.length() + 1);
            String rhsNum = rhsFile.getName();
            rhsNum = rhsNum.substring(this.baseName.length() + 1);
            Integer alhsNum = Integer.valueOf(Integer.valueOf(lhsNum).intValue());
            Integer arhsNum = Integer.valueOf(Integer.valueOf(rhsNum).intValue());
            return alhsNum.intValue() - arhsNum.intValue();
        }
    }

    private static final class SuffixFileFilter implements FileFilter {
        final String baseName;

        public SuffixFileFilter(String baseName) {
            this.baseName = baseName;
        }

        @Override
        public final boolean accept(File file) {
            String name = file.getName();
            if (name.length() < this.baseName.length() + 2) {
                return false;
            } else if (!name.startsWith(this.baseName)) {
                return false;
            } else if (name.charAt(this.baseName.length()) != '.') {
                return false;
            } else {
                for (int i = this.baseName.length() + 1; i < name.length(); ++i) {
                    if (!Character.isDigit(name.charAt(i))) {
                        return false;
                    }
                }

                return true;
            }
        }
    }

    private static final class ModifiedTimeComparator implements Comparator {
        private ModifiedTimeComparator() {
        }

        @Override
        public final int compare(Object lhs, Object rhs) {
            File lhsFile = (File) lhs;
            File rhsFile = (File) rhs;
            // The long difference is reduced to its sign rather than cast to int, because the cast
            // could overflow and flip the order.
            long diff = lhsFile.lastModified() - rhsFile.lastModified();
            return diff < 0 ? -1 : (diff > 0 ? 1 : 0);
        }
    }
}
