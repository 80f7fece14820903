package unnamed;

import android.graphics.Rect;
import android.util.Log;

import java.io.IOException;
import java.util.zip.Inflater;

public final class TiffImage {
    public Rect bounds;

    public int tileWidth;

    public int tileHeight;

    public int tilesAcross;

    public int tilesDown;

    public int bitsPerSample;

    public int numBands;

    public int predictor;

    BufferReader source;

    public int compression;

    boolean rawJpeg;

    BaseDecoder renderer = null;

    int sampleFormat;

    char[] colormap;

    public byte[] redMap = null;

    public byte[] greenMap = null;

    public byte[] blueMap = null;

    public LzwDecoder lzwDecoder;

    public Inflater inflater;

    public FaxDecoder faxDecoder;

    public boolean whiteIsZero;

    public long t4Options;

    public long t6Options;

    public int chromaSubH;

    public int chromaSubV;

    public boolean planar;

    boolean tiled;

    long[] offsets;

    long[] byteCounts;

    int samplesPerPixel;

    int fillOrder;

    public boolean littleEndian;

    RecordFlags options;

    int imageType;

    public TiffImage(BufferReader reader, RecordFlags options, int pageIndex) throws IOException {
        this.lzwDecoder = null;
        this.rawJpeg = false;
        this.inflater = null;
        this.faxDecoder = null;
        this.whiteIsZero = false;
        this.planar = false;
        this.source = reader;
        if (options == null) {
            options = new RecordFlags();
        } else {
            this.options = options;
        }

        TagReader ifd;
        if (options.getIndex() == -1) {
            ifd = new TagReader(reader, pageIndex);
        } else {
            ifd = new TagReader(reader, options.getIndex(), pageIndex);
        }

        this.bounds = new Rect(0, 0, (int) ifd.getLong(256), (int) ifd.getLong(257));
        if (ifd.getEntry(324) != null) {
            this.tiled = true;
            this.tileWidth = (int) ifd.getLong(322);
            this.tileHeight = (int) ifd.getLong(323);
            this.offsets = ifd.getEntry(324).getLongArray();
            this.byteCounts = toLongArray(ifd.getEntry(325));
        } else {
            this.tiled = false;
            if (ifd.getEntry(322) != null) {
                this.tileWidth = (int) ifd.getLong(322);
            } else {
                this.tileWidth = this.bounds.width();
            }

            TiffEntry rowsPerEntry = ifd.getEntry(278);
            long rowsPerLong;
            if (rowsPerEntry == null) {
                if (ifd.getEntry(323) != null) {
                    this.tileHeight = (int) ifd.getLong(323);
                } else {
                    this.tileHeight = this.bounds.height();
                }
            } else {
                rowsPerLong = rowsPerEntry.getLongAt(0);
                if (rowsPerLong == -1L) {
                    this.tileHeight = this.bounds.height();
                } else {
                    this.tileHeight = (int) rowsPerLong;
                }
            }

            TiffEntry stripOffsetsEntry = ifd.getEntry(273);
            if (stripOffsetsEntry == null) {
                Log.w("TIFFImage_initTile", "TIFF_STRIP_OFFSETS_NotFound");
            } else {
                this.offsets = toLongArray(stripOffsetsEntry);
            }

            TiffEntry byteCountsEntry = ifd.getEntry(279);
            if (byteCountsEntry == null) {
                Log.w("TIFFImage_initTile", "TIFF_STRIP_BYTE_COUNTS_NotFound");
            } else {
                this.byteCounts = toLongArray(byteCountsEntry);
            }
        }

        this.tilesAcross = (this.bounds.width() + this.tileWidth - 1) / this.tileWidth;
        this.tilesDown = (this.bounds.height() + this.tileHeight - 1) / this.tileHeight;
        TiffEntry samplesPerPixelEntry = ifd.getEntry(277);
        this.samplesPerPixel = samplesPerPixelEntry == null ? 1 : (int) samplesPerPixelEntry.getLongAt(0);
        TiffEntry planarEntry = ifd.getEntry(284);
        char planarChars[] = planarEntry == null ? new char[]{'\u0001'} : planarEntry.getCharArray();
        this.planar = planarChars[0] == '\u0002';
        this.readBitsPerSample(ifd);
        this.readSampleFormat(ifd);
        TiffEntry extraSamplesEntry = ifd.getEntry(338);
        if (extraSamplesEntry != null) {
            extraSamplesEntry.getLongAt(0);
        }

        this.numBands = this.samplesPerPixel;
        TiffEntry compressionEntry = ifd.getEntry(259);
        this.compression = compressionEntry == null ? -1 : compressionEntry.getIntAt(0);
        switch (this.compression) {
            case 1:
            case 32773:
            case 34676:
            case 34677:
                break;
            case 2:
            case 3:
            case 4:
                if (this.bitsPerSample != 1) {
                    Log.w("TIFFImage_initCompression", "CompressionIsFaxButSampleSizeNot1");
                }

                TiffEntry t4Entry;
                if (this.compression == 3) {
                    t4Entry = ifd.getEntry(292);
                    if (t4Entry != null) {
                        this.t4Options = t4Entry.getLongAt(0);
                    } else {
                        this.t4Options = 0L;
                    }
                }

                if (this.compression == 4) {
                    t4Entry = ifd.getEntry(293);
                    if (t4Entry != null) {
                        this.t6Options = t4Entry.getLongAt(0);
                    } else {
                        this.t6Options = 0L;
                    }
                }

                t4Entry = ifd.getEntry(266);
                if (t4Entry != null) {
                    this.fillOrder = t4Entry.getIntAt(0);
                } else {
                    this.fillOrder = 1;
                }

                this.faxDecoder = new FaxDecoder(this.fillOrder, this.tileWidth, this.tileHeight);
                break;
            case 5:
                TiffEntry predictorEntry = ifd.getEntry(317);
                this.predictor = predictorEntry == null ? 1 : predictorEntry.getIntAt(0);
                this.lzwDecoder = new LzwDecoder(this.tileWidth, this.predictor, this.samplesPerPixel);
                break;
            case 6:
            case 7:
                Log.w("TIFFImage_initCompression", "CompressionIsJPEG_OLDorTTN2");
            default:
                Log.w("CompressionNotDefined", "" + this.compression);
                break;
            case 8:
            case 32946:
                this.inflater = new Inflater();
                break;
        }

        int photometricType = (int) ifd.getLong(262);
        this.imageType = -1;
        switch (photometricType) {
            case 0:
                this.whiteIsZero = true;
            case 1:
                if (this.samplesPerPixel == 1) {
                    if (this.bitsPerSample == 1) {
                        this.imageType = 0;
                    } else {
                        this.imageType = 1;
                    }
                } else if (this.samplesPerPixel == 2) {
                    this.imageType = 2;
                }
                break;
            case 2:
                if (this.samplesPerPixel == 3) {
                    this.imageType = 4;
                } else if (this.samplesPerPixel == 4) {
                    this.imageType = 5;
                }
                break;
            case 3:
                if (this.samplesPerPixel == 1) {
                    this.imageType = 3;
                    this.readColormap(ifd);
                }
                break;
            case 4:
                if (this.bitsPerSample == 1 && this.samplesPerPixel == 1) {
                    this.imageType = 0;
                }
                break;
            case 5:
                this.imageType = 6;
                break;
            case 6:
                if (this.compression == 7 && this.bitsPerSample == 8 && this.samplesPerPixel == 3) {
                    this.rawJpeg = options.isEnabled();
                    this.imageType = 4;
                    break;
                }

                TiffEntry chromaSubEntry = ifd.getEntry(530);
                if (chromaSubEntry != null) {
                    this.chromaSubH = chromaSubEntry.getIntAt(0);
                    this.chromaSubV = chromaSubEntry.getIntAt(1);
                } else {
                    this.chromaSubH = this.chromaSubV = 2;
                }

                if (this.chromaSubH * this.chromaSubV == 1) {
                    Log.w("TIFFImage_InitImageType", "chromaSubH*chromaSubV == 1");
                    break;
                }

                if (this.bitsPerSample == 8 && this.samplesPerPixel == 3) {
                    this.imageType = 7;
                }
                break;
            case 32844:
                if (this.compression == 34676 && (this.bitsPerSample == 16 || this.bitsPerSample == 32) && this.samplesPerPixel == 1) {
                    this.imageType = 8;
                }
                break;
            case 32845:
                if (this.compression == 34677 && this.bitsPerSample == 24 && this.samplesPerPixel == 3) {
                    this.imageType = 9;
                }
        }

        if (this.imageType == -1) {
            Log.w("TIFFImage_InitImageType", "ImageTypeNotFound");
        }

        this.littleEndian = ifd.isLittleEndian();
        switch (this.imageType) {
            case 0:
                this.renderer = new BilevelDecoder(this);
                break;
            case 1:
                this.renderer = new GrayscaleDecoder(this);
                break;
            case 2:
                this.renderer = new NoopDecoder(this);
                break;
            case 3:
                this.renderer = new PaletteDecoder2(this);
                break;
            case 4:
                this.renderer = new RgbDecoder(this);
                break;
            case 5:
                this.renderer = new RgbaDecoder(this);
                break;
            case 6:
                this.renderer = new FloatAlphaDecoder(this);
                break;
            case 7:
                this.renderer = new YuvRenderer(this);
                break;
            case 8:
                this.renderer = new NoopDecoder(this);
                break;
            case 9:
                this.renderer = new NoopDecoder(this);
                break;
            default:
                Log.w("TIFFImage_newImageRender", "ImageTypeNotFound");
        }

    }

