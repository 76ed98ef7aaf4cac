/*
 * Keeps the process-wide emoji tables and turns text containing tokens of the form [:name] into
 * styled text. loadFrom copies a loader's items into a map keyed by name and parses its JSON
 * mapping files into two maps between single characters and names. Every other method reads these
 * tables, so loadFrom has to run first or no token will match. findEmojiSpans and applyEmojiSpans
 * cover each known token with an EmojiSpan. buildEmojiText rebuilds the text with each known token
 * replaced by one image-bearing character, countPlainLength counts a known token as one character,
 * and encodeEmojis replaces mapped characters with their names.
 */
package com.qihoo.video.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.qihoo.video.emoji.model.EmojiItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 表情管理类
 */
public class EmojiManager {
	
	private static EmojiManager instance = null;
	/**
	 * Group 1 captures the name, e.g. [:smile] gives smile; names with characters other than
	 * letters, digits and underscore never match.
	 */
	private Pattern emojiPattern = Pattern.compile("\\[:(\\w+?)\\]");

	/**
	 * Insertion order is kept, so getItemMap lists emojis in loader order; a repeated code keeps
	 * its first position but takes the newest item.
	 */
	private LinkedHashMap<String, EmojiItem> emojiItemsByName = new LinkedHashMap<String, EmojiItem>();
	private List<String> hashMapJsons;
	/**
	 * charToCode and codeToChar are always written together by putMapping, so each direction of
	 * lookup holds the same pairs.
	 */
	private HashMap<Character, String> charToCode = new HashMap<Character, String>();
	private HashMap<String, Character> codeToChar = new HashMap<String, Character>();
	

	private EmojiManager(){
		
	}
	
	/**
	 * 获取实例
	 * 
	 * @return EmojiManager
	 */
	public static synchronized EmojiManager getInstance() {
		if (instance == null) {
			instance = new EmojiManager();
		}
		return instance;
	}

	/**
	 * 加载表情
	 * 
	 * @param emojiLoader，需事先实现
	 */
	public void loadFrom(BaseEmojiLoader emojiLoader) {
		// Items are added or replaced by code and the map is never cleared, so loading twice
		// merges both loaders.
		for (int i = 0; i < emojiLoader.getCount(); i++) {
			emojiItemsByName.put(emojiLoader.getItem(i).code,emojiLoader.getItem(i));
		}
		hashMapJsons = emojiLoader.getJsonContents();
		parseMappings(hashMapJsons);
	}

	/**
	 * 获取表情span类型
	 * 
	 * @return Class
	 */
	public Class<?> getSpanClass() {
		return EmojiSpan.class;
	}


	public Character getCharForName(String name){
		Character character = codeToChar.get(name);
		if(character == null){
			// A name without a mapping gets a fixed fallback character, so the result is never
			// null.
			character = '\uF002';
		}
		return character;
	}


	private Boolean hasCode(Character character){
		return charToCode.containsKey(character);
	}


	private void putMapping(Character character, String name){
		charToCode.put(character, name);
		codeToChar.put(name, character);
	}

