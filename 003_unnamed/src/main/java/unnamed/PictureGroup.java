/*
 * Keeps a workbook's drawing records and its list of picture shapes, and mirrors the pictures into
 * the shared PictureCache. Pictures are numbered from 1 by their position in the images list, and
 * getBitmap, saveAllAsync, addImage, getImageBytes and getImageType all use that number as the
 * cache key. The drawing container arrives through add3 or is built by createDrawing, and its
 * first child becomes the blip store that allocateBlipId and findFreeBlipId read and extend.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public final class PictureGroup extends RecordGroup implements Releasable {
    private VertexRecord blipStore;
    private DrawingRecord drawingRecord = null;
    private List<BlipRecord> pendingImages;
    private List<BlipRecord> images = null;
    private Workbook2 workbook;

    public PictureGroup(Workbook2 book) {
        this.images = new ArrayList();
        this.workbook = book;
        PictureCache.getInstance().setListener(this);
    }

    /**
     * Synchronized so that the background threads started by saveAllAsync and addImage put
     * pictures through this object one at a time.
     */
    final synchronized void saveImage(int id, FileData2 img, byte type) {
        PictureCache.getInstance().putPicture(id, img, type);
    }

    // lowest drawing id that no entry of the blip store uses yet
    private short findFreeBlipId() {
        // Tries 1, 2, 3 and so on, scanning every entry for each candidate; entries with ids 1 and
        // 3 give 2.
        short id = 1;
        while (true) {
            boolean busy = false;
            int i = 0;
            while (true) {
                if (i < this.blipStore.getEntries().length) {
                    if (this.blipStore.getEntries()[i].getDrawingId() != id) {
                        i++;
                    } else {
                        busy = true;
                        break;
                    }
                } else {
                    break;
                }
            }
            if (!busy) {
                return id;
            }
            id = (short) (id + 1);
        }
    }

    @Override // unnamed.RecordGroup
    public final void add3(Relation r) {
        // Only a DrawingRecord is kept; any other relation passed here is dropped without being
        // added.
        if (r instanceof DrawingRecord) {
            this.drawingRecord = (DrawingRecord) r;
            super.add3(r);
            ShapeContainer d = this.drawingRecord.getContainer();
            if (d != null) {
                // The blip store is taken as the container's first child, the position
                // createDrawing also gives it.
                this.blipStore = (VertexRecord) d.getChild(0);
                ObjectPropertyUtil.collectShapes(this.images, d);
            }
        }
    }

    /**
     * Counts one more saved picture, then hands out an id inside the first entry for this drawing
     * whose used count has not reached 1024. The id is the entry's used count plus its 1-based
     * position times 1024, so the first entry with 3 used yields 1027. maxBlipId is raised to one
     * past the returned id when needed. The blip store must already be set.
     */
    public final int allocateBlipId(short drawingId) {
        VertexRecord vertexRecord = this.blipStore;
        vertexRecord.setSavedCount(vertexRecord.getSavedCount() + 1);
        for (int id = 0; id < this.blipStore.getEntries().length; id++) {
            VertexRecord.Entry be = this.blipStore.getEntries()[id];
            if (be.getDrawingId() == drawingId && be.getUsedCount() != 1024) {
                int blipId = be.getUsedCount() + ((id + 1) * 1024);
                be.markUsed();
                if (blipId >= this.blipStore.getMaxBlipId()) {
                    this.blipStore.setMaxBlipId(blipId + 1);
                }
                return blipId;
            }
        }
        // No entry had room, so a new one is appended and its first id is its 1-based position
        // times 1024; with two earlier entries the result is 3072.
        this.blipStore.addEntry(drawingId, 0);
        this.blipStore.getEntries()[this.blipStore.getEntries().length - 1].markUsed();
        int blipId2 = this.blipStore.getEntries().length * 1024;
        if (blipId2 >= this.blipStore.getMaxBlipId()) {
            this.blipStore.setMaxBlipId(blipId2 + 1);
        }
        return blipId2;
    }

    /**
     * index is the 1-based picture number. The result is null when the index is out of range or
     * the shape has no picture record; otherwise it is the cached full image or, failing that, the
     * cached thumbnail.
     */
    public final Bitmap getBitmap(int index, int dpi, int type) {
        Bitmap bmp = null;
        if (index > 0 && index <= this.images.size()) {
            PictureCache pc = PictureCache.getInstance();
            ShapeRecord2 sp = (ShapeRecord2) this.images.get(index - 1);
            PictureRecord pe = sp.getPictureRecord();
            sp.getImageType();
            if (pe != null) {
                bmp = pc.getFullImage(index);
                if (bmp == null) {
                    Bitmap bmp2 = pc.getThumbnail(index);
                    return bmp2;
                }
            }
        }
        return bmp;
    }

    /**
     * Pushes every shape that has a picture record into the cache on a new thread, under the same
     * 1-based numbers that getBitmap uses; the list size is read once when the thread starts.
     */
    public final void saveAllAsync() {
        new Thread() {
            @Override // java.lang.Thread, java.lang.Runnable
            public final void run() {
                int size = PictureGroup.this.images.size();
                for (int i = 0; i < size; i++) {
                    ShapeRecord2 sp = (ShapeRecord2) PictureGroup.this.images.get(i);
                    PictureRecord pe = sp.getPictureRecord();
                    if (pe != null) {
                        FileData2 fd = pe.getFileData();
                        byte tp = sp.getImageType();
                        PictureGroup.this.saveImage(i + 1, fd, tp);
                    }
                }
            }
        }.start();
    }

    @Override // unnamed.Releasable
    public final void release() {
        this.workbook.getSheet(this.workbook.getActiveIndex()).getEventBus().requestStart();
    }

    public final ShapeContainer getDrawingContainer() {
        if (this.drawingRecord != null) {
            return this.drawingRecord.getContainer();
        }
        return null;
    }

    /**
     * Ensures a blip store exists, building a default drawing container when no drawing record was
     * read. It then reserves the lowest free drawing id and returns a new RangeRecord carrying
     * that id.
     */
    public final RangeRecord createDrawing() {
        if (this.blipStore == null) {
            if (this.drawingRecord == null) {
                ShapeContainer container = new ShapeContainer();
                VertexRecord voc = new VertexRecord();
                ChangeListener3 dp = new ChangeListener3();
                ColorRecord ds = new ColorRecord();
                this.pendingImages = new ArrayList();
                container.setRecordType((short) -4096);
                container.setOptions((short) 15);
                voc.setRecordType((short) -4090);
                voc.setOptions((short) 0);
                voc.setMaxBlipId(1024);
                voc.setSavedCount(0);
                voc.setAllocatedCount(0);
                voc.setEntries(new VertexRecord.Entry[0]);
                ShapeContainer bs = null;
                if (this.pendingImages.size() > 0) {
                    bs = new ShapeContainer();
                    bs.setRecordType((short) -4095);
                    bs.setOptions((short) ((this.pendingImages.size() << 4) | 15));
                    for (BlipRecord r : this.pendingImages) {
                        bs.addChild(r);
                    }
                }
                dp.setRecordType((short) -4085);
                dp.setOptions((short) 51);
                dp.addProperty(new IntProperty((short) 191, 524296));
                dp.addProperty(new IntProperty((short) 385, 134217793));
                dp.addProperty(new IntProperty((short) 448, 134217792));
                ds.setRecordType((short) -3810);
                ds.setOptions((short) 64);
                ds.setFillColor(134217741);
                ds.setLineColor(134217740);
                ds.setShadowColor(134217751);
                ds.setTextColor(268435703);
                // The blip store is added first so that getChild(0) finds it, both here and in
                // add3.
                container.addChild(voc);
                if (bs != null) {
                    container.addChild(bs);
                }
                container.addChild(dp);
                container.addChild(ds);
                this.drawingRecord = new DrawingRecord();
                this.drawingRecord.setContainer(container);
            }
            this.blipStore = (VertexRecord) this.drawingRecord.getContainer().getChild(0);
        }
        RangeRecord fdg = new RangeRecord();
        fdg.setRecordType((short) -4088);
        short dgId = findFreeBlipId();
        // The drawing id sits above the low four bits of options: id 2 gives 32.
        fdg.setOptions((short) (dgId << 4));
        fdg.setShapeCount(0);
        fdg.setLastShapeId(-1);
        // Registers the new id in the blip store so that later findFreeBlipId calls skip it and
        // allocateBlipId can hand out ids under it.
        this.blipStore.addEntry(dgId, 0);
        this.blipStore.setAllocatedCount(this.blipStore.getAllocatedCount() + 1);
        return fdg;
    }

    @Override // unnamed.RecordGroup, unnamed.Relation
    public final int write(DataRecord df) {
        int len = 0;
        int hits = 0;
        int max = this.workbook.getSheetCount();
        int i = 0;
        while (true) {
            if (i >= max) {
                break;
            }
            // Stops at the first sheet whose hyperlink map has entries; if no sheet has any, the
            // group writes nothing and returns 0.
            if (this.workbook.getSheet(i).getHyperlinkMap().getCount() == 0) {
                i++;
            } else {
                hits = 1;
                break;
            }
        }
        if (hits != 0) {
            // A drawing record built by createDrawing is not yet a child, so an empty group adds
            // it first and writes it with the rest.
            if (getSize() == 0 && this.drawingRecord != null) {
                add3(this.drawingRecord);
            }
            len = super.write(df);
        }
        return len;
    }

    public final byte[] getImageBytes(int id) {
        if (id <= 0 || id > this.images.size()) {
            return null;
        }
        ShapeRecord2 sp = (ShapeRecord2) this.images.get(id - 1);
        PictureRecord pe = sp.getPictureRecord();
        FileData2 fd = pe.getFileData();
        return fd.getData();
    }

    public final byte getImageType(int id) {
        // Uses the same 1-based numbering; an out-of-range id gets type 1 instead of an error.
        if (id <= 0 || id > this.images.size()) {
            return (byte) 1;
        }
        ShapeRecord2 sp = (ShapeRecord2) this.images.get(id - 1);
        return sp.getImageType();
    }

    /**
     * Wraps the bytes in a new picture record and shape, appends the shape to images and returns
     * its 1-based number. The cache copy is saved on a background thread, so it may not be there
     * yet when this returns.
     */
    public final int addImage(final byte[] bytes, int imageType) {
        byte[] uid = new byte[16];
        final PictureRecordSubtype imgData = new PictureRecordSubtype();
        // The record type is offset from the image type, and types 2 to 7 are also copied into
        // options; any other type leaves options unset.
        imgData.setRecordType((short) (imageType - 4072));
        switch (imageType) {
            case 2:
                imgData.setOptions((short) 2);
                break;
            case 3:
                imgData.setOptions((short) 3);
                break;
            case 4:
                imgData.setOptions((short) 4);
                break;
            case 5:
                imgData.setOptions((short) 5);
                break;
            case 6:
                imgData.setOptions((short) 6);
                break;
            case 7:
                imgData.setOptions((short) 7);
                break;
        }
        imgData.setUid(uid);
        imgData.setMarker((byte) -1);
        imgData.setPayload(bytes);
        final ShapeRecord2 shape = new ShapeRecord2();
        shape.setRecordType((short) -4089);
        // The image type goes in the upper bits and 2 in the low four: type 5 gives 82.
        shape.setOptions((short) ((imageType << 4) | 2));
        shape.setBlipType((byte) imageType);
        shape.setTag((byte) imageType);
        shape.setUid(uid);
        shape.setFlags((short) 255);
        shape.setSize(bytes.length + 25);
        shape.setRefCount(1);
        shape.setOffset(0);
        shape.setPictureRecord(imgData);
        ((List) this.images).add(shape);
        final int index = this.images.indexOf(shape);
        new Thread() {
            @Override // java.lang.Thread, java.lang.Runnable
            public final void run() {
                PictureGroup.this.saveImage(index + 1, shape.getFileData(), shape.getImageType());
            }
        }.start();
        return index + 1;
    }
}
