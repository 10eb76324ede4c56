/*
 * Sets an image decoder's sample size from the decoded header, so a large image is shrunk by a
 * power of two but stays at least the target size.
 */
package app.alarm;

import android.graphics.ImageDecoder;

public final class DownsampleListener implements ImageDecoder.OnHeaderDecodedListener {

    public final int targetWidth;
    public final int targetHeight;

    @Override
    public final void onHeaderDecoded(ImageDecoder imageDecoder, ImageDecoder.ImageInfo imageInfo, ImageDecoder.Source source) {
        // Example: a 4000x3000 image with a 1000x750 target gives sample size 4, so the bitmap
        // decodes at 1000x750.
        imageDecoder.setTargetSampleSize(AppHelper.computeSampleSize(imageInfo.getSize().getWidth(), imageInfo.getSize().getHeight(), targetWidth, targetHeight));
    }

    public DownsampleListener(int reqWidth, int reqHeight){
        targetWidth = reqWidth;
        targetHeight = reqHeight;
    }

}
