package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

final class PictureFkpWriter extends FkpWriter {

  HashMap<PropertySet2, byte[]> pictureCache = new HashMap<PropertySet2, byte[]>();

  public PictureFkpWriter(DocumentWriter owner, int charLength) {
    super(owner, charLength);
  }

  private int writePicture(Item item, int offset, ArrayList<byte[]> sb) throws IOException {
    int result = offset;
    if (item != null) {
      // catch reused pics
      if (getPictureIds().containsKey(item.getAlignment())) {
        int index = getPictureIds().get(item.getAlignment()).intValue();
        result += SprmBuilder.buildSprm((short) 27139, index, null, sb);
      } else {
        PictureFormat2 pictureFormat = item.getLink();
        TextRenderer textFormat = item.getRenderSource();

        PictureDescriptor pctd = new PictureDescriptor();
        pctd.index = (short) PictureDescriptor.size();
        pctd.sizing.percent = 100;
        ItemGeometry itemGeometry = item.getGeometry();
        BoundsRect pictureBounds = itemGeometry.getBoundsOld();
        pctd.scaleX = (short) Math.floor(itemGeometry.getWidth() * 1000);
				pctd.scaleY = (short) Math.floor(itemGeometry.getHeight() * 1000);
        pctd.dxaGoal = (short) (pictureBounds.width() * 20);
        pctd.dyaGoal = (short) (pictureBounds.height() * 20);

        ShapeContainer shapeContainer = ShapeContainerWriter.buildShapeContainer(item);
        if (shapeContainer != null) {
          ClientAnchorRecord property = (ClientAnchorRecord) shapeContainer
          .findProperty((short) -4080);
          if (property != null) {
            property.setDataPresent(true);
            property.setDataLength(4);
            property.setData(new byte[] { 0x00, 0x00, 0x00, (byte) 0x80 });
          }
        }

        ShapeRecord2[] recordArray;
        int imageIndex = 0;
        MediaStore2 mediaStore = item.getContainer().getStyle();
        recordArray = new ShapeRecord2[mediaStore.pictureCount()];
        if (pictureFormat != null) {
          imageIndex = pictureFormat.getLimit();
          recordArray[imageIndex] = PictureFactory.createPicture(mediaStore.pathOf(imageIndex, MediaKind.PICTURE), pictureBounds, true);
        }
        if (item.getImageStyle() != null) {
          imageIndex = item.getImageStyle().getLimit();
          recordArray[imageIndex] = PictureFactory.createPicture(mediaStore.pathOf(imageIndex, MediaKind.PICTURE), pictureBounds, true);
        }
        if (textFormat != null) {
          String text = ShapeStreamWriter.textOf(item, getOwner().getDocument().getLayoutCache());
          if (text != null) {
            if (recordArray.length <= imageIndex) {
              recordArray = Arrays.copyOf(recordArray, imageIndex + 1);
            }
            recordArray[imageIndex] = PictureFactory.createPicture(text, pictureBounds, true);
          }
        }

        int newIndex = getWordDoc().writeShapeData(pctd, shapeContainer, recordArray);
        result += SprmBuilder.buildSprm((short) 27139, newIndex, null, sb);
        getPictureIds().put(item.getAlignment(), newIndex);
      }
    }
    return result;
  }

  private static byte[] joinChunks(ArrayList<byte[]> sb, int totalSize) {
    byte[] sprms = new byte[totalSize];
    SprmBuilder.writeAll(sb, sprms, 0);
    return sprms;
  }