	private void parseMappings(List<String> hashMapFileJson){
		try{
			StringBuilder readMe = new StringBuilder();
			for(int i = 0; hashMapFileJson != null && i < hashMapFileJson.size(); i++){
				JSONArray mappingArray = new JSONArray(hashMapFileJson.get(i));
				for(int j = 0; j < mappingArray.length(); j++){
					// Integer.decode accepts decimal, 0x or # hex, and octal with a leading zero,
					// e.g. 0x41 gives 65, the char A; the cast keeps only the low 16 bits. A JSON
					// error stops parsing at that point but keeps the mappings already stored, and
					// a later entry for the same character or name overwrites the earlier one.
					Character plain = (char)Integer.decode(mappingArray.getJSONObject(j).optString("uniCode")).intValue();
					readMe.append(mappingArray.getJSONObject(j).optString("imgCode"));
					putMapping(plain, readMe.toString());
					readMe.delete(0, readMe.length());
				}
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取表情map
	 * 
	 * @return Map<String, EmojiItem>
	 */
	public Map<String, EmojiItem> getItemMap() {
		return emojiItemsByName;
	}

	public String encodeEmojis(String input){
		StringBuilder result = new StringBuilder();
		// Works one UTF-16 char at a time, so a character outside the basic plane is looked up as
		// two separate halves.
		for(int i = 0; i < input.length(); i++){
			Character chr = input.charAt(i);
			if(hasCode(chr)){
				result.append(charToCode.get(chr));

			}
			else{
				result.append(chr);
			}
		}
		return result.toString();
	}


	/**
	 * 查找表情span
	 * 
	 * @param pContext
	 * @param pText
	 * @param pAttrs
	 * @return List<EmojiMatch>
	 */
	public List<EmojiMatch> findEmojiSpans(Context pContext, CharSequence pText, Object... pAttrs) {
		List<EmojiMatch> spanList = null;
		if (!TextUtils.isEmpty(pText) && emojiItemsByName != null && !emojiItemsByName.isEmpty()) {
			Matcher matcher = emojiPattern.matcher(pText);
			while(matcher.find()) {
				// The list is created at the first token of any name, so the result is null only
				// when no token appears and is empty when only unknown names appear.
				if (spanList == null) {
					spanList = new ArrayList<>();
				}
				EmojiMatch match = new EmojiMatch();
				match.name = matcher.group(1);
				match.start = matcher.start();
				match.end = matcher.end();
				
				EmojiItem emojiItem = emojiItemsByName.get(match.name);
				EmojiSpan span = null;
				if (emojiItem != null) {
					span = new EmojiSpan(pContext, emojiItem);
					// Only the first extra argument is read, and it must be an Integer line
					// height; zero or less leaves the span at the image's natural size.
					if (pAttrs.length >=1) {
						int lineHeight = (Integer)pAttrs[0];
						if (lineHeight > 0) {
							span.setSize(lineHeight);
						}
					}
					match.span = span;
					spanList.add(match);
				}
				
			}
		}
		return spanList;
	}

	/**
	 * 计算纯文本长度
	 * 
	 * @param pContext
	 * @param pText
	 * @return int
	 */
	public int countPlainLength(Context pContext, CharSequence pText) {
		if (TextUtils.isEmpty(pText)) {
			return 0;
		} else {
			int length = 0;
			Matcher matcher = emojiPattern.matcher(pText);
			int textLen = pText.length();
			length = textLen;
			List<EmojiMatch> spanList = null;
			while(matcher.find()) {
				int start;
				int end;
				if (spanList == null) {
					spanList = new ArrayList<>();
				}
				EmojiMatch match = new EmojiMatch();
				match.name = matcher.group(0);
				match.start = start = matcher.start();
				match.end = end = matcher.end();
				EmojiItem emojiItem = emojiItemsByName.get(matcher.group(1));
				if (emojiItem != null) {
					// A known token counts as one character, e.g. ab[:smile] has length 10 and the
					// token spans 8, so the result is 10 - 7 = 3; unknown tokens count in full.
					length -= (end - start) - 1;
				}
				
			}
			return length;
		}
	}

	/**
	 * 获取表情span
	 * 
	 * @param pContext
	 * @param pText
	 * @param pLineHeight
	 * @return CharSequence
	 */
	public CharSequence applyEmojiSpans(Context pContext, CharSequence pText, int pLineHeight) {
		CharSequence rst = pText;
		Spannable spannable = null;
		// A Spannable input is changed in place, so the caller's own text gains the spans.
		if (pText instanceof Spannable) {
			spannable = (Spannable)pText;
		} else {
			spannable = new SpannableString(pText);
		}
		rst = spannable;
		List<EmojiMatch> spanList = findEmojiSpans(pContext, pText, pLineHeight);
		// An empty list, which comes from text with only unknown tokens, still clears the old
		// EmojiSpans.
		if (spanList != null) {
			// remove last spans
			Object[] spans = spannable.getSpans(0, spannable.length(), getSpanClass());
			for (Object sp : spans) {
				spannable.removeSpan(sp);
			}

			// apply the new spans
			for (EmojiMatch m : spanList) {
				// Exclusive flags keep a span from growing over text typed at its edges.
				spannable.setSpan(m.span, m.start, m.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		} else {
			// no matches, simply return the original text
			rst = pText;
		}
		return rst;
	}

	/**
	 * create imagespan
	 * @param pBitmap
	 * @param code
	 * @return spannable text carrying the image span, or null for an empty code
	 */
	private SpannableString createImageSpan(Context pContext, Bitmap pBitmap, String code, int pLineHeight){
		ImageSpan imageSpan = null;
		SpannableString spanString = null;
		if(TextUtils.isEmpty(code)){
			return null;
		}

		Bitmap b = null;
		if(pLineHeight > 0){
			BitmapDrawable drawable = new BitmapDrawable(pContext.getResources(), pBitmap);
			// Scales to the line height and keeps the aspect ratio with integer division, e.g. a
			// 64 x 32 image at line height 20 becomes 40 x 20.
			b = Bitmap.createScaledBitmap(pBitmap, pLineHeight * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight(), pLineHeight, true);
		}else{
			b = Bitmap.createScaledBitmap(pBitmap, pBitmap.getWidth(), pBitmap.getHeight(), true);
		}

		imageSpan = new ImageSpan(pContext, b);
		spanString = new SpannableString(code);
		// Only the first character of code carries the image; the caller passes a one-character
		// string.
		spanString.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanString;
	}

	/**
	 * build Emoji From Text
	 * @param pText
	 * @return builder with the text and emoji images, or null for empty text
	 */
	public SpannableStringBuilder buildEmojiText(Context pContext, final String pText, final int pLineHeight){
		if(TextUtils.isEmpty(pText)){
			return null;
		}
		// Split yields the text between tokens. It keeps an empty first piece when the text opens
		// with a token and drops empty pieces at the end.
		String ss[] = pText.split(emojiPattern.pattern());
		ArrayList<String> emojiList = new ArrayList<String>();
		Matcher matcher = emojiPattern.matcher(pText);
		while(matcher.find()){
			emojiList.add(matcher.group(1));
		}
		List<SpannableString> spanStringlList = new ArrayList<SpannableString>();
		for(int i = 0; i < emojiList.size(); i++){
			String str = emojiList.get(i);
			if(emojiItemsByName != null){
				EmojiItem emojiItem = emojiItemsByName.get(str);
				// A known token becomes one image-bearing character taken from the name mapping;
				// an unknown token, or an item lacking a bitmap or emoji text, is rebuilt as its
				// original [:name] text.
				if(emojiItem != null && emojiItem.bitmap != null && emojiItem.toEmojiText() != null){
					spanStringlList.add(createImageSpan(pContext, emojiItem.bitmap, 
							"" + EmojiManager.getInstance().getCharForName(emojiItem.toEmojiText()), pLineHeight));
				}else{
					spanStringlList.add(new SpannableString("[:" + str + "]"));
				}
			}

		}
		SpannableStringBuilder builder = new SpannableStringBuilder();
		int count = 0;
		if(ss != null){
			count = Math.min(ss.length, emojiList.size());
		}
		if(pText.startsWith(emojiPattern.pattern())){
			for(int i = 0; i < count; i++){
				// spanStringlList has one entry for each token in emojiList; unknown tokens keep
				// their original text.
				builder.append(spanStringlList.get(i));
				builder.append(ss[i]);
			}
		}else{
			// Piece i comes before token i, e.g. a[:x]b[:y] gives pieces a and b and tokens x and
			// y, which are built as a X b Y.
			for(int i = 0; i < count; i++){
				builder.append(ss[i]);
				builder.append(spanStringlList.get(i));
			}
		}
		// Appends the leftovers: text pieces after the last paired token, or tokens with no piece
		// left, e.g. [:x][:y] splits to no pieces, so both images are appended here.
		if(ss != null && ss.length > count){
			for(int i = count; i < ss.length; i++){
				builder.append(ss[i]);
			}
		}else{
			if(emojiList.size() > count){
				for(int i = count; i < emojiList.size(); i++){
					builder.append(spanStringlList.get(i));
				}
			}
		}

		return builder;

	}
}
