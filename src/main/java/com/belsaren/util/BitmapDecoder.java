/*
 * Decodes a drawable resource or an image file into a bitmap that fits a target width and height.
 * Both decoders first read only the bounds, then cap the pixel count by the smaller of the image's
 * and the screen's ScreenUtils level. They turn that cap into a power-of-two or multiple-of-eight
 * inSampleSize, decode at that size, and scale uniformly so the result fits inside the target box.
 * Any exception or OutOfMemoryError is printed and yields null.
 */
package com.belsaren.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.belsaren.res.BaseApplication;

import java.io.File;

public class BitmapDecoder {
	
	
	private static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength,
            int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;

        // lowerBound is the smallest shrink factor that brings w*h under maxNumOfPixels: 2000x1500
        // with a cap of 307,200 gives sqrt(9.77) = 3.13, rounded up to 4. A value of -1 means no
        // pixel cap. upperBound is 128 when minSideLength is -1; otherwise it is the largest
        // factor that keeps both sides at least minSideLength.
        int lowerBound = (maxNumOfPixels == -1) ? 1 :
                (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 :
                (int) Math.min(Math.floor(w / minSideLength),
                Math.floor(h / minSideLength));

        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        // Both decoders in this class pass minSideLength -1, so they get lowerBound here.
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }
	
	public static int computeSampleSize(BitmapFactory.Options options,
            int minSideLength, int maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(options, minSideLength,
                maxNumOfPixels);

        int roundedSize;
        // Factors up to 8 round up to a power of two (3 becomes 4, 5 becomes 8); larger ones round
        // up to a multiple of 8 (9 becomes 16, 17 becomes 24).
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }
	
	public static Bitmap decodeResourceScaled(Resources res, int id, int width, int height) {
		if (width <= 0 || height <= 0) {
			return null;
		}

		Bitmap bitmap = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(res, id, options);
			int multiplySize = options.outWidth * options.outHeight;
			int margin = width * height;
			int screenLevel = ScreenUtils.getScreenLevel(BaseApplication.getContext());
			int imageLevel = ScreenUtils.pixelsToLevel(multiplySize);
			// Level 5 is lowered to 4, so an image above 1440*900 pixels is capped at most at that
			// band's count rather than 1920*1080.
			imageLevel = imageLevel == 5 ? 4 : imageLevel;
			int maxPixels = 0;
			if (imageLevel > screenLevel) {
				maxPixels = ScreenUtils.levelToPixels(screenLevel);
			} else {
				maxPixels = ScreenUtils.levelToPixels(imageLevel);
			}

			if (maxPixels == 0) {
				return null;
			}

			// The cap is also limited to width*height. For example, a 2000x1500 resource on a
			// 720x1280 screen with a 720x1280 target: both are at level 4, so the cap is
			// min(1,296,000, 921,600) = 921,600. The sample size is ceil(sqrt(3.26)) = 2, the
			// bitmap decodes at 1000x750, and the scale min(1280/750, 720/1000) = 0.72 gives
			// 720x540.
			options.inSampleSize = computeSampleSize(options, -1, Math.min(maxPixels, margin));
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeResource(res, id, options);
			// If the decode returns null, getHeight throws a NullPointerException that the catch
			// below turns into a null result.
			float h = bitmap.getHeight();
			float w = bitmap.getWidth();
			Matrix matrix = new Matrix();
			float scale = height / h;
			float widthScale = width / w;
			// Taking the smaller of the two ratios keeps the aspect ratio and makes both sides
			// fit, so the result may be smaller than the target on one side.
			scale = (scale > widthScale) ? widthScale : scale;
			matrix.postScale(scale, scale);
			return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
					true);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
		    e.printStackTrace();
		}
		
		return null;
	}
	
	public static Bitmap decodeFileScaled(String path, float width, float height) {
		Bitmap bitmap = null;
		if (path == null || width <= 0 || height <= 0) {
			return null;
		}

		File file = new File(path);
		if (file.exists()) {
			try {
			    LogUtils.log("file exist, getBitmap path: " + path);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, options);
				int multiplySize = options.outWidth * options.outHeight;
				int screenLevel = ScreenUtils.getScreenLevel(BaseApplication.getContext());
				int imageLevel = ScreenUtils.pixelsToLevel(multiplySize);
				imageLevel = imageLevel == 5 ? 4 : imageLevel;
				int maxPixels = 0;
				// Unlike decodeResourceScaled, the cap here is not limited by width*height, so the
				// sample size depends only on the image and screen levels; the target box affects
				// only the final scaling.
				if (imageLevel > screenLevel) {
					maxPixels = ScreenUtils.levelToPixels(screenLevel);
				} else {
					maxPixels = ScreenUtils.levelToPixels(imageLevel);
				}

				if (maxPixels == 0) {
					return null;
				}

				// 计算缩放率
				options.inSampleSize = computeSampleSize(options, -1, maxPixels);
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeFile(path, options);
				float h = bitmap.getHeight();
				float w = bitmap.getWidth();
				Matrix matrix = new Matrix();
				// 等比缩放
				float scale = height / h;
				float widthScale = width / w;
				scale = (scale > widthScale) ? widthScale : scale;
				matrix.postScale(scale, scale);
				return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
						matrix, true);

			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		} else {
		    LogUtils.log("file not exist, getBitmap path: " + path);
		}

		return null;
	}
}