    private void readSampleFormat(TagReader ifd) {
        TiffEntry sampleFormatEntry = ifd.getEntry(339);
        char sampleFormatArray[];
        if (sampleFormatEntry != null) {
            sampleFormatArray = sampleFormatEntry.getCharArray();

            for (int i = 1; i < sampleFormatArray.length; ++i) {
                if (sampleFormatArray[i] != sampleFormatArray[0]) {
                    Log.w("checkSampleFormat", "SampleFormatNotCoincident");
                }
            }
        } else {
            sampleFormatArray = new char[]{'\u0001'};
        }

        this.sampleFormat = sampleFormatArray[0];
    }

    private static long[] toLongArray(TiffEntry entry) {
        long[] longArray;
        if (entry.type == 3) {
            char[] charArray = entry.getCharArray();
            longArray = new long[charArray.length];

            for (int i = 0; i < charArray.length; ++i) {
                longArray[i] = (long) (charArray[i] & '\uffff');
            }
        } else {
            if (entry.type != 4) {
                throw new RuntimeException();
            }

            longArray = entry.getLongArray();
        }

        return longArray;
    }

    private void readBitsPerSample(TagReader ifd) {
        TiffEntry bitsPerSampleEntry = ifd.getEntry(258);
        char sampleSizeArray[];
        if (bitsPerSampleEntry != null) {
            sampleSizeArray = bitsPerSampleEntry.getCharArray();
        } else {
            sampleSizeArray = new char[]{'\u0001'};

            for (int i = 1; i < sampleSizeArray.length; ++i) {
                if (sampleSizeArray[i] != sampleSizeArray[0]) {
                    Log.w("initSampleSize", "SampleSizeNotCoincident");
                }
            }
        }

        this.bitsPerSample = sampleSizeArray[0];
    }

