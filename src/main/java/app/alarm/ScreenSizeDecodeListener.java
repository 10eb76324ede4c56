package app.alarm;

import android.graphics.ImageDecoder;

/**
 * Makes ImageDecoder downsample a saved copy toward the requested size, or toward the screen size
 * when either requested dimension exceeds the screen (as the pre-P branch of loadBitmap does).
 */
public final class ScreenSizeDecodeListener implements ImageDecoder.OnHeaderDecodedListener {

    public final int reqWidth;
    public final int screenWidth;
    public final int reqHeight;
    public final int screenHeight;

    @Override
    public final void onHeaderDecoded(ImageDecoder imageDecoder, ImageDecoder.ImageInfo imageInfo, ImageDecoder.Source source) {
        int targetWidth = reqWidth, targetHeight = reqHeight;
        if (reqWidth > screenWidth || reqHeight > screenHeight) {
            targetWidth = screenWidth;
            targetHeight = screenHeight;
        }
        imageDecoder.setTargetSampleSize(AppHelper.computeSampleSize(imageInfo.getSize().getWidth(), imageInfo.getSize().getHeight(), targetWidth, targetHeight));
    }

    public ScreenSizeDecodeListener(int reqWidth, int screenWidth, int reqHeight, int screenHeight){
        this.reqWidth = reqWidth;
        this.screenWidth = screenWidth;
        this.reqHeight = reqHeight;
        this.screenHeight = screenHeight;
    }

}
