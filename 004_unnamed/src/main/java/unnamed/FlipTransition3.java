/*
 * Flips between the two bitmaps with android.graphics.Camera. Each frame loads a 3D translate and
 * rotate per bitmap into two Cameras scaled by progress, copies them into two Matrices pivoted on
 * the bitmap centres, and draws both bitmaps, swapping which is on top at progress 0.5.
 * slideDirection R or L sets the sign of the z rotation and of the second camera's x shift, and
 * direction forward or backward picks the motion. Only those combinations draw anything, and
 * camera state is saved and restored around each frame so no transform carries over.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Matrix;

public final class FlipTransition3 extends PageFlipAnimation
{
	private SwitchingTransition settings = (SwitchingTransition) controller;

	private Camera firstCamera;
	private Camera secondCamera;

	private Matrix firstMatrix;
	private Matrix secondMatrix;

	private float firstCenterX;
	private float firstCenterY;

	private float secondCenterX;
	private float secondCenterY;

	private float offsetX;
	private float offsetY;
	
	private float stepX;
	private float halfHeight;

	public FlipTransition3(ChartHolder controller, Bitmap first, Bitmap second, Bitmap result)
	{
		super(controller, first, second, result);

		if (settings.slideDirection == null)
		{
			settings.slideDirection = Side.R;
		}

		firstCamera = new Camera();
		secondCamera = new Camera();

		firstMatrix = new Matrix();
		secondMatrix = new Matrix();

		// Integer division happens before the float store, so an odd width such as 801 gives a
		// centre of 400.
		firstCenterX = frontBitmap.getWidth() / 2;
		firstCenterY = frontBitmap.getHeight() / 2;

		secondCenterX = backBitmap.getWidth() / 2;
		secondCenterY = backBitmap.getHeight() / 2;

		paint.setAntiAlias(true);
	}
	
	@Override
	public final void release()
	{
		super.release();
	}

	@Override
	public final void onProgress(float progress)
	{
		super.onProgress(progress);

		// All four distances come from the front bitmap's height only: height 600 gives centre
		// 300, stepX 100, halfHeight 300, offsetX 150 and offsetY 450.
		stepX = firstCenterY / 3f;
		halfHeight = firstCenterY;

		offsetX = stepX * 1.5f;
		offsetY = halfHeight * 1.5f;

		if (settings.slideDirection == Side.R)
		{
			if (settings.direction == Direction2.forward)
			{
				fillColor(0xff000000);

				firstCamera.save();
				secondCamera.save();

				// This z shift applies in both halves. In the second half the extra z of
				// -300*(2*progress - 1) cancels it, so at progress 1 the back bitmap's matrix has
				// no shift or rotation.
				secondCamera.translate(0, 0, 300);

				if (progress <= 0.5f)
				{
					// Each quantity grows to its peak at 0.5, where the front is shifted by
					// (stepX, halfHeight, 200) and rotated -40 degrees about x and 10 about z. The
					// second half shrinks these back with (1 - progress), except z, which stays at
					// 200, so the halves meet at 0.5.
					firstCamera.translate(stepX * progress * 2, halfHeight * progress * 2, 400 * progress);
					firstCamera.rotateX(-80f * progress);
					firstCamera.rotateZ(20f * progress);

					secondCamera.translate(offsetX * progress * 2, -(offsetY) * progress * 2, 0);
					secondCamera.rotateZ(20f * progress);
				}
				else
				{
					firstCamera.translate(stepX * (1 - progress) * 2, halfHeight * (1 - progress) * 2, 200);
					firstCamera.rotateX(-80f * (1 - progress));
					firstCamera.rotateZ(20f * (1 - progress));

					secondCamera.translate(offsetX * (1 - progress) * 2, -(offsetY) * (1 - progress) * 2, -300 * (1 - (1 - progress) * 2));
					secondCamera.rotateZ(20f * (1 - progress));
				}

				// getMatrix copies the camera transform before restore() returns the camera to the
				// state saved at the start of this frame.
				firstCamera.getMatrix(firstMatrix);
				secondCamera.getMatrix(secondMatrix);

				firstCamera.restore();
				secondCamera.restore();

				// rotate around the bitmap centers instead of the origin
				firstMatrix.preTranslate(-firstCenterX, -firstCenterY);
				firstMatrix.postTranslate(firstCenterX, firstCenterY);

				secondMatrix.preTranslate(-secondCenterX, -secondCenterY);
				secondMatrix.postTranslate(secondCenterX, secondCenterY);

				// Up to and including 0.5 the front bitmap is drawn last and covers the back;
				// after that the back is drawn last.
				if (progress <= 0.5f)
				{
					drawBitmap(backBitmap, secondMatrix, paint);
					drawBitmap(frontBitmap, firstMatrix, paint);
				}
				else
				{
					drawBitmap(frontBitmap, firstMatrix, paint);
					drawBitmap(backBitmap, secondMatrix, paint);
				}
			}

			// Backward swaps the pairing: firstMatrix is applied to backBitmap, and secondMatrix,
			// pivoted on the back bitmap's centre, is applied to frontBitmap. At progress 0 both
			// matrices are identity. At 1 the first is identity again and the second holds only a
			// z shift of 300.
			if (settings.direction == Direction2.backward)
			{
				fillColor(0xff000000);
				
				firstCamera.save();
				secondCamera.save();

				// At 0.5 the first z is 400*progress below and 400*(1 - progress) above, both 200,
				// while the second z reaches 300 and stays there.
				if (progress <= 0.5f)
				{
					firstCamera.translate(stepX * progress * 2, halfHeight * progress * 2, 400 * progress);
					firstCamera.rotateX(-80f * progress);
					firstCamera.rotateZ(20f * progress);

					secondCamera.translate(offsetX * progress * 2, -(offsetY) * progress * 2, 300 * progress * 2);
					secondCamera.rotateZ(20f * progress);
				}
				else
				{
					firstCamera.translate(stepX * (1 - progress) * 2, halfHeight * (1 - progress) * 2, 400 * (1 - progress));
					firstCamera.rotateX(-80f * (1 - progress));
					firstCamera.rotateZ(20f * (1 - progress));

					secondCamera.translate(offsetX * (1 - progress) * 2, -(offsetY) * (1 - progress) * 2, 300);
					secondCamera.rotateZ(20f * (1 - progress));
				}

				firstCamera.getMatrix(firstMatrix);
				secondCamera.getMatrix(secondMatrix);

				firstCamera.restore();
				secondCamera.restore();

				firstMatrix.preTranslate(-firstCenterX, -firstCenterY);
				firstMatrix.postTranslate(firstCenterX, firstCenterY);

				secondMatrix.preTranslate(-secondCenterX, -secondCenterY);
				secondMatrix.postTranslate(secondCenterX, secondCenterY);

				if (progress <= 0.5f)
				{
					drawBitmap(backBitmap, firstMatrix, paint);
					drawBitmap(frontBitmap, secondMatrix, paint);
				}
				else
				{
					drawBitmap(frontBitmap, secondMatrix, paint);
					drawBitmap(backBitmap, firstMatrix, paint);
				}
			}
		}

		// L repeats R with the z rotations negated and the second camera's x shift negated, while
		// the first camera still shifts toward positive x.
		if (settings.slideDirection == Side.L)
		{
			if (settings.direction == Direction2.forward)
			{
				fillColor(0xff000000);

				firstCamera.save();
				secondCamera.save();

				secondCamera.translate(0, 0, 300);

				if (progress <= 0.5f)
				{
					firstCamera.translate(stepX * progress * 2, halfHeight * progress * 2, 400 * progress);
					firstCamera.rotateX(-80f * progress);
					firstCamera.rotateZ(-20f * progress);

					secondCamera.translate(-offsetX * progress * 2, -(offsetY) * progress * 2, 0);
					secondCamera.rotateZ(-20f * progress);
				}
				else
				{
					firstCamera.translate(stepX * (1 - progress) * 2, halfHeight * (1 - progress) * 2, 200);
					firstCamera.rotateX(-80f * (1 - progress));
					firstCamera.rotateZ(-20f * (1 - progress));

					secondCamera.translate(-offsetX * (1 - progress) * 2, -(offsetY) * (1 - progress) * 2, -300 * (1 - (1 - progress) * 2));
					secondCamera.rotateZ(-20f * (1 - progress));
				}

				firstCamera.getMatrix(firstMatrix);
				secondCamera.getMatrix(secondMatrix);

				firstCamera.restore();
				secondCamera.restore();

				firstMatrix.preTranslate(-firstCenterX, -firstCenterY);
				firstMatrix.postTranslate(firstCenterX, firstCenterY);

				secondMatrix.preTranslate(-secondCenterX, -secondCenterY);
				secondMatrix.postTranslate(secondCenterX, secondCenterY);

				if (progress <= 0.5f)
				{
					drawBitmap(backBitmap, secondMatrix, paint);
					drawBitmap(frontBitmap, firstMatrix, paint);
				}
				else
				{
					drawBitmap(frontBitmap, firstMatrix, paint);
					drawBitmap(backBitmap, secondMatrix, paint);
				}
			}

			if (settings.direction == Direction2.backward)
			{
				fillColor(0xff000000);

				firstCamera.save();
				secondCamera.save();

				if (progress <= 0.5f)
				{
					// Unlike R backward, the first camera's z is a constant 200 in this half, so
					// at progress 0 the back bitmap starts shifted by 200 in z. The 400*(1 -
					// progress) below also gives 200 at 0.5.
					firstCamera.translate(stepX * progress * 2, halfHeight * progress * 2, 200);
					firstCamera.rotateX(-80f * progress);
					firstCamera.rotateZ(-20f * progress);

					secondCamera.translate(-offsetX * progress * 2, -(offsetY) * progress * 2, 300 * progress * 2);
					secondCamera.rotateZ(-20f * progress);
				}
				else
				{
					firstCamera.translate(stepX * (1 - progress) * 2, halfHeight * (1 - progress) * 2, 400 * (1 - progress));
					firstCamera.rotateX(-80f * (1 - progress));
					firstCamera.rotateZ(-20 * (1 - progress));

					secondCamera.translate(-offsetX * (1 - progress) * 2, -(offsetY) * (1 - progress) * 2, 300);
					secondCamera.rotateZ(-20 * (1 - progress));
				}

				firstCamera.getMatrix(firstMatrix);
				secondCamera.getMatrix(secondMatrix);

				firstCamera.restore();
				secondCamera.restore();

				firstMatrix.preTranslate(-firstCenterX, -firstCenterY);
				firstMatrix.postTranslate(firstCenterX, firstCenterY);

				secondMatrix.preTranslate(-secondCenterX, -secondCenterY);
				secondMatrix.postTranslate(secondCenterX, secondCenterY);

				if (progress <= 0.5f)
				{
					drawBitmap(backBitmap, firstMatrix, paint);
					drawBitmap(frontBitmap, secondMatrix, paint);
				}
				else
				{
					drawBitmap(frontBitmap, secondMatrix, paint);
					drawBitmap(backBitmap, firstMatrix, paint);
				}
			}
		}
	}
}
