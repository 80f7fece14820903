/*
 * Flips a 5-by-3 grid of tiles, one after another, to turn the front bitmap into the back bitmap.
 * The constructor cuts both bitmaps into 15 tile bitmaps: front tiles in the order given by
 * shuffleOrder, back tiles in grid order. The loop index therefore sets when a tile turns, and
 * shuffleOrder sets which cell it occupies. Each onProgress call fills black and redraws every
 * tile through one shared Camera-built matrix, showing the front tile until its angle reaches 90
 * degrees and the back tile after that. release recycles the tile bitmaps and empties both lists,
 * after which onProgress draws no tiles.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * tiles algorithm
 */
public final class PageFlipTiles extends PageFlipAnimation {
    /**
     * Two cameras keep the front-face and back-face rotations apart. Each is saved and restored
     * around its use, so rotations do not pile up from one tile to the next.
     */
    private Camera tileCamera, flipCamera;
    private Matrix baseMatrix;
    /** shuffled index */
    private int[]   shuffleOrder;
    private CheckerTransition config;
    private List<Bitmap> frontTiles2;
    private List<Bitmap> backTiles2;
    /**
     * Each of the 15 entries is the same baseMatrix object, so every tile reuses one matrix.
     * Camera.getMatrix overwrites it before each draw, so nothing carries over from the previous
     * tile.
     */
    private List<Matrix> matrices;
    /**
     * Tile sizes are a fifth of the width and a third of the height, truncated to int wherever
     * tiles are cut or placed. A width of 1002 gives 200-pixel tiles, so the bitmap's last two
     * pixel columns fall in no tile.
     */
    private float frontTileWidth;
    private float frontTileHeight;
    private float backTileWidth;
    private float backTileHeight;

    private float angle;
    private Matrix frontMatrix;
    private Matrix backMatrix;

    public PageFlipTiles(ChartHolder host,
                         Bitmap frontBitmap, Bitmap backBitmap, Bitmap maskBitmap) {
        super(host, frontBitmap, backBitmap, maskBitmap);
        config = (CheckerTransition) controller;
        // A missing orientation is written back into the config object as HORZ, so later reads see
        // it too.
        if (config.orientation == null) {
            config.orientation = Orientation3.HORZ;
        }
        tileCamera = new Camera();
        flipCamera = new Camera();
        baseMatrix = new Matrix();
        frontMatrix = new Matrix();
        backMatrix = new Matrix();
        // shuffleOrder holds 5*3 entries; entry i names the grid cell that the i-th front tile is
        // cut from and drawn at.
        shuffleOrder = BitmapUtils.shuffledIndices(5*3);
        frontTiles2 = new ArrayList<>();
        backTiles2 = new ArrayList<>();
        matrices = new ArrayList<>();
        frontTileWidth = this.frontBitmap.getWidth() * 1f / 5;
        frontTileHeight = this.frontBitmap.getHeight() * 1f / 3;
        backTileWidth = this.backBitmap.getWidth() * 1f / 5;
        backTileHeight = this.backBitmap.getHeight() * 1f / 3;
        for (int i = 0; i < 5*3; i++) {
            matrices.add(baseMatrix);
            // Front tile i comes from cell shuffleOrder[i], while back tile i comes from cell i.
            // So frontTiles2 is in shuffled order and backTiles2 in grid order, and onProgress
            // indexes them to match.
            Rect ft = new Rect( tileRect(shuffleOrder[i],(int) frontTileWidth, (int) frontTileHeight  ) );
            Rect bt = new Rect( tileRect(i, (int) backTileWidth, (int) backTileHeight) );
            Bitmap ftBtm = Bitmap.createBitmap(this.frontBitmap, ft.left, ft.top, (int) frontTileWidth, (int) frontTileHeight);
            Bitmap btBtm = Bitmap.createBitmap(this.backBitmap, bt.left, bt.top, (int) backTileWidth, (int) backTileHeight);
            frontTiles2.add(ftBtm);
            backTiles2.add(btBtm);
        }
    }

    /**
     * Maps a row-major cell index on a 5-column grid to its pixel rectangle. For index 7 with
     * 100-by-80 tiles, column 2 and row 1 give Rect(200, 80, 300, 160).
     */
    private static Rect tileRect(int i, int frontTileWidth, int frontTileHeight) {
        int w=5;
        int x = i%w;
        int y = i/w;
        return new Rect(x*frontTileWidth,y*frontTileHeight,x*frontTileWidth+frontTileWidth,y*frontTileHeight+frontTileHeight);
    }

    @Override
    public void release() {
        super.release();
        // Recycles every cut tile after the super call. Clearing both lists afterwards makes a
        // later release skip the recycled tiles and a later onProgress loop run zero times.
        for (int i = 0; i < frontTiles2.size(); i++) {
            if (frontTiles2.get(i) != null)
                frontTiles2.get(i).recycle();
        }
        for (int i = 0; i < backTiles2.size(); i++) {
            if (backTiles2.get(i) != null)
                backTiles2.get(i).recycle();
        }
        frontTiles2.clear();
        backTiles2.clear();
    }

