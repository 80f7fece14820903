package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * An OLE2 compound document (Compound File Binary Format) held in memory: a tree of storages and
 * streams under one root storage. It reads a whole file (sector tables, directory, mini stream)
 * and writes a version 3 file with 512-byte sectors; streams under 4096 bytes go to the mini stream.
 */
public class CompoundDocument {
    private static final byte[] SIGNATURE = {(byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0,
            (byte) 0xA1, (byte) 0xB1, 0x1A, (byte) 0xE1};
    private static final int FREESECT = -1;
    private static final int ENDOFCHAIN = -2;
    private static final int FATSECT = -3;
    private static final int DIFSECT = -4;
    private static final int NOSTREAM = -1;
    private static final int SECTOR = 512;
    private static final int MINI_SECTOR = 64;
    private static final int MINI_CUTOFF = 4096;
    private static final int HEADER_DIFAT = 109;

    private StorageDirectory root;

    /** An empty document, to be filled and written. */
    public CompoundDocument() {
        root = new StorageDirectory("Root Entry");
    }

    public CompoundDocument(InputStream input) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = input.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        read(ByteBuffer.wrap(out.toByteArray()));
    }

    /** Reads the file from its start; the file pointer is left at its end. */
    public CompoundDocument(RandomAccessFile file) throws IOException {
        byte[] bytes = new byte[(int) file.length()];
        file.seek(0);
        file.readFully(bytes);
        read(ByteBuffer.wrap(bytes));
    }

    /** Reads from the buffer's position to its limit. */
    public CompoundDocument(ByteBuffer buffer) throws IOException {
        read(buffer.slice());
    }

    /** Tests the signature at the start of the file; the file pointer is put back. */
    public static boolean isCompoundFile(RandomAccessFile file) throws IOException {
        long old = file.getFilePointer();
        try {
            if (file.length() < SECTOR) {
                return false;
            }
            byte[] head = new byte[SIGNATURE.length];
            file.seek(0);
            file.readFully(head);
            return Arrays.equals(head, SIGNATURE);
        } finally {
            file.seek(old);
        }
    }

    public StorageDirectory getRoot() {
        return root;
    }

    public StorageDirectory getRootDirectory() {
        return root;
    }

    public StorageDirectory getRootEntry() {
        return root;
    }

    public StorageDirectory getRootFileSystem() {
        return root;
    }

    public StorageDirectory getFileSystem() {
        return root;
    }

    /** Opens a stream of the root storage. */
    public DataReader openStream(String name) throws FileNotFoundException {
        return root.openStream(name);
    }

    /** Adds a stream to the root storage from all the bytes left in input. */
    public StreamEntry putStream(InputStream input, String name) throws IOException {
        return root.addStream(name, input);
    }

    public StreamEntry addDocument(InputStream input, String name) throws IOException {
        return root.addStream(name, input);
    }

    public StorageDirectory getOrCreateDirectory(String name) {
        return root.getOrCreateDirectory(name);
    }

    /** Drops the tree; the document is empty afterwards. */
    public void dispose() {
        root = new StorageDirectory("Root Entry");
    }

