/*
 * Decodes an image file into a bitmap scaled down toward a requested size. A first decode reads
 * only the image's dimensions into the options, computeSampleSize turns them into an integer
 * subsampling factor, and a second decode reads the pixels at that factor. An out-of-memory error
 * during the pixel decode is printed and yields null.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class BitmapDecoder {

    private static int computeSampleSize(BitmapFactory.Options options,
                                         int targetWidth, int targetHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;

        int inSampleSize = 1;

        // Example: a 4000x3000 image with target 400x300 takes the shorter side, round(3000/300) =
        // 10; 12,000,000 / (10*10) = 120,000 is at most 2*400*300 = 240,000, so the loop leaves
        // 10.
        if (height > targetHeight || width > targetWidth) {
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) targetHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) targetWidth);
            }

            final float totalPixels = width * height;

            final float totalTargetPixels = targetWidth * targetHeight * 2;

            // Raises the factor until the subsampled pixel count is at most twice the target area.
            while (totalPixels / (inSampleSize * inSampleSize) > totalTargetPixels) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    public static Bitmap decodeSampled(File file, int targetWidth, int targetHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;
        // Set before the bounds pass and still in force for the pixel decode.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        BitmapFactory.decodeFile(file.getAbsolutePath(), options);

        options.inSampleSize = computeSampleSize(options, targetWidth, targetHeight);
        // The same options object carries the factor into the real decode, so this flag must be
        // cleared or no pixels are returned.
        options.inJustDecodeBounds = false;

        Bitmap bitmap = null;
        try{
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        }catch (OutOfMemoryError error){
            error.printStackTrace();
        }

        return bitmap;

    }

}
