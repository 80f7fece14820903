package unnamed;

import android.os.RemoteException;

import cn.norvavio.moffice.service.doc.TextureIndex;

/**
 * Base for shading-style text attributes. Single setter calls write straight to storage under the
 * document lock. Between start() and recordAction(), setters only edit cachedAttrs, which is
 * stored once.
 */
public abstract class BaseTextStyle extends ShadingWrapper {

    /**
     * The current document.
     */
    DocumentView doc;

    /**
     * The cached text style attributes to be stored on recordAction(). Can be null.
     */
    CellPlacement cachedAttrs = null;

    /**
     * Gets a copy of the current text style attributes.
     * @return A copy of the current text style attributes. Never null.
     */
    private CellPlacement snapshotAttrs() {
        CellPlacement result = new CellPlacement();

        CellPlacement a = currentAttrs();
        if (a != null) {
            result.copyFrom(a);
        }

        return result;
    }

    /**
     * Locks the model.
     */
    private void lock() {
        doc.getDocumentLock().lock();
    }

    /**
     * Unlocks the model.
     */
    private void unlock() {
        doc.getDocumentLock().unlock();
    }

    /**
     * Gets the current text style attributes.
     * @return  The current attributes, or null if there is none.
     */
    protected abstract CellPlacement currentAttrs();

    /**
     * Stores the text style attributes.
     * @param a The attributes to store.
     */
    protected abstract void storeAttrs(CellPlacement a);

    @Override
    public int getBackgroundColor() throws RemoteException {
        // Without attributes the getter returns 0. The background colour is kept in the column
        // field of CellPlacement.
        int color = 0;

        lock();
        CellPlacement a = currentAttrs();
        if (a != null) {
            color = a.getColumn();
        }
        unlock();

        return color;
    }

    @Override
    public int getForegroundColor() throws RemoteException {
        // The foreground colour is kept in the row field of CellPlacement.
        int color = 0;

        lock();
        CellPlacement a = currentAttrs();
        if (a != null) {
            color = a.getRow();
        }
        unlock();

        return color;
    }

    @Override
    public TextureIndex getTexture() throws RemoteException {
        TextureIndex value = TextureIndex.wdTextureNone;

        lock();
        CellPlacement a = currentAttrs();
        if (a != null) {
            int i = a.getSheet();
            // A stored value of 65535 reads back as wdTextureNone and is not passed to fromValue.
            value = (65535 == i
                ? TextureIndex.wdTextureNone
                : TextureIndex.fromValue(i));
        }
        unlock();

        return value;
    }

    /**
     * Call this after start(). Clearing the cache afterwards sends later setters back to the
     * locked write-through path.
     */
    @Override
    public final void recordAction(String strActionName) {
        storeAttrs(cachedAttrs);
        cachedAttrs = null;
        doc.getDocumentLock().commitAction(strActionName);
    }

    @Override
    public void setBackgroundColor(int value) throws RemoteException {
        // While a batch is open, the change goes only to the cache, and recordAction stores it.
        if (cachedAttrs != null) {
            cachedAttrs.setColumn(value);
        } else {
            lock();
            // Work on a copy so the live attribute set is never changed in place. The whole new
            // set is then stored at once.
            CellPlacement newAttrs = snapshotAttrs();
            newAttrs.setColumn(value);
            storeAttrs(newAttrs);
            unlock();
        }
    }

    @Override
    public void setForegroundColor(int value) throws RemoteException {
        if (cachedAttrs != null) {
            cachedAttrs.setRow(value);
        } else {
            lock();
            CellPlacement newAttrs = snapshotAttrs();
            newAttrs.setRow(value);
            storeAttrs(newAttrs);
            unlock();
        }
    }

    @Override
    public void setTexture(TextureIndex value) throws RemoteException {
        if (cachedAttrs != null) {
            cachedAttrs.setSheet(TextureConverter.getTextureValue(value));
        } else {
            lock();
            CellPlacement newAttrs = snapshotAttrs();
            newAttrs.setSheet(TextureConverter.getTextureValue(value));
            storeAttrs(newAttrs);
            unlock();
        }
    }

    /**
     * The lock's action starts first. The snapshot then gives the setters a copy to edit until
     * recordAction.
     */
    @Override
    public final void start() {
        doc.getDocumentLock().start();
        cachedAttrs = snapshotAttrs();
    }

}
