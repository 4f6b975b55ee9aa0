/*
 * Rotates a bitmap by the given degrees through a rotation matrix, with filtering on to smooth the
 * turned pixels.
 */
package com.seldetia.gprsapp.tool;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 图片旋转
 */
public final class BitmapUtil {

	public static Bitmap rotate(Bitmap bitmap, int degree) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
