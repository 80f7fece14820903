/*
 * Renders one frame of a 3D page-turn transition between a front and a back bitmap, driven by
 * onProgress. onProgress first derives a rotation and Y/Z shift from progress and the options'
 * direction. Then, per options.variant, it builds one Android Camera transform for each bitmap,
 * converts it to a Matrix, re-centres it on the bitmap and draws. The camera, matrix and shift
 * fields are shared scratch state rewritten on each call, and nudgeFront relies on rotation,
 * shiftY and shiftZ already being set for the current frame. Forward runs fade the front over the
 * back in the second phase; backward runs slide the back in from an edge-dependent offset.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

public final class CubeTransition2 extends PageFlipAnimation {
  /**
   * Reads frontBitmap and backBitmap right after the superclass constructor, so those inherited
   * fields must already be set when it returns.
   */
  public CubeTransition2(ChartHolder chartHolder, Bitmap background, Bitmap front,
      Bitmap back) {
    super(chartHolder, background, front, back);

    // The controller must be a PullTransition; any other type fails here with a
    // ClassCastException.
    options = (PullTransition) controller;

    // A missing variant is written back into the shared options as Edge.L, so later readers of the
    // same options object also see L.
    if (options.variant == null) {
      options.variant = Edge.L;
    }

    // Separate cameras and matrices let the front and back bitmaps carry different transforms
    // within one frame.
    mCameraMatrixFront = new Camera();
    mCameraMatrixBack = new Camera();
    mMatrixFront = new Matrix();
    mMatrixBack = new Matrix();
    // A dedicated paint whose alpha is lowered for the translucent front layer, leaving the
    // inherited paint untouched for the opaque draws.
    paint4 = new Paint();
    paint4.setAntiAlias(true);

    // Integer division happens before the float conversion, so an odd width of 1001 gives 500, not
    // 500.5.
    halfWidthFront = frontBitmap.getWidth() / 2;
    halfHeightFront = frontBitmap.getHeight() / 2;
    halfWidthBack = backBitmap.getWidth() / 2;
    halfHeightBack = backBitmap.getHeight() / 2;
  }

  @Override public void release() {
    super.release();
  }

  /**
   * Recomputes the motion values for this progress and draws the frame; the cameras are restored
   * after each use, so transforms never carry over, only the field values left by earlier calls
   * do.
   */
  @Override public void onProgress(float progress) {
    super.onProgress(progress);

    // Forward motion rises linearly up to 0.4, e.g. 0.2 gives rotation 6 degrees, shiftY 20 and
    // shiftZ 40; strictly between 0.4 and 0.6 neither branch runs, so rotation, shiftY and shiftZ
    // keep the values of the previous call.
    if (options.direction == Direction2.forward) {
      if (progress <= 0.4f) {
        rotation = 30 * progress;
        shiftY = 100 * progress;
        shiftZ = 200 * progress;
      }

      // Offsets of one tenth of the front width and height, used only to nudge the translucent
      // front layer; a 1000 by 800 front gives shiftX 100 and offsetY 80.
      shiftX = halfWidthFront / 5.0f;
      offsetY = halfHeightFront / 5.0f;

      // Mirror of the rising curve, falling back to zero at progress 1; 0.6 yields the same 12, 40
      // and 80 that 0.4 did.
      if (progress >= 0.6f) {
        rotation = 30 * (1 - progress);
        shiftY = 100 * (1 - progress);
        shiftZ = 200 * (1 - progress);
      }
    }

    // Backward motion peaks at 0.5 with rotation 15, shiftY 50 and shiftZ 100, then returns
    // symmetrically to zero at 1.
    if (options.direction == Direction2.backward) {
      if (progress <= 0.5f) {
        rotation = 30 * progress;
        shiftY = 100 * progress;
        shiftZ = 200 * progress;
      } else {
        rotation = 30 * (1 - progress);
        shiftY = 100 * (1 - progress);
        shiftZ = 200 * (1 - progress);
      }
    }

    // There is no default, so a variant outside the handled cases leaves the frame undrawn; a
    // direction other than forward or backward likewise draws nothing inside any case.
    switch (options.variant) {
      // Forward L: both bitmaps share the same tilt and shift, and the fading front is nudged by
      // minus shiftX on X and -40 on Z.
      case L:
        if (options.direction == Direction2.forward) {
          // Clears to black first, since the transformed bitmaps may no longer cover the whole
          // frame.
          fillColor(Color.BLACK);
          // Camera calls accumulate; saving here and restoring after getMatrix keeps this frame's
          // rotation and translation from compounding into the next frame.
          mCameraMatrixFront.save();
          mCameraMatrixBack.save();

          mCameraMatrixFront.rotateX(rotation);
          mCameraMatrixBack.rotateX(rotation);

          mCameraMatrixFront.translate(0, shiftY, shiftZ);
          mCameraMatrixBack.translate(0, shiftY, shiftZ);

          mCameraMatrixFront.getMatrix(mMatrixFront);
          mCameraMatrixBack.getMatrix(mMatrixBack);

          mCameraMatrixFront.restore();
          mCameraMatrixBack.restore();

          // Camera transforms pivot on the origin, so shifting by minus half the size before and
          // back after makes the tilt turn about the bitmap's centre, e.g. by (-500,-400) then
          // (+500,+400) for a 1000 by 800 bitmap.
          mMatrixFront.preTranslate(-halfWidthFront, -halfHeightFront);
          mMatrixFront.postTranslate(halfWidthFront, halfHeightFront);

          mMatrixBack.preTranslate(-halfWidthBack, -halfHeightBack);
          mMatrixBack.postTranslate(halfWidthBack, halfHeightBack);

          // From 0.4 on the back bitmap is drawn underneath; before that only the front is drawn.
          if (progress >= 0.4f) {
            drawBitmap(backBitmap, mMatrixBack, paint);

            // At exactly progress 1 the front is dropped, so that frame shows only the back
            // bitmap.
            if (progress != 1) {
              paint4.setAlpha(200);
              // Rebuilds mMatrixFront with an extra offset, replacing the front matrix computed
              // above.
              nudgeFront(-shiftX, 0, -40);
              drawBitmap(frontBitmap, mMatrixFront, paint4);
            }
          } else {
            drawBitmap(frontBitmap, mMatrixFront, paint);
          }
        }

        // Backward L: the back bitmap starts one front-width to the left and 200 deeper, then
        // slides in while the front tilts in place.
        if (options.direction == Direction2.backward) {
          fillColor(Color.BLACK);
          mCameraMatrixFront.save();
          mCameraMatrixBack.save();

          mCameraMatrixBack.translate(-(frontBitmap.getWidth()), 50, -200);

          // The added X shift reaches the full width at 0.5, cancelling the starting -width offset
          // since rotateX leaves X unchanged; e.g. progress 0.25 with width 1000 gives 500.
          shiftX = frontBitmap.getWidth() * progress * 2;
          offsetY = shiftY;
          // The back travels three times the front's Z shift, e.g. 150 when shiftZ is 50 at
          // progress 0.25.
          offsetZ = shiftZ * 3;

          mCameraMatrixFront.rotateX(rotation);
          mCameraMatrixBack.rotateX(rotation);

          mCameraMatrixFront.translate(0, shiftY, shiftZ);
          mCameraMatrixBack.translate(shiftX, offsetY, offsetZ);

          mCameraMatrixFront.getMatrix(mMatrixFront);
          mCameraMatrixBack.getMatrix(mMatrixBack);

          mCameraMatrixFront.restore();
          mCameraMatrixBack.restore();

          mMatrixFront.preTranslate(-halfWidthFront, -halfHeightFront);
          mMatrixFront.postTranslate(halfWidthFront, halfHeightFront);

          mMatrixBack.preTranslate(-halfWidthBack, -halfHeightBack);
          mMatrixBack.postTranslate(halfWidthBack, halfHeightBack);

          // The back is drawn after the front so it covers the front where they overlap.
          if (progress <= 0.5f) {
            drawBitmap(frontBitmap, mMatrixFront, paint);
            drawBitmap(backBitmap, mMatrixBack, paint);
          } else {
            // Past 0.5 only the back bitmap is drawn, placed with the front's transform so it
            // settles where the front was.
            drawBitmap(backBitmap, mMatrixFront, paint);
          }
        }
        break;

      // R mirrors L: the nudge goes by plus shiftX in forward runs and the back starts on the
      // opposite side in backward runs.
      case R:
        if (options.direction == Direction2.forward) {
          fillColor(Color.BLACK);
          mCameraMatrixFront.save();
          mCameraMatrixBack.save();

          mCameraMatrixFront.rotateX(rotation);
          mCameraMatrixBack.rotateX(rotation);

          mCameraMatrixFront.translate(0, shiftY, shiftZ);
          mCameraMatrixBack.translate(0, shiftY, shiftZ);

          mCameraMatrixFront.getMatrix(mMatrixFront);
          mCameraMatrixBack.getMatrix(mMatrixBack);

          mCameraMatrixFront.restore();
          mCameraMatrixBack.restore();

          mMatrixFront.preTranslate(-halfWidthFront, -halfHeightFront);
          mMatrixFront.postTranslate(halfWidthFront, halfHeightFront);

          mMatrixBack.preTranslate(-halfWidthBack, -halfHeightBack);
          mMatrixBack.postTranslate(halfWidthBack, halfHeightBack);

          if (progress >= 0.4f) {
            drawBitmap(backBitmap, mMatrixBack, paint);

            if (progress != 1) {
              paint4.setAlpha(200);
              nudgeFront(shiftX, 0, -40);
              drawBitmap(frontBitmap, mMatrixFront, paint4);
            }
          } else {
            drawBitmap(frontBitmap, mMatrixFront, paint);
          }
        }

        if (options.direction == Direction2.backward) {
          fillColor(Color.BLACK);
          mCameraMatrixFront.save();
          mCameraMatrixBack.save();

          // Mirror of the L start: one width the other way, with shiftX growing negative to pull
          // it back.
          mCameraMatrixBack.translate((frontBitmap.getWidth()), 50, -200);

          shiftX = -(frontBitmap.getWidth()) * progress * 2;
          offsetY = shiftY;
          offsetZ = shiftZ * 3;

          mCameraMatrixFront.rotateX(rotation);
          mCameraMatrixBack.rotateX(rotation);

          mCameraMatrixFront.translate(0, shiftY, shiftZ);
          mCameraMatrixBack.translate(shiftX, offsetY, offsetZ);

          mCameraMatrixFront.getMatrix(mMatrixFront);
          mCameraMatrixBack.getMatrix(mMatrixBack);

          mCameraMatrixFront.restore();
          mCameraMatrixBack.restore();

          mMatrixFront.preTranslate(-halfWidthFront, -halfHeightFront);
          mMatrixFront.postTranslate(halfWidthFront, halfHeightFront);

          mMatrixBack.preTranslate(-halfWidthBack, -halfHeightBack);
          mMatrixBack.postTranslate(halfWidthBack, halfHeightBack);

          if (progress <= 0.5f) {
            drawBitmap(frontBitmap, mMatrixFront, paint);
            drawBitmap(backBitmap, mMatrixBack, paint);
          } else {
            drawBitmap(backBitmap, mMatrixFront, paint);
          }
        }
        break;

      // Forward U nudges the fading front by plus offsetY on Y with no extra depth, unlike the
      // sideways and diagonal cases, which add -40 on Z.
      case U:
        if (options.direction == Direction2.forward) {
          fillColor(Color.BLACK);
          mCameraMatrixFront.save();
          mCameraMatrixBack.save();

          mCameraMatrixFront.rotateX(rotation);
          mCameraMatrixBack.rotateX(rotation);

          mCameraMatrixFront.translate(0, shiftY, shiftZ);
          mCameraMatrixBack.translate(0, shiftY, shiftZ);

          mCameraMatrixFront.getMatrix(mMatrixFront);
          mCameraMatrixBack.getMatrix(mMatrixBack);

          mCameraMatrixFront.restore();
          mCameraMatrixBack.restore();

          mMatrixFront.preTranslate(-halfWidthFront, -halfHeightFront);
          mMatrixFront.postTranslate(halfWidthFront, halfHeightFront);

          mMatrixBack.preTranslate(-halfWidthBack, -halfHeightBack);
          mMatrixBack.postTranslate(halfWidthBack, halfHeightBack);

          if (progress >= 0.4f) {
            drawBitmap(backBitmap, mMatrixBack, paint);

            if (progress != 1) {
              paint4.setAlpha(200);
              nudgeFront(0, offsetY, 0);
              drawBitmap(frontBitmap, mMatrixFront, paint4);
            }
          } else {
            drawBitmap(frontBitmap, mMatrixFront, paint);
          }
        }

        if (options.direction == Direction2.backward) {
          fillColor(Color.BLACK);
          mCameraMatrixFront.save();
          mCameraMatrixBack.save();
          // Backward U starts the back one front-height away on Y and only 100 deep, half the L
          // and R depth.
          mCameraMatrixBack.translate(0, (frontBitmap.getHeight()), -100);

          shiftX = 0;
          // The Y shift runs from 100 at progress 0 to 100 minus the height at 0.5, e.g. -700 for
          // an 800-high front.
          offsetY = -(frontBitmap.getHeight()) * progress * 2 + 100;
          offsetZ = shiftZ * 3;

          mCameraMatrixFront.rotateX(rotation);
          mCameraMatrixBack.rotateX(rotation);

          mCameraMatrixFront.translate(0, shiftY, shiftZ);
          mCameraMatrixBack.translate(shiftX, offsetY, offsetZ);

          mCameraMatrixFront.getMatrix(mMatrixFront);
          mCameraMatrixBack.getMatrix(mMatrixBack);

          mCameraMatrixFront.restore();
          mCameraMatrixBack.restore();

          mMatrixFront.preTranslate(-halfWidthFront, -halfHeightFront);
          mMatrixFront.postTranslate(halfWidthFront, halfHeightFront);

          mMatrixBack.preTranslate(-halfWidthBack, -halfHeightBack);
          mMatrixBack.postTranslate(halfWidthBack, halfHeightBack);

          if (progress <= 0.5f) {
            drawBitmap(frontBitmap, mMatrixFront, paint);
            drawBitmap(backBitmap, mMatrixBack, paint);
          } else {
            drawBitmap(backBitmap, mMatrixFront, paint);
          }
        }
        break;

      // Forward D is U with the sign of the nudge's Y offset flipped.
      case D:
        if (options.direction == Direction2.forward) {
          fillColor(Color.BLACK);
          mCameraMatrixFront.save();
          mCameraMatrixBack.save();

          mCameraMatrixFront.rotateX(rotation);
          mCameraMatrixBack.rotateX(rotation);

          mCameraMatrixFront.translate(0, shiftY, shiftZ);
          mCameraMatrixBack.translate(0, shiftY, shiftZ);

          mCameraMatrixFront.getMatrix(mMatrixFront);
          mCameraMatrixBack.getMatrix(mMatrixBack);

          mCameraMatrixFront.restore();
          mCameraMatrixBack.restore();

          mMatrixFront.preTranslate(-halfWidthFront, -halfHeightFront);
          mMatrixFront.postTranslate(halfWidthFront, halfHeightFront);

          mMatrixBack.preTranslate(-halfWidthBack, -halfHeightBack);
          mMatrixBack.postTranslate(halfWidthBack, halfHeightBack);

          if (progress >= 0.4f) {
            drawBitmap(backBitmap, mMatrixBack, paint);

            if (progress != 1) {
              paint4.setAlpha(200);
              nudgeFront(0, -offsetY, 0);
              drawBitmap(frontBitmap, mMatrixFront, paint4);
            }
          } else {
            drawBitmap(frontBitmap, mMatrixFront, paint);
          }
        }

        if (options.direction == Direction2.backward) {
          fillColor(Color.BLACK);
          mCameraMatrixFront.save();
          mCameraMatrixBack.save();
          // Backward D starts the back at minus the front height and 200 deep.
          mCameraMatrixBack.translate(0, -(frontBitmap.getHeight()), -200);

          shiftX = 0;
          offsetY = (frontBitmap.getHeight()) * progress * 2 + 50;
          // D uses 1.5 times shiftZ rather than 3, so its depth travel is half that of U; shiftZ
          // 100 at progress 0.5 gives 150.
          offsetZ = shiftZ * 1.5f;

          mCameraMatrixFront.rotateX(rotation);
          mCameraMatrixBack.rotateX(rotation);

          mCameraMatrixFront.translate(0, shiftY, shiftZ);
          mCameraMatrixBack.translate(shiftX, offsetY, offsetZ);

          mCameraMatrixFront.getMatrix(mMatrixFront);
          mCameraMatrixBack.getMatrix(mMatrixBack);

          mCameraMatrixFront.restore();
          mCameraMatrixBack.restore();

          mMatrixFront.preTranslate(-halfWidthFront, -halfHeightFront);
          mMatrixFront.postTranslate(halfWidthFront, halfHeightFront);

          mMatrixBack.preTranslate(-halfWidthBack, -halfHeightBack);
          mMatrixBack.postTranslate(halfWidthBack, halfHeightBack);

          if (progress <= 0.5f) {
            drawBitmap(frontBitmap, mMatrixFront, paint);
            drawBitmap(backBitmap, mMatrixBack, paint);
          } else {
            drawBitmap(backBitmap, mMatrixFront, paint);
          }
        }
        break;

      // Diagonal variants combine the X and Y nudges of their two edges, plus -40 on Z.
      case RU:
        if (options.direction == Direction2.forward) {
          fillColor(Color.BLACK);
          mCameraMatrixFront.save();
          mCameraMatrixBack.save();

          mCameraMatrixFront.rotateX(rotation);
          mCameraMatrixBack.rotateX(rotation);

          mCameraMatrixFront.translate(0, shiftY, shiftZ);
          mCameraMatrixBack.translate(0, shiftY, shiftZ);

          mCameraMatrixFront.getMatrix(mMatrixFront);
          mCameraMatrixBack.getMatrix(mMatrixBack);

          mCameraMatrixFront.restore();
          mCameraMatrixBack.restore();

          mMatrixFront.preTranslate(-halfWidthFront, -halfHeightFront);
          mMatrixFront.postTranslate(halfWidthFront, halfHeightFront);

          mMatrixBack.preTranslate(-halfWidthBack, -halfHeightBack);
          mMatrixBack.postTranslate(halfWidthBack, halfHeightBack);

          if (progress >= 0.4f) {
            drawBitmap(backBitmap, mMatrixBack, paint);

            if (progress != 1) {
              paint4.setAlpha(200);
              nudgeFront(shiftX, offsetY, -40);
              drawBitmap(frontBitmap, mMatrixFront, paint4);
            }
          } else {
            drawBitmap(frontBitmap, mMatrixFront, paint);
          }
        }

        if (options.direction == Direction2.backward) {
          fillColor(Color.BLACK);
          mCameraMatrixFront.save();
          mCameraMatrixBack.save();
          // Backward RU starts the back one width and one height off on both axes and 100 deep,
          // then pulls both back with the negative X and Y shifts below.
          mCameraMatrixBack.translate(frontBitmap.getWidth(), frontBitmap.getHeight(), -100);

          shiftX = -frontBitmap.getWidth() * progress * 2;
          offsetY = -frontBitmap.getHeight() * progress * 2 + 100;
          offsetZ = shiftZ * 3;

          mCameraMatrixFront.rotateX(rotation);
          mCameraMatrixBack.rotateX(rotation);

          mCameraMatrixFront.translate(0, shiftY, shiftZ);
          mCameraMatrixBack.translate(shiftX, offsetY, offsetZ);

          mCameraMatrixFront.getMatrix(mMatrixFront);
          mCameraMatrixBack.getMatrix(mMatrixBack);

          mCameraMatrixFront.restore();
          mCameraMatrixBack.restore();

          mMatrixFront.preTranslate(-halfWidthFront, -halfHeightFront);
          mMatrixFront.postTranslate(halfWidthFront, halfHeightFront);

          mMatrixBack.preTranslate(-halfWidthBack, -halfHeightBack);
          mMatrixBack.postTranslate(halfWidthBack, halfHeightBack);

          // Diagonal cases use a strict comparison, so at exactly 0.5 they already draw only the
          // back bitmap, whereas L, R, U and D still draw both.
          if (progress < 0.5f) {
            drawBitmap(frontBitmap, mMatrixFront, paint);
            drawBitmap(backBitmap, mMatrixBack, paint);
          } else {
            drawBitmap(backBitmap, mMatrixFront, paint);
          }
        }
        break;

      case RD:
        if (options.direction == Direction2.forward) {
          fillColor(Color.BLACK);
          mCameraMatrixFront.save();
          mCameraMatrixBack.save();

          mCameraMatrixFront.rotateX(rotation);
          mCameraMatrixBack.rotateX(rotation);

          mCameraMatrixFront.translate(0, shiftY, shiftZ);
          mCameraMatrixBack.translate(0, shiftY, shiftZ);

          mCameraMatrixFront.getMatrix(mMatrixFront);
          mCameraMatrixBack.getMatrix(mMatrixBack);

          mCameraMatrixFront.restore();
          mCameraMatrixBack.restore();

          mMatrixFront.preTranslate(-halfWidthFront, -halfHeightFront);
          mMatrixFront.postTranslate(halfWidthFront, halfHeightFront);

          mMatrixBack.preTranslate(-halfWidthBack, -halfHeightBack);
          mMatrixBack.postTranslate(halfWidthBack, halfHeightBack);

          if (progress >= 0.4f) {
            drawBitmap(backBitmap, mMatrixBack, paint);

            if (progress != 1) {
              paint4.setAlpha(200);
              nudgeFront(shiftX, -offsetY, -40);
              drawBitmap(frontBitmap, mMatrixFront, paint4);
            }
          } else {
            drawBitmap(frontBitmap, mMatrixFront, paint);
          }
        }

        if (options.direction == Direction2.backward) {
          fillColor(Color.BLACK);
          mCameraMatrixFront.save();
          mCameraMatrixBack.save();
          // RD and LD start deeper, at 300, and use 2.5 times shiftZ for the back's depth travel.
          mCameraMatrixBack.translate(frontBitmap.getWidth(), -frontBitmap.getHeight(), -300);

          shiftX = -frontBitmap.getWidth() * progress * 2;
          offsetY = frontBitmap.getHeight() * progress * 2 + 100;
          offsetZ = shiftZ * 2.5f;

          mCameraMatrixFront.rotateX(rotation);
          mCameraMatrixBack.rotateX(rotation);

          mCameraMatrixFront.translate(0, shiftY, shiftZ);
          mCameraMatrixBack.translate(shiftX, offsetY, offsetZ);

          mCameraMatrixFront.getMatrix(mMatrixFront);
          mCameraMatrixBack.getMatrix(mMatrixBack);

          mCameraMatrixFront.restore();
          mCameraMatrixBack.restore();

          mMatrixFront.preTranslate(-halfWidthFront, -halfHeightFront);
          mMatrixFront.postTranslate(halfWidthFront, halfHeightFront);

          mMatrixBack.preTranslate(-halfWidthBack, -halfHeightBack);
          mMatrixBack.postTranslate(halfWidthBack, halfHeightBack);

          if (progress < 0.5f) {
            drawBitmap(frontBitmap, mMatrixFront, paint);
            drawBitmap(backBitmap, mMatrixBack, paint);
          } else {
            drawBitmap(backBitmap, mMatrixFront, paint);
          }
        }
        break;

      // LU mirrors RU on X: the nudge and starting offset take the opposite horizontal sign.
      case LU:
        if (options.direction == Direction2.forward) {
          fillColor(Color.BLACK);
          mCameraMatrixFront.save();
          mCameraMatrixBack.save();

          mCameraMatrixFront.rotateX(rotation);
          mCameraMatrixBack.rotateX(rotation);

          mCameraMatrixFront.translate(0, shiftY, shiftZ);
          mCameraMatrixBack.translate(0, shiftY, shiftZ);

          mCameraMatrixFront.getMatrix(mMatrixFront);
          mCameraMatrixBack.getMatrix(mMatrixBack);

          mCameraMatrixFront.restore();
          mCameraMatrixBack.restore();

          mMatrixFront.preTranslate(-halfWidthFront, -halfHeightFront);
          mMatrixFront.postTranslate(halfWidthFront, halfHeightFront);

          mMatrixBack.preTranslate(-halfWidthBack, -halfHeightBack);
          mMatrixBack.postTranslate(halfWidthBack, halfHeightBack);

          if (progress >= 0.4f) {
            drawBitmap(backBitmap, mMatrixBack, paint);

            if (progress != 1) {
              paint4.setAlpha(200);
              nudgeFront(-shiftX, offsetY, -40);
              drawBitmap(frontBitmap, mMatrixFront, paint4);
            }
          } else {
            drawBitmap(frontBitmap, mMatrixFront, paint);
          }
        }

        if (options.direction == Direction2.backward) {
          fillColor(Color.BLACK);
          mCameraMatrixFront.save();
          mCameraMatrixBack.save();
          mCameraMatrixBack.translate(-frontBitmap.getWidth(), frontBitmap.getHeight(), -100);

          shiftX = frontBitmap.getWidth() * progress * 2;
          offsetY = -frontBitmap.getHeight() * progress * 2 + 100;
          offsetZ = shiftZ * 3;

          mCameraMatrixFront.rotateX(rotation);
          mCameraMatrixBack.rotateX(rotation);

          mCameraMatrixFront.translate(0, shiftY, shiftZ);
          mCameraMatrixBack.translate(shiftX, offsetY, offsetZ);

          mCameraMatrixFront.getMatrix(mMatrixFront);
          mCameraMatrixBack.getMatrix(mMatrixBack);

          mCameraMatrixFront.restore();
          mCameraMatrixBack.restore();

          mMatrixFront.preTranslate(-halfWidthFront, -halfHeightFront);
          mMatrixFront.postTranslate(halfWidthFront, halfHeightFront);

          mMatrixBack.preTranslate(-halfWidthBack, -halfHeightBack);
          mMatrixBack.postTranslate(halfWidthBack, halfHeightBack);

          if (progress < 0.5f) {
            drawBitmap(frontBitmap, mMatrixFront, paint);
            drawBitmap(backBitmap, mMatrixBack, paint);
          } else {
            drawBitmap(backBitmap, mMatrixFront, paint);
          }
        }
        break;

      // LD mirrors RD on X, with the same 300 start depth and 2.5 factor in its backward branch.
      case LD:
        if (options.direction == Direction2.forward) {
          fillColor(Color.BLACK);
          mCameraMatrixFront.save();
          mCameraMatrixBack.save();

          mCameraMatrixFront.rotateX(rotation);
          mCameraMatrixBack.rotateX(rotation);

          mCameraMatrixFront.translate(0, shiftY, shiftZ);
          mCameraMatrixBack.translate(0, shiftY, shiftZ);

          mCameraMatrixFront.getMatrix(mMatrixFront);
          mCameraMatrixBack.getMatrix(mMatrixBack);

          mCameraMatrixFront.restore();
          mCameraMatrixBack.restore();

          mMatrixFront.preTranslate(-halfWidthFront, -halfHeightFront);
          mMatrixFront.postTranslate(halfWidthFront, halfHeightFront);

          mMatrixBack.preTranslate(-halfWidthBack, -halfHeightBack);
          mMatrixBack.postTranslate(halfWidthBack, halfHeightBack);

          if (progress >= 0.4f) {
            drawBitmap(backBitmap, mMatrixBack, paint);

            if (progress != 1) {
              paint4.setAlpha(200);
              nudgeFront(-shiftX, -offsetY, -40);
              drawBitmap(frontBitmap, mMatrixFront, paint4);
            }
          } else {
            drawBitmap(frontBitmap, mMatrixFront, paint);
          }
        }

        if (options.direction == Direction2.backward) {
          fillColor(Color.BLACK);
          mCameraMatrixFront.save();
          mCameraMatrixBack.save();
          mCameraMatrixBack.translate(-frontBitmap.getWidth(), -frontBitmap.getHeight(), -300);

          shiftX = frontBitmap.getWidth() * progress * 2;
          offsetY = frontBitmap.getHeight() * progress * 2 + 100;
          offsetZ = shiftZ * 2.5f;

          mCameraMatrixFront.rotateX(rotation);
          mCameraMatrixBack.rotateX(rotation);

          mCameraMatrixFront.translate(0, shiftY, shiftZ);
          mCameraMatrixBack.translate(shiftX, offsetY, offsetZ);

          mCameraMatrixFront.getMatrix(mMatrixFront);
          mCameraMatrixBack.getMatrix(mMatrixBack);

          mCameraMatrixFront.restore();
          mCameraMatrixBack.restore();

          mMatrixFront.preTranslate(-halfWidthFront, -halfHeightFront);
          mMatrixFront.postTranslate(halfWidthFront, halfHeightFront);

          mMatrixBack.preTranslate(-halfWidthBack, -halfHeightBack);
          mMatrixBack.postTranslate(halfWidthBack, halfHeightBack);

          if (progress < 0.5f) {
            drawBitmap(frontBitmap, mMatrixFront, paint);
            drawBitmap(backBitmap, mMatrixBack, paint);
          } else {
            drawBitmap(backBitmap, mMatrixFront, paint);
          }
        }
        break;
    }
  }

  /**
   * Recomputes mMatrixFront from the current rotation, shiftY and shiftZ plus an extra (dx, dy,
   * dz) translation, with the same save/restore and centring as the main path; it must run after
   * onProgress has set those fields for this frame.
   */
  private void nudgeFront(float dx, float dy, float dz) {
    mCameraMatrixFront.save();
    mCameraMatrixFront.rotateX(rotation);
    mCameraMatrixFront.translate(0, shiftY, shiftZ);
    mCameraMatrixFront.translate(dx, dy, dz);
    mCameraMatrixFront.getMatrix(mMatrixFront);
    mCameraMatrixFront.restore();
    mMatrixFront.preTranslate(-halfWidthFront, -halfHeightFront);
    mMatrixFront.postTranslate(halfWidthFront, halfHeightFront);
  }

  /**
   * Motion values set by onProgress; in forward runs they stay unchanged for progress strictly
   * between 0.4 and 0.6.
   */
  private float shiftY;
  private float shiftZ;
  /**
   * Tilt about X in degrees, as Camera.rotateX takes it; for progress from 0 to 1 it never exceeds
   * 15.
   */
  private float rotation;

  private Camera mCameraMatrixFront;
  private Matrix mMatrixFront;
  /**
   * shiftX, offsetY and offsetZ are scratch values: forward runs set the first two to a tenth of
   * the front size, while backward cases overwrite all three with their slide offsets.
   */
  private float shiftX;
  private float offsetY;
  private float offsetZ;
  private PullTransition options;
  private Camera mCameraMatrixBack;
  private Matrix mMatrixBack;
  private Paint paint4;

  /**
   * Computed once in the constructor and not updated afterwards.
   */
  private float halfWidthFront;
  private float halfHeightFront;

  private float halfWidthBack;
  private float halfHeightBack;
}
