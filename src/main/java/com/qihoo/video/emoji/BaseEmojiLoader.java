/*
 * Loads emoji images and mapping files from the app's assets at construction time. Each image in
 * the emoji folder becomes an EmojiItem named after its file, and then each file in the mapping
 * folder is read whole as one text string. EmojiManager.loadFrom reads the items through getCount
 * and getItem and the strings through getJsonContents.
 */
package com.qihoo.video.emoji;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.video.emoji.model.EmojiItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 表情加载基类，EmojiLoader继承此类
 */
public abstract class BaseEmojiLoader{

	protected List<EmojiItem> items;
	protected List<String> hashMapJsons;
	private Context context;

	/**
	 * loadEmojis runs from this constructor, so an override in a subclass runs before that
	 * subclass's own field initializers.
	 */
	public BaseEmojiLoader(Context pContext){
		this.context = pContext;
		init(pContext);
	}

	private void init(Context pContext){
		items = new ArrayList<EmojiItem>();
		hashMapJsons = new ArrayList<String>();
		loadEmojis(pContext);
	}


	private void loadHashMapFiles(Context context){
		if(context != null){
			try{
				String images[] = context.getAssets().list(EmojiFileUtil.getInstance(context).hashMapDirName);
				for(String s : images){
					if(!TextUtils.isEmpty(s)){
						hashMapJsons.add(
								EmojiFileUtil.readAssetText(context, EmojiFileUtil.getInstance(context).hashMapDirName
										+ File.separator + s));
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}


	public int getCount(){
		return items.size();
	}

	public EmojiItem getItem(int position){
		return items.get(position);
	}

	protected void loadEmojis(Context context){
		if(context != null){
			try{
				String images[] = context.getAssets().list(EmojiFileUtil.getInstance(context).emojiDirName);
				for(String s : images){
					if(!TextUtils.isEmpty(s)){
						// The name is the file name without its last extension, e.g. smile.png
						// gives smile; a name with no dot throws, and the catch below then ends
						// the image loop.
						EmojiItem item = new EmojiItem(s.substring(0, s.lastIndexOf(".")));
						item.setBitmap(EmojiFileUtil.loadBitmapAsset(context, EmojiFileUtil.getInstance(context).emojiDirName
								+ File.separator + s));
						addItem(item);
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			// Runs even when image loading stopped part way.
			loadHashMapFiles(context);
		}
	}

	protected void addItem(EmojiItem emojiItem){
		// Duplicates are judged by List.contains, that is by EmojiItem.equals.
		if(!items.contains(emojiItem)){
			items.add(emojiItem);
		}
	}


	public List<String> getJsonContents(){
		return hashMapJsons;
	}
}