  @Override
  protected final byte[] buildEntry(int cp, PropertySet2 props, ContentWalker.ContentPosition position)
      throws IOException {

    DocumentView current = position.getStoryText();
    int position11 = cp - position.getOffset();
    int textLength = current.getLength();
    if (position11 < textLength && props.hasProperty(28)) {
      if (TableUtils.isCellVisible(current, position11)) {
				ArrayList<byte[]> sb = new ArrayList<>();
        int totalSize = SprmWriter.writeProperties(props, getOwner().getFonts(), getSharedMap(), getStringList(), sb);
				
				Span span = current.getColumnModel().runAt2(position11).getRange();
				char[] buf = new char[span.getLength()];
				current.readChars(span.start, span.end, buf, 0);
				int spanSize = span.getLength();
				
				if(buf[0] == '\u0001' && spanSize == 1){
					CellMarkerList.CellMarker marker = current.getParagraphModel().findCellMarker(position11);
					totalSize = writePicture(current.getBaseLayout().getItem(marker.getCellIndex()), totalSize, sb);
				}

        return joinChunks(sb, totalSize);
      } else {
				if (props.hasProperty(56)) {
					ArrayList<byte[]> sb = new ArrayList<>();
        int totalSize = SprmWriter.writeProperties(props, getOwner().getFonts(), getSharedMap(), getStringList(), sb);
        char c = current.charAt(position11);
          switch (c) {
            case '\u0013':
            case '\u0015':
            	totalSize = writePicture((Item)props.getObject(56), totalSize, sb);
            	break;
            case '\u0014':
	            Item item = (Item) props.getObject(56);
	            if (item != null) {
	              ItemHeader itemHeader2 = item.getHeader();
	              int id = itemHeader2.getId();
	              MediaStore2 mediaStore = item.getContainer().getStyle();
	              
	              String viewName = mediaStore.pathOf(id, MediaKind.OLE);
	              String name = itemHeader2.getName();
	              String fixedId = viewName.substring(viewName.lastIndexOf("/") + 2, viewName.lastIndexOf("."));
	              getWordDoc().addObjectPoolEntry(viewName, name);
	              totalSize += SprmBuilder.buildSprm((short) 27139, Integer.parseInt(fixedId), null, sb);
	            }
          }

          return joinChunks(sb, totalSize);
        }
      }
    }
    boolean objectLink = position11 > 0 && position11 < textLength
        && current.charAt(position11) == '\u0001' && current.charAt(position11 - 1) == '\u0014';
    byte[] bytes = objectLink ? null : pictureCache.get(props);
    int totalSize = 0;
    if (bytes == null) {
			ArrayList<byte[]> sb = new ArrayList<>();

      totalSize = SprmWriter.writeProperties(props, getOwner().getFonts(), getSharedMap(), getStringList(), sb);
      
      if (position11 < textLength) {
        char c = current.charAt(position11);
        if (c > 0) {
          switch (c) {
          case '\u0001':
            if (objectLink) {
              int id = current.getColumnModel().runAt2(position11 - 1).getAttrs()
                  .getInt(32);
              totalSize += SprmBuilder.buildSprm((short) 27139, id, null, sb);
            }
          }
        }
      }
      bytes = joinChunks(sb, totalSize);
      if (!objectLink) {
        pictureCache.put(props, bytes);
      }
    }
    return bytes;
  }

  @Override
  protected final FkpPage newPage() throws IOException {
    return new PictureFkpPage();
  }

  @Override
  public final void end() throws IOException {
    super.end();
  }

  static final class PictureFkpPage extends FkpPage {

    byte[] entryOffsets = new byte[256];
    int dataStart = 511;
    int usedBytes = 6;

    @Override
    public final void finish() throws IOException {
      ByteUtil.writeInt(buffer, index * 4, endIndex * 2 + baseOffset);
      buffer[511] = (byte) index;
      System.arraycopy(entryOffsets, 0, buffer, index * 4 + 4, index);
      int fillStart = index * 4 + 4 + index;
      int fillEnd = dataStart;
      Arrays.fill(buffer, fillStart, fillEnd, (byte) 0);
    }

    @Override
    public final boolean addEntry(int position, byte[] bytes) throws IOException {
      boolean entryAdded = false;
      int lenHigh = index % 2;
      if (usedBytes + bytes.length + 6 <= 511 + lenHigh) {

        usedBytes += bytes.length + 6;
        if ((bytes.length + 1) % 2 > 0) {
          usedBytes += 1;
        }
        ByteUtil.writeInt(buffer, index * 4, position * 2 + baseOffset);

        dataStart -= bytes.length + 1;
        dataStart -= dataStart % 2;
        buffer[dataStart] = (byte) bytes.length;
        System.arraycopy(bytes, 0, buffer, 1 + dataStart, bytes.length);
        entryOffsets[index] = (byte) (dataStart / 2);
        ++index;
        entryAdded = true;
      }
      return entryAdded;
    }

    @Override
    public final void reset() {
      super.reset();
      dataStart = 511;
      usedBytes = 6;
    }
  }
}