    private void read(ByteBuffer buf) throws IOException {
        buf.order(ByteOrder.LITTLE_ENDIAN);
        if (buf.remaining() < SECTOR) {
            throw new IOException("not a compound document: too short");
        }
        byte[] head = new byte[SIGNATURE.length];
        copy(buf, 0, head);
        if (!Arrays.equals(head, SIGNATURE)) {
            throw new IOException("not a compound document: bad signature");
        }
        int sectorSize = 1 << buf.getShort(30);
        int miniSize = 1 << buf.getShort(32);
        int fatCount = buf.getInt(44);
        int firstDir = buf.getInt(48);
        int cutoff = buf.getInt(56);
        int firstMiniFat = buf.getInt(60);
        int firstDifat = buf.getInt(68);
        int difatCount = buf.getInt(72);

        // DIFAT: 109 entries in the header, then chained DIFAT sectors
        List<Integer> fatSectors = new ArrayList<Integer>();
        for (int i = 0; i < HEADER_DIFAT && fatSectors.size() < fatCount; i++) {
            fatSectors.add(buf.getInt(76 + 4 * i));
        }
        int difat = firstDifat;
        for (int d = 0; d < difatCount && difat >= 0; d++) {
            int off = offset(difat, sectorSize);
            int perSector = sectorSize / 4 - 1;
            for (int i = 0; i < perSector && fatSectors.size() < fatCount; i++) {
                fatSectors.add(buf.getInt(off + 4 * i));
            }
            difat = buf.getInt(off + 4 * perSector);
        }
        int[] fat = new int[fatSectors.size() * (sectorSize / 4)];
        for (int i = 0; i < fatSectors.size(); i++) {
            int off = offset(fatSectors.get(i), sectorSize);
            for (int j = 0; j < sectorSize / 4; j++) {
                fat[i * (sectorSize / 4) + j] = buf.getInt(off + 4 * j);
            }
        }

        byte[] dir = readChain(buf, fat, firstDir, sectorSize, -1);
        int count = dir.length / 128;
        ByteBuffer d = ByteBuffer.wrap(dir).order(ByteOrder.LITTLE_ENDIAN);
        if (count == 0 || d.get(66) != 5) {
            throw new IOException("compound document has no root entry");
        }
        byte[] miniStream = readChain(buf, fat, d.getInt(116), sectorSize, (int) d.getLong(120));
        byte[] miniFatBytes = firstMiniFat >= 0 ? readChain(buf, fat, firstMiniFat, sectorSize, -1) : new byte[0];
        int[] miniFat = new int[miniFatBytes.length / 4];
        ByteBuffer.wrap(miniFatBytes).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().get(miniFat);

        root = new StorageDirectory(entryName(d, 0));
        byte[] clsid = new byte[16];
        copy(d, 80, clsid);
        root.setClassId(clsid);
        boolean[] seen = new boolean[count];
        seen[0] = true;
        addChildren(root, d.getInt(76), d, count, seen, buf, fat, sectorSize, miniStream, miniFat, miniSize, cutoff);
    }

    private void addChildren(StorageDirectory dir, int id, ByteBuffer d, int count, boolean[] seen, ByteBuffer buf,
                             int[] fat, int sectorSize, byte[] miniStream, int[] miniFat, int miniSize, int cutoff)
            throws IOException {
        if (id < 0 || id >= count || seen[id]) {
            return;
        }
        seen[id] = true;
        int base = id * 128;
        addChildren(dir, d.getInt(base + 68), d, count, seen, buf, fat, sectorSize, miniStream, miniFat, miniSize, cutoff);
        int type = d.get(base + 66);
        String name = entryName(d, base);
        if (type == 1) {
            StorageDirectory sub = dir.getOrCreateDirectory(name);
            byte[] clsid = new byte[16];
            copy(d, base + 80, clsid);
            sub.setClassId(clsid);
            addChildren(sub, d.getInt(base + 76), d, count, seen, buf, fat, sectorSize, miniStream, miniFat, miniSize, cutoff);
        } else if (type == 2) {
            int start = d.getInt(base + 116);
            int size = (int) (d.getLong(base + 120) & 0xffffffffL);
            byte[] data;
            if (size < cutoff) {
                data = readMiniChain(miniStream, miniFat, start, miniSize, size);
            } else {
                data = readChain(buf, fat, start, sectorSize, size);
            }
            dir.addStream(name, data);
        }
        addChildren(dir, d.getInt(base + 72), d, count, seen, buf, fat, sectorSize, miniStream, miniFat, miniSize, cutoff);
    }

