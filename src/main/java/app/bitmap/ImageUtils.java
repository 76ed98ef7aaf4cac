package app.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

import com.torlato.utils.Md5Util;

import java.io.File;

import lib.image.loader.Configuration;
import lib.image.loader.ConfigurationBuilder;
import net.tsz.afinal.FinalBitmap;

/**
 * Helpers of the image loader: cache file names, bitmap sizes, the default cache folder, and the
 * setup of the shared FinalBitmap loader.
 */
public class ImageUtils {

    /**
     * The name a url's image is cached under: the MD5 of the url in hex.
     */
    public static String hashKey(String key) {
        return Md5Util.md5(key);
    }

    public static int byteSize(Bitmap bitmap) {
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    /**
     * "images" in the external cache folder, or in the internal one when no external storage is
     * mounted.
     */
    public static File getDiskCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return new File(dir, "images");
    }

    public static Configuration loadConfig(Context context) {
        return new ConfigurationBuilder(context).build();
    }

    public static void setup(Configuration configuration) {
        FinalBitmap.getInstance().init(configuration);
    }
}