    @Override
    public void onProgress(float percent) {
        super.onProgress(percent);

        if (config.orientation == Orientation3.HORZ) {
            if(config.direction ==Direction2.forward) {
                fillColor(Color.BLACK );
                // Progress is stepped into f from 0 to 20. Each tile's angle is 30 degrees per
                // step minus 30 per earlier tile, clamped to 0..180. Tile i starts turning after
                // step i and lands at step i+6, so tile 14 finishes exactly at step 20. At percent
                // 0.5, f is 10: tile 0 sits at 180, tile 5 at 150, tile 9 at 30 and tile 12 at 0.
                int f=(int) (percent*20);
                for (int i = 0; i < frontTiles2.size(); i++) {
                    int   idx = shuffleOrder[i];
                    Rect ft = new Rect( tileRect(idx, (int) frontTileWidth, (int) frontTileHeight  ) );
                    Rect bt = new Rect( tileRect(idx, (int) backTileWidth, (int) backTileHeight) );
                    frontMatrix = matrices.get(i);
                    // Both names point at the one shared matrix, and each tile fills and draws
                    // with only one of them.
                    backMatrix=frontMatrix;

                    angle = (f) * 180f/6-30*i;

                    if (angle <0) {angle=0;}if (angle>180) {angle=180;}

                    // From 90 degrees on, the tile is edge-on or past it, so the back tile for the
                    // same cell is drawn instead.
                    if(angle>=90){
						// draw the back
						flipCamera.save();
						// Starting at -180 makes the back tile's net rotation angle - 180. That is
						// -90 at the switch and 0 when the angle reaches 180, so the finished tile
						// lies flat.
						flipCamera.rotateY(-180);
						flipCamera.rotateY(angle);
						flipCamera.getMatrix(backMatrix);
						flipCamera.restore();
						backMatrix.postTranslate(bt.left, bt.top);
						// The pre- and post-translations by half the tile size turn the rotation
						// about the tile's center, and the earlier postTranslate moves the tile to
						// its cell. Translations commute, so the order of those two postTranslates
						// does not change the result.
						backMatrix.preTranslate(-(backTiles2.get(idx).getWidth() / 2), -(backTiles2
								.get(idx).getHeight() / 2));
						backMatrix.postTranslate(backTiles2.get(idx).getWidth() / 2, backTiles2.get(
								idx).getHeight() / 2);
						drawBitmap(backTiles2.get(idx), backMatrix, paint);
					} else {
						// draw the front
						tileCamera.save();
						tileCamera.rotateY(angle);
						tileCamera.getMatrix(frontMatrix);
						tileCamera.restore();
						frontMatrix.postTranslate(ft.left, ft.top);
						frontMatrix.preTranslate(-(frontTiles2.get(i).getWidth() / 2),
								-(frontTiles2.get(i).getHeight() / 2));
						frontMatrix.postTranslate(frontTiles2.get(i).getWidth() / 2, frontTiles2
								.get(i).getHeight() / 2);
						// The front tile is taken by loop index i but placed at cell idx, which is
						// the cell it was cut from in the constructor.
						drawBitmap(frontTiles2.get(i), frontMatrix, paint);
					}
				}
            }
                // Same timing as forward, with the rotation signs flipped so tiles turn the other
                // way about the vertical axis.
                if(config.direction ==Direction2.backward) {
                    fillColor(Color.BLACK );
                    int f=(int) (percent*20);
                    for (int i = 0; i < frontTiles2.size(); i++) {
                        int   idx = shuffleOrder[i];
                        Rect ft = new Rect( tileRect(idx, (int) frontTileWidth, (int) frontTileHeight  ) );
                        Rect bt = new Rect( tileRect(idx, (int) backTileWidth, (int) backTileHeight) );
                        frontMatrix = matrices.get(i);
                        backMatrix=frontMatrix;

                        angle = (f) * 180f/6-30*i;

                        if (angle <0) {angle=0;}if (angle>180) {angle=180;}

                        if(angle>=90){
                            // draw the back
                            flipCamera.save();
                            flipCamera.rotateY(-180);
                            flipCamera.rotateY(-angle);
                            flipCamera.getMatrix(backMatrix);
                            flipCamera.restore();
                            backMatrix.postTranslate(bt.left, bt.top);
                            backMatrix.preTranslate(-(backTiles2.get(idx).getWidth() / 2), -(backTiles2
                                    .get(idx).getHeight() / 2));
                            backMatrix.postTranslate(backTiles2.get(idx).getWidth() / 2, backTiles2.get(
                                    idx).getHeight() / 2);
                            drawBitmap(backTiles2.get(idx), backMatrix, paint);
                        } else {
                            // draw the front
                            tileCamera.save();
                            tileCamera.rotateY(-angle);
                            tileCamera.getMatrix(frontMatrix);
                            tileCamera.restore();
                            frontMatrix.postTranslate(ft.left, ft.top);
                            frontMatrix.preTranslate(-(frontTiles2.get(i).getWidth() / 2),
                                    -(frontTiles2.get(i).getHeight() / 2));
                            frontMatrix.postTranslate(frontTiles2.get(i).getWidth() / 2, frontTiles2
                                    .get(i).getHeight() / 2);
                            drawBitmap(frontTiles2.get(i), frontMatrix, paint);
                        }
                    }
                }

        }

        // VERT repeats the same schedule but rotates about the horizontal axis with rotateX.
        if (config.orientation == Orientation3.VERT) {
            if(config.direction ==Direction2.forward) {
                fillColor(Color.BLACK );
                int f=(int) (percent*20);
                for (int i = 0; i < frontTiles2.size(); i++) {
                    int   idx = shuffleOrder[i];
                    Rect ft = new Rect( tileRect(idx, (int) frontTileWidth, (int) frontTileHeight  ) );
                    Rect bt = new Rect( tileRect(idx, (int) backTileWidth, (int) backTileHeight) );
                    frontMatrix = matrices.get(i);
                    backMatrix=frontMatrix;

                    angle = (f) * 180f/6-30*i;

                    if (angle <0) {angle=0;}if (angle>180) {angle=180;}

                    if(angle>=90){
                        // draw the back
                        flipCamera.save();
                        // rotateX(180) followed by rotateX(-angle) gives a net 180 - angle: 90 at
                        // the switch and 0 when the tile lands.
                        flipCamera.rotateX(180);
                        flipCamera.rotateX(-angle);
                        flipCamera.getMatrix(backMatrix);
                        flipCamera.restore();
                        backMatrix.postTranslate(bt.left, bt.top);
                        backMatrix.preTranslate(-(backTiles2.get(idx).getWidth() / 2), -(backTiles2
                                .get(idx).getHeight() / 2));
                        backMatrix.postTranslate(backTiles2.get(idx).getWidth() / 2, backTiles2.get(
                                idx).getHeight() / 2);
                        drawBitmap(backTiles2.get(idx), backMatrix, paint);
                    } else {
                        // draw the front
                        tileCamera.save();
                        tileCamera.rotateX(-angle);
                        tileCamera.getMatrix(frontMatrix);
                        tileCamera.restore();
                        frontMatrix.postTranslate(ft.left, ft.top);
                        frontMatrix.preTranslate(-(frontTiles2.get(i).getWidth() / 2),
                                -(frontTiles2.get(i).getHeight() / 2));
                        frontMatrix.postTranslate(frontTiles2.get(i).getWidth() / 2, frontTiles2
                                .get(i).getHeight() / 2);
                        drawBitmap(frontTiles2.get(i), frontMatrix, paint);
                    }
                }
            }
            // Backward vertical flips use the opposite signs to forward vertical.
            if(config.direction ==Direction2.backward) {
                fillColor(Color.BLACK );
                int f=(int) (percent*20);
                for (int i = 0; i < frontTiles2.size(); i++) {
                    int   idx = shuffleOrder[i];
                    Rect ft = new Rect( tileRect(idx, (int) frontTileWidth, (int) frontTileHeight  ) );
                    Rect bt = new Rect( tileRect(idx, (int) backTileWidth, (int) backTileHeight) );
                    frontMatrix = matrices.get(i);
                    backMatrix=frontMatrix;

                    angle = (f) * 180f/6-30*i;

                    if (angle <0) {angle=0;}if (angle>180) {angle=180;}

                    if(angle>=90){
                        // draw the back
                        flipCamera.save();
                        flipCamera.rotateX(180);
                        flipCamera.rotateX(angle);
                        flipCamera.getMatrix(backMatrix);
                        flipCamera.restore();
                        backMatrix.postTranslate(bt.left, bt.top);
                        backMatrix.preTranslate(-(backTiles2.get(idx).getWidth() / 2), -(backTiles2
                                .get(idx).getHeight() / 2));
                        backMatrix.postTranslate(backTiles2.get(idx).getWidth() / 2, backTiles2.get(
                                idx).getHeight() / 2);
                        drawBitmap(backTiles2.get(idx), backMatrix, paint);
                    } else {
                        // draw the front
                        tileCamera.save();
                        tileCamera.rotateX(angle);
                        tileCamera.getMatrix(frontMatrix);
                        tileCamera.restore();
                        frontMatrix.postTranslate(ft.left, ft.top);
                        frontMatrix.preTranslate(-(frontTiles2.get(i).getWidth() / 2),
                                -(frontTiles2.get(i).getHeight() / 2));
                        frontMatrix.postTranslate(frontTiles2.get(i).getWidth() / 2, frontTiles2
                                .get(i).getHeight() / 2);
                        drawBitmap(frontTiles2.get(i), frontMatrix, paint);
                    }
                }
            }
        }
    }
}
