/*
 * Decodes a drawable resource into a thumbnail-sized bitmap off the main thread, then puts it in
 * its owner's thumbnail view. doInBackground delegates to decodeBitmap, which stores the result in
 * the bitmap field. onPostExecute delegates to showBitmap, which reads that field on the UI
 * thread.
 */
package com.belsaren.underwaterlivelock;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.TypedValue;

import com.belsaren.util.BitmapDecoder;
import com.belsaren.lib.util.DimensionUtils;

class ThumbnailLoadTask extends AsyncTask<Void, Void, Void> {
    final PreviewItemView owner;
    /**
     * Carries the decoded image from the background step to the UI step, since the task's result
     * type is Void.
     */
    Bitmap bitmap;
    private final int resId;

    ThumbnailLoadTask(PreviewItemView owner, int resId) {
        this.owner = owner;
        this.resId = resId;
    }

    protected Void decodeBitmap(Void... params) {
        // The target size is 60dp high by 100dp wide; the decoder receives height before width.
        int reqHeight = (int) DimensionUtils.toPixels(owner.activity.getApplicationContext(), TypedValue.COMPLEX_UNIT_DIP, 60);
        int reqWidth = (int) DimensionUtils.toPixels(owner.activity.getApplicationContext(), TypedValue.COMPLEX_UNIT_DIP, 100);
        bitmap = BitmapDecoder.decodeResourceScaled(owner.getResources(), resId, reqHeight, reqWidth);
        return null;
    }

    protected void showBitmap(Void result) {
        super.onPostExecute(result);
        owner.thumbnail.setImageBitmap(bitmap);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return decodeBitmap(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        showBitmap(result);
    }
}