    private void readColormap(TagReader ifd) {
        TiffEntry colorMapEntry = ifd.getEntry(320);
        if (colorMapEntry == null) {
            Log.w("TIFFImage_InitImageType", "ColormapNotFound");
            this.imageType = -1;
            return;
        } else {
            this.colormap = colorMapEntry.getCharArray();
        }

        int i = this.colormap.length / 3;
        this.redMap = new byte[i];
        this.greenMap = new byte[i];
        this.blueMap = new byte[i];
        int i2 = i * 2;
        if (this.sampleFormat == 2) {
            for (int i3 = 0; i3 < i; ++i3) {
                this.redMap[i3] = RecordFlags.signedShortHighByte((short) this.colormap[i3]);
                this.greenMap[i3] = RecordFlags.signedShortHighByte((short) this.colormap[i3 + i]);
                this.blueMap[i3] = RecordFlags.signedShortHighByte((short) this.colormap[i3 + i2]);
            }
        } else {
            for (int i4 = 0; i4 < i; ++i4) {
                this.redMap[i4] = RecordFlags.highByte(this.colormap[i4] & '\uffff');
                this.greenMap[i4] = RecordFlags.highByte(this.colormap[i4 + i] & '\uffff');
                this.blueMap[i4] = RecordFlags.highByte(this.colormap[i4 + i2] & '\uffff');
            }
        }

    }

