/*
 * Converts between Android bitmaps and several byte forms: raw 24-bit bottom-up BGR pixel records
 * held in a MetaRecord, PNG bytes, images decoded by BitmapFactory, and types 2 and 3 drawn
 * through a record reader and CanvasDrawer2. The picture paths call the reader's readSize and then
 * run before handing its header and records to the drawer. Errors and out-of-memory are caught
 * inside and come back as a null result. One static BitmapFactory.Options is shared by the
 * decoders, so each decode sets inJustDecodeBounds and inSampleSize itself.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import java.io.ByteArrayOutputStream;

public final class BitmapCodec {
    /**
     * decodeSampled leaves its chosen sample size in here, which is why every bounds pass resets
     * it to 1.
     */
    private static BitmapFactory.Options decodeOptions;

    static {
        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = 1;
    }

    public static Bitmap fromMetaRecord(MetaRecord me, boolean fast) {
        Bitmap bmp = null;
        if (me != null) {
            // Only records of format 9 are decoded. The fields read here sit at the offsets
            // toMetaRecord writes: width at bytes 4-5, height at 6-7 and bit count at 10-11, with
            // pixels from offset 12.
            if (me.getFormat() != 9) {
                Log.e(LogTags.DEFAULT, "None windows bitmap");
            } else {
                try {
                    byte[] data = me.getData();
                    int w = data[4] & 255 | (data[5] & 255) << 8;
                    int h = data[6] & 255 | (data[7] & 255) << 8;
                    // With fast set, images over 819200 pixels are skipped and null is returned;
                    // 1024x800 is exactly 819200 and still decodes. Without fast there is no size
                    // limit.
                    if (!fast || w * h <= 819200) {
                        // Only 24 bits per pixel is supported, and anything else returns null
                        // before a bitmap is allocated.
                        if ((data[10] & 255 | (data[11] & 255) << 8) != 24) {
                            Log.e(LogTags.DEFAULT, "unknown img format!");
                            return null;
                        }

                        Paint paint = new Paint();
                        Bitmap drawn = Bitmap.createBitmap(w, h,
                                Bitmap.Config.RGB_565);
                        Canvas canvas = new Canvas(drawn);
                        paint.setAntiAlias(false);
                        paint.setStyle(Paint.Style.FILL);
                        // rows are stored bottom-up as BGR triples, each row padded to a multiple of 4 bytes
                        int p = (w * 3 + 3 >> 2 << 2) - w * 3;
                        int i = h - 1;
                        int pos = 12;

                        // i runs from the last row up to 0 because the first stored row is the
                        // bottom one. After each row, pos skips the p padding bytes: w = 5 gives
                        // 15 data bytes padded to 16, so p = 1.
                        while (i >= 0) {
                            for (int j = 0; j < w; ++j) {
                                int byte0 = data[pos] & 255;
                                int byte1 = data[pos + 1] & 255;
                                int byte2 = data[pos + 2] & 255;
                                // The stored bytes are blue, green, red, so they are passed to
                                // Color.rgb in reverse. Each pixel is painted as one point on an
                                // RGB_565 bitmap, which keeps only 16 bits of colour.
                                paint.setColor(Color.rgb(byte2, byte1, byte0));
                                canvas.drawPoint(j, i, paint);
                                pos += 3;
                            }

                            --i;
                            pos += p;
                        }
                        // bmp is only assigned after every row is drawn, so data shorter than its
                        // header claims ends in an exception and a null result.
                        bmp = drawn;
                    } else {
                        Log.e("bitmapRecord2Bitmap", "Background Image too large, not to parse!");
                    }
                } catch (Exception e) {
                    ;
                } catch (OutOfMemoryError e) {
                    ;
                }
            }
        }

        return bmp;
    }

    private static Bitmap decodeFullPage(RecordReader3 reader) {
        SizeF2 pageSize = null;
        CanvasDrawer2 drawer = null;
        Bitmap b = null;
        boolean success = false;

        try {
            // readSize comes before run, and the header and records are taken from the reader only
            // after run has returned.
            pageSize = reader.readSize();
            reader.run();
            float w = pageSize.getWidth();
            float h = pageSize.getHeight();
            // Pages over 819200 square units are refused in every case, even when decodeBytes was
            // called without fast.
            if (w * h > 8.192E5F) {
                Log.e("decodeBitmap", "Background Image too large, not to parse!");
                return null;
            }

            drawer = new CanvasDrawer2(reader.getHeader(), reader.getRecords());
            b = Bitmap.createBitmap((int) w, (int) h, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(b);
            drawer.draw(canvas, w, h);
            success = true;
        } catch (Exception e) {
            ;
        } catch (OutOfMemoryError e) {
            ;
        } finally {
            // On any failure a partly drawn bitmap is recycled and null is returned. On success
            // the drawer is destroyed after the try instead and the bitmap is kept.
            if (!success) {
                if (b != null) {
                    b.recycle();
                    b = null;
                }
                if (drawer != null) {
                    drawer.destroy();
                }
            }
        }

        if (success) {
            drawer.destroy();
        }
        return b;
    }

    private static Bitmap decodeScaled(RecordReader3 reader, int maxWidth, int maxHeight) {
        SizeF2 pageSize = null;
        CanvasDrawer2 drawer = null;
        Bitmap b = null;
        boolean success = false;
        try {
            pageSize = reader.readSize();
            reader.run();
            float w = pageSize.getWidth();
            float h = pageSize.getHeight();
            // The smaller ratio is used, so one side meets its limit and the other may exceed it.
            // A 2000x1000 page with limits 1024x1024 gives ratios 1.95 and 0.977, scale 0.977 and
            // a 2048x1024 bitmap.
            float scaleRate = Math.min(w / (float) maxWidth, h / (float) maxHeight);
            int bmpWidth = (int) (w / scaleRate);
            int bmpHeight = (int) (h / scaleRate);
            drawer = new CanvasDrawer2(reader.getHeader(), reader.getRecords());
            b = Bitmap.createBitmap(bmpWidth, bmpHeight,
                    Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(b);
            canvas.save();
            // Scaling by 1/scaleRate lets the drawer keep drawing in page units.
            canvas.scale(1.0F / scaleRate, 1.0F / scaleRate);
            drawer.draw(canvas, pageSize.getWidth(), pageSize.getHeight());
            success = true;
            canvas.restore();
        } catch (Exception e) {
            ;
        } catch (OutOfMemoryError e) {
            Log.d(LogTags.DEFAULT, "metaPictureItem_outOfMemory");
        } finally {
            // The drawer is always destroyed. A
            // partly drawn bitmap is recycled and null is returned.
            if (b != null && !success) {
                b.recycle();
                b = null;
            }
            if (drawer != null) {
                drawer.destroy();
            }

        }

        return b;
    }

    public static Bitmap decodeBytes(byte[] data, int bmSrcType, boolean fast) {
        Bitmap bitmap = null;
        try {
            if (data != null) {
                // Type 2 is read with PictReader and type 3 with WmfReader, and both are drawn at
                // full page size. Every other value goes to BitmapFactory.
                switch (bmSrcType) {
                    default:
                        // A bounds-only pass reads the dimensions without allocating pixels. The
                        // real decode below passes no options, so it is not subsampled.
                        decodeOptions.inJustDecodeBounds = true;
                        decodeOptions.inSampleSize = 1;
                        BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
                        float w = (float) decodeOptions.outWidth;
                        float h = (float) decodeOptions.outHeight;
                        if (fast && w * h > 8.192E5F) {
                            Log.e("picStream2Bitmap", "Background Image too large, not to parse!");
                        } else {
                            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        }
                        break;
                    case 2:
                        bitmap = decodeFullPage(new PictReader(data));
                        break;
                    case 3:
                        bitmap = decodeFullPage(new WmfReader(data));
                }
            }
        } catch (OutOfMemoryError e) {
            Log.d(LogTags.DEFAULT, "outOfMemory");
        } catch (Exception e) {
            // Exceptions return null. An out-of-memory error is logged and falls through to return
            // bitmap, which is still null at that point.
            return null;
        }
        return bitmap;
    }

    public static byte[] toPngBytes(MetaRecord record) {
        byte[] pngBytes = null;
        if (record != null) {
            try {
                Bitmap bitmap = fromMetaRecord(record, false);
                // fromMetaRecord runs without fast, so no pixel limit applies. The intermediate
                // bitmap is recycled once the PNG bytes exist, and a null bitmap gives null bytes.
                pngBytes = compressPng(bitmap);
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                    System.gc();
                }
            } catch (Exception e) {
                ;
            }
        }

        return pngBytes;
    }

    public static Bitmap decodeSampled(byte[] data, int bmSrcType, int maxWidth, int maxHeight) {
        Bitmap b = null;

        // Both limits are clamped to the range 1 to 1024, and zero or negative means 1024.
        if (maxWidth > 1024 || maxWidth <= 0) {
            maxWidth = 1024;
        }

        if (maxHeight > 1024 || maxHeight <= 0) {
            maxHeight = 1024;
        }

        switch (bmSrcType) {
            default:
                decodeOptions.inJustDecodeBounds = true;
                decodeOptions.inSampleSize = 1;
                BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
                // The sample size is the rounded square root of how many times the image area
                // exceeds the limit area: 4000x3000 against 1024x1024 gives sqrt(11.44) = 3.38, so
                // 3. Images smaller than the limit round to 0, which is raised to 1.
                int ratio = Math.round((float) Math.sqrt(
                        (float) decodeOptions.outWidth * (float) decodeOptions.outHeight
                                / (float) maxWidth / (float) maxHeight));
                if (ratio <= 0) {
                    ratio = 1;
                }

                // Unlike decodeBytes, the real decode reuses the shared options, so the chosen
                // sample size stays in them after this call.
                decodeOptions.inSampleSize = ratio;
                decodeOptions.inJustDecodeBounds = false;
                try {
                    b = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
                } catch (OutOfMemoryError e) {
                    ;
                }
                break;
            case 2:
                // Picture types are not subsampled; decodeScaled draws them scaled to the clamped
                // limits.
                b = decodeScaled(new PictReader(data), maxWidth, maxHeight);
                break;
            case 3:
                b = decodeScaled(new WmfReader(data), maxWidth, maxHeight);
        }

        return b;
    }

    public static MetaRecord toMetaRecord(Bitmap bmp) {
        MetaRecord result = null;
        if (bmp != null && !bmp.isRecycled()) {
            try {
                int w = bmp.getWidth();
                int h = bmp.getHeight();
                // The buffer holds a 12-byte header plus h rows of rowSize bytes: for w = 5 and h
                // = 2 a row is 16 bytes and the total is 44. Padding bytes are never written and
                // stay zero from the new array.
                int size = 12;
                int rowSize = w * 3 + 3 >> 2 << 2;
                size += rowSize * h;
                int p = rowSize - w * 3;
                byte[] bgd = new byte[size];
                BufferWriter writer = new BufferWriter(bgd, 0, size);
                // The header fields are, in order: header size 12, width, height, 1, and 24 bits
                // per pixel. fromMetaRecord reads these at the same offsets.
                writer.writeInt(12);
                writer.writeShort(w);
                writer.writeShort(h);
                writer.writeShort(1);
                writer.writeShort(24);
                int pos = writer.getPosition();

                // transparent pixels become white
                for (int y = h - 1; y >= 0; --y) {
                    for (int x = 0; x < w; ++x) {
                        int pixel = bmp.getPixel(x, y);
                        int next1;
                        int next2;
                        // Only an alpha of exactly 0 counts as transparent, and partly transparent
                        // pixels keep their colour with the alpha dropped. Bytes go out as blue,
                        // green, red, matching the reversal in fromMetaRecord.
                        if (pixel >>> 24 == 0) {
                            next1 = pos + 1;
                            bgd[pos] = -1;
                            next2 = next1 + 1;
                            bgd[next1] = -1;
                            pos = next2 + 1;
                            bgd[next2] = -1;
                        } else {
                            next1 = pos + 1;
                            bgd[pos] = (byte) (pixel & 255);
                            next2 = next1 + 1;
                            bgd[next1] = (byte) (pixel >> 8 & 255);
                            pos = next2 + 1;
                            bgd[next2] = (byte) (pixel >> 16 & 255);
                        }
                    }

                    pos += p;
                }

                result = new MetaRecord();
                // Only the data is set here. The format that fromMetaRecord checks is not.
                result.setData(bgd);
            } catch (Exception e) {
                ;
            } catch (OutOfMemoryError e) {
                ;
            }
        }

        return result;
    }

    public static byte[] compressPng(Bitmap bmp) {
        byte[] result = null;
        Bitmap.CompressFormat fmt = Bitmap.CompressFormat.PNG;
        int quality = 100;
        // A null or recycled bitmap, or a compression failure, gives null.
        if (bmp != null && !bmp.isRecycled()) {
            try {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bmp.compress(fmt, quality, stream);
                result = stream.toByteArray();
            } catch (Exception e) {
                ;
            }
        }

        return result;
    }

    public static MetaRecord bytesToMetaRecord(byte[] bufArray, int bmpType) {
        MetaRecord result = null;
        if (bufArray == null) {
            return null;
        } else {
            // Decoding runs without fast, though types 2 and 3 still meet decodeFullPage's
            // page-size limit. The bitmap is recycled once its pixels are copied into the record.
            Bitmap bmp = decodeBytes(bufArray, bmpType, false);
            result = toMetaRecord(bmp);
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
                System.gc();
            }

            return result;
        }
    }
}
