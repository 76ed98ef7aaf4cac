/*
 * Provides helpers for emoji files. A lazily created singleton holds the folder names and prepares
 * an emoji folder under the app's internal files directory. Static helpers decode an asset image
 * and read an asset as UTF-8 text. BaseEmojiLoader takes the folder names from the singleton and
 * calls the static helpers for each asset it finds.
 */
package com.qihoo.video.emoji;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class EmojiFileUtil {
	private static EmojiFileUtil instance = null;
	public String emojiDirPath = "";

	public String assetPath = "";
	public String emojiDirName = "emojiDir";
	public String externalPath = "";
	public String hashMapDirName = "emojiHashMapDir";
	private Context context = null;


	private EmojiFileUtil(Context pContext){
		try{
			if(pContext != null){
				context = pContext;
				context.getPackageName();
				emojiDirPath = context.getFilesDir()
						+ File.separator
						+ emojiDirName ;
			}
			File file = new File(emojiDirPath);
			if(!file.exists()){
				file.mkdirs(); 
			}
			file = new File(externalPath);
			if(!file.exists()){
				file.mkdirs(); 
			}
		}catch(Exception e){
		}
	}
	
	public static Bitmap loadBitmapAsset(Context pContext, String pPath) {
		Bitmap bitmap = null;
		AssetManager assetManager = pContext.getAssets();
		InputStream istr;
		try {
			istr = assetManager.open(pPath);
			// decodeStream gives null for data it cannot decode, and a failed open also leaves
			// null, so callers must accept a null bitmap.
			bitmap = BitmapFactory.decodeStream(istr, null, createDecodeOptions());
			istr.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	public static BitmapFactory.Options createDecodeOptions(){
		BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
		// RGB_565 stores two bytes per pixel instead of four and has no alpha, which halves the
		// memory the emoji bitmaps take.
		decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		return decodeOptions;
	}

	/**
	 * The first caller's context fixes the instance; later contexts are ignored.
	 */
	public static EmojiFileUtil getInstance(Context pContext){

		if(instance == null){
			synchronized(EmojiFileUtil.class){
				if(instance == null){
					instance = new EmojiFileUtil(pContext);
				}
			}
		}
		return instance;
	}
	
    public static String readAssetText(Context context, String file) {
    	 String result = "";  
         try {  
             InputStream is = context.getResources().getAssets().open(file); 
             int size = is.available();  
             byte[] buffer = new byte[size];  
             is.read(buffer);  
             // Any exception is printed and the result stays empty.
             result = EncodingUtils.getString(buffer, "utf-8");
         } catch (Exception e) {  
             e.printStackTrace();  
         }  
         return result;
    }
	
}