    public final Tile2 getTile(int tx, int ty) {
        if (tx < 0 || tx >= this.tilesAcross || ty < 0 || ty >= this.tilesDown) {
            Log.w("TIFFImage_getTile", "TileOutOfBounds");
            throw new IndexOutOfBoundsException("TileOutOfBounds");
        }

        if (this.renderer == null || this.offsets == null || this.byteCounts == null) {
            throw new IllegalStateException("TileDataNotFound");
        }

        int tw = tx == this.tilesAcross - 1 ? this.bounds.width() - this.tileWidth * tx : this.tileWidth;
        int th = ty == this.tilesDown - 1 ? this.bounds.height() - this.tileHeight * ty : this.tileHeight;
        Tile2 tile = new Tile2(tx, ty, tw, th);
        int save = this.source.getPosition();
        int dataSize;
        if (this.tileWidth * this.bitsPerSample % 8 == 0) {
            dataSize = tile.getWidth() * this.bitsPerSample / 8 * tile.getHeight() * this.numBands;
        } else {
            dataSize = (tile.getWidth() * this.bitsPerSample / 8 + 1) * tile.getHeight() * this.numBands;
        }

        int dataLength = this.source.getData().length;
        if (!this.planar || this.imageType != 4 && this.imageType != 6) {
            int tileIndex = ty * this.tilesAcross + tx;
            long offset = this.offsets[tileIndex];
            long count = this.byteCounts[tileIndex];
            if (offset < 0L || offset > dataLength) {
                Log.w("TIFFImage_getTile", "TileOffsetOutOfBounds");
                throw new IndexOutOfBoundsException("TileOffsetOutOfBounds");
            }
            if (count < 0L || count > dataLength - offset) {
                count = dataLength - offset;
            }
            this.renderer.decodeTile(this.source.getData(), (int) offset, (int) count, dataSize);
        } else {
            int index = ty * this.tilesAcross + tx;
            int[] offsts = new int[this.numBands];
            int ptr = 0;
            for (int i = 0; i < this.numBands; i++) {
                long offset = this.offsets[ptr + index];
                if (offset < 0L || offset > dataLength) {
                    Log.w("TIFFImage_getTile", "TileOffsetOutOfBounds");
                    throw new IndexOutOfBoundsException("TileOffsetOutOfBounds");
                }
                offsts[i] = (int) offset;
                ptr += this.tilesAcross * this.tilesDown;
            }
            this.renderer.decodeStrips(this.source.getData(), offsts, this.numBands, dataSize);
        }

        this.source.seek(save);
        this.renderer.decodeRow(tile);
        return tile;
    }

    public final void close() {
        this.source.close();
        if (this.redMap != null && this.greenMap != null && this.blueMap != null) {
            this.redMap = this.greenMap = this.blueMap = null;
        }

        BaseDecoder.free();
    }
}