    private static String entryName(ByteBuffer d, int base) {
        int len = Math.max(0, Math.min(64, d.getShort(base + 64)) / 2 - 1);
        char[] chars = new char[len];
        for (int i = 0; i < len; i++) {
            chars[i] = d.getChar(base + 2 * i);
        }
        return new String(chars);
    }

    private static void copy(ByteBuffer buf, int index, byte[] dest) {
        ByteBuffer view = buf.duplicate();
        view.position(index);
        view.get(dest);
    }

    private static int offset(int sector, int sectorSize) {
        return (sector + 1) * sectorSize;
    }

    /** Reads a FAT chain; size -1 reads whole sectors to the end of the chain. */
    private static byte[] readChain(ByteBuffer buf, int[] fat, int start, int sectorSize, int size) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int sector = start;
        int guard = fat.length + 1;
        while (sector >= 0 && guard-- > 0 && (size < 0 || out.size() < size)) {
            int off = offset(sector, sectorSize);
            int n = Math.min(sectorSize, buf.limit() - off);
            if (n <= 0) {
                throw new IOException("sector " + sector + " is past the end of the file");
            }
            byte[] part = new byte[n];
            copy(buf, off, part);
            out.write(part, 0, n);
            sector = sector < fat.length ? fat[sector] : ENDOFCHAIN;
        }
        byte[] all = out.toByteArray();
        return size < 0 || all.length == size ? all : Arrays.copyOf(all, size);
    }

    private static byte[] readMiniChain(byte[] miniStream, int[] miniFat, int start, int miniSize, int size) {
        byte[] data = new byte[size];
        int pos = 0;
        int sector = start;
        int guard = miniFat.length + 1;
        while (pos < size && sector >= 0 && guard-- > 0) {
            int off = sector * miniSize;
            int n = Math.max(0, Math.min(Math.min(miniSize, size - pos), miniStream.length - off));
            System.arraycopy(miniStream, off, data, pos, n);
            pos += miniSize;
            sector = sector < miniFat.length ? miniFat[sector] : ENDOFCHAIN;
        }
        return data;
    }

    /** Writes the whole tree as a version 3 compound document. */
    public void write(OutputStream output) throws IOException {
        // directory ids in depth-first order, root first
        List<StorageEntry> all = new ArrayList<StorageEntry>();
        all.add(root);
        collect(root, all);
        int[] left = new int[all.size()];
        int[] right = new int[all.size()];
        int[] child = new int[all.size()];
        Arrays.fill(left, NOSTREAM);
        Arrays.fill(right, NOSTREAM);
        Arrays.fill(child, NOSTREAM);
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).isDirectory()) {
                List<Integer> ids = new ArrayList<Integer>();
                Iterator<StorageEntry> it = ((StorageDirectory) all.get(i)).getEntries();
                while (it.hasNext()) {
                    ids.add(indexOf(all, it.next()));
                }
                child[i] = tree(ids, all, left, right);
            }
        }

        // mini stream and big streams
        ByteArrayOutputStream mini = new ByteArrayOutputStream();
        List<Integer> miniFat = new ArrayList<Integer>();
        int[] start = new int[all.size()];
        List<byte[]> big = new ArrayList<byte[]>();
        List<Integer> bigIds = new ArrayList<Integer>();
        for (int i = 1; i < all.size(); i++) {
            start[i] = ENDOFCHAIN;
            if (all.get(i).isDirectory()) {
                start[i] = 0;
                continue;
            }
            byte[] data = ((StreamEntry) all.get(i)).data;
            if (data.length == 0) {
                continue;
            }
            if (data.length < MINI_CUTOFF) {
                int n = (data.length + MINI_SECTOR - 1) / MINI_SECTOR;
                start[i] = miniFat.size();
                for (int k = 0; k < n; k++) {
                    miniFat.add(k == n - 1 ? ENDOFCHAIN : miniFat.size() + 1);
                }
                mini.write(data, 0, data.length);
                mini.write(new byte[n * MINI_SECTOR - data.length], 0, n * MINI_SECTOR - data.length);
            } else {
                big.add(data);
                bigIds.add(i);
            }
        }
        byte[] miniBytes = mini.toByteArray();

        int miniFatSectors = sectors(miniFat.size() * 4);
        int dirSectors = sectors(all.size() * 128);
        int miniStreamSectors = sectors(miniBytes.length);
        int dataSectors = miniFatSectors + dirSectors + miniStreamSectors;
        for (byte[] b : big) {
            dataSectors += sectors(b.length);
        }
        int fatSectors = 0;
        int difatSectors = 0;
        while (true) {
            int total = dataSectors + fatSectors + difatSectors;
            int needFat = (total + SECTOR / 4 - 1) / (SECTOR / 4);
            int needDifat = needFat <= HEADER_DIFAT ? 0 : (needFat - HEADER_DIFAT + SECTOR / 4 - 2) / (SECTOR / 4 - 1);
            if (needFat == fatSectors && needDifat == difatSectors) {
                break;
            }
            fatSectors = needFat;
            difatSectors = needDifat;
        }
        int totalSectors = dataSectors + fatSectors + difatSectors;
        int[] fat = new int[fatSectors * (SECTOR / 4)];
        Arrays.fill(fat, FREESECT);
        int next = 0;
        int firstMiniFat = miniFatSectors > 0 ? next : ENDOFCHAIN;
        next = chain(fat, next, miniFatSectors);
        int firstDir = next;
        next = chain(fat, next, dirSectors);
        int miniStart = miniStreamSectors > 0 ? next : ENDOFCHAIN;
        next = chain(fat, next, miniStreamSectors);
        for (int k = 0; k < big.size(); k++) {
            start[bigIds.get(k)] = next;
            next = chain(fat, next, sectors(big.get(k).length));
        }
        int firstFat = next;
        for (int k = 0; k < fatSectors; k++) {
            fat[next++] = FATSECT;
        }
        int firstDifat = difatSectors > 0 ? next : ENDOFCHAIN;
        for (int k = 0; k < difatSectors; k++) {
            fat[next++] = DIFSECT;
        }

        ByteBuffer out = ByteBuffer.allocate((totalSectors + 1) * SECTOR).order(ByteOrder.LITTLE_ENDIAN);
        out.put(SIGNATURE);
        out.putShort(24, (short) 0x3E);
        out.putShort(26, (short) 3);
        out.putShort(28, (short) 0xFFFE);
        out.putShort(30, (short) 9);
        out.putShort(32, (short) 6);
        out.putInt(44, fatSectors);
        out.putInt(48, firstDir);
        out.putInt(56, MINI_CUTOFF);
        out.putInt(60, firstMiniFat);
        out.putInt(64, miniFatSectors);
        out.putInt(68, firstDifat);
        out.putInt(72, difatSectors);
        for (int k = 0; k < HEADER_DIFAT; k++) {
            out.putInt(76 + 4 * k, k < fatSectors ? firstFat + k : FREESECT);
        }
        // DIFAT sectors
        int perDifat = SECTOR / 4 - 1;
        for (int s = 0; s < difatSectors; s++) {
            int off = offset(firstDifat + s, SECTOR);
            for (int k = 0; k < perDifat; k++) {
                int f = HEADER_DIFAT + s * perDifat + k;
                out.putInt(off + 4 * k, f < fatSectors ? firstFat + f : FREESECT);
            }
            out.putInt(off + 4 * perDifat, s == difatSectors - 1 ? ENDOFCHAIN : firstDifat + s + 1);
        }
        // FAT
        for (int k = 0; k < fat.length; k++) {
            out.putInt(offset(firstFat, SECTOR) + 4 * k, fat[k]);
        }
        // mini FAT
        int pos = offset(0, SECTOR);
        for (int k = 0; k < miniFatSectors * (SECTOR / 4); k++) {
            out.putInt(pos + 4 * k, k < miniFat.size() ? miniFat.get(k) : FREESECT);
        }
        // directory
        pos = offset(firstDir, SECTOR);
        for (int k = 0; k < dirSectors * (SECTOR / 128); k++) {
            int base = pos + 128 * k;
            if (k >= all.size()) {
                out.putInt(base + 68, NOSTREAM);
                out.putInt(base + 72, NOSTREAM);
                out.putInt(base + 76, NOSTREAM);
                continue;
            }
            StorageEntry e = all.get(k);
            String name = e.getName();
            int len = Math.min(name.length(), 31);
            for (int c = 0; c < len; c++) {
                out.putChar(base + 2 * c, name.charAt(c));
            }
            out.putShort(base + 64, (short) ((len + 1) * 2));
            out.put(base + 66, (byte) (k == 0 ? 5 : e.isDirectory() ? 1 : 2));
            out.put(base + 67, (byte) 1);
            out.putInt(base + 68, left[k]);
            out.putInt(base + 72, right[k]);
            out.putInt(base + 76, child[k]);
            if (e.isDirectory()) {
                byte[] clsid = ((StorageDirectory) e).getClassId().getBytes();
                for (int c = 0; c < 16 && c < clsid.length; c++) {
                    out.put(base + 80 + c, clsid[c]);
                }
            }
            if (k == 0) {
                out.putInt(base + 116, miniStart);
                out.putInt(base + 120, miniBytes.length);
            } else if (!e.isDirectory()) {
                out.putInt(base + 116, start[k]);
                out.putInt(base + 120, ((StreamEntry) e).data.length);
            }
        }
        // mini stream, then big streams
        if (miniStreamSectors > 0) {
            out.position(offset(miniStart, SECTOR));
            out.put(miniBytes);
        }
        for (int k = 0; k < big.size(); k++) {
            out.position(offset(start[bigIds.get(k)], SECTOR));
            out.put(big.get(k));
        }
        output.write(out.array(), 0, out.capacity());
        output.flush();
    }

    private static void collect(StorageDirectory dir, List<StorageEntry> all) {
        Iterator<StorageEntry> it = dir.getEntries();
        List<StorageDirectory> subs = new ArrayList<StorageDirectory>();
        while (it.hasNext()) {
            StorageEntry e = it.next();
            all.add(e);
            if (e.isDirectory()) {
                subs.add((StorageDirectory) e);
            }
        }
        for (StorageDirectory sub : subs) {
            collect(sub, all);
        }
    }

    private static int indexOf(List<StorageEntry> all, StorageEntry e) {
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i) == e) {
                return i;
            }
        }
        return NOSTREAM;
    }

    /**
     * Builds a balanced binary tree over the siblings in the order the format asks for (shorter
     * names first, then by upper-case name) and returns the id at its top.
     */
    private static int tree(List<Integer> ids, final List<StorageEntry> all, int[] left, int[] right) {
        Collections.sort(ids, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                String x = all.get(a).getName();
                String y = all.get(b).getName();
                if (x.length() != y.length()) {
                    return x.length() - y.length();
                }
                return x.toUpperCase().compareTo(y.toUpperCase());
            }
        });
        return subtree(ids, 0, ids.size(), left, right);
    }

    private static int subtree(List<Integer> ids, int from, int to, int[] left, int[] right) {
        if (from >= to) {
            return NOSTREAM;
        }
        int mid = (from + to) / 2;
        int id = ids.get(mid);
        left[id] = subtree(ids, from, mid, left, right);
        right[id] = subtree(ids, mid + 1, to, left, right);
        return id;
    }

    private static int sectors(int bytes) {
        return (bytes + SECTOR - 1) / SECTOR;
    }

    private static int chain(int[] fat, int first, int count) {
        for (int k = 0; k < count; k++) {
            fat[first + k] = k == count - 1 ? ENDOFCHAIN : first + k + 1;
        }
        return first + count;
    }
}
