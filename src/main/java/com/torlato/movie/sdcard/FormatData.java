/*
 * Turns byte counts into short text for file sizes, download speeds and downloaded amounts using
 * 1024-based units, formats prices to one decimal, and splits a total into base-mb digits held in
 * FormatInfo. The methods are static and share only the unit constants.
 */
package com.torlato.movie.sdcard;

import android.annotation.SuppressLint;

import java.text.DecimalFormat;

public class FormatData {
	// 字节单位
	private final static long oneKB = 1024;
	private final static long oneMB = 1048576;
	private final static long oneGB = 1073741824;

	// 将文件大小格式化为 xxG
	@SuppressLint("UseValueOf")
	public static String FormatFileSize(long bytesize) {
		DecimalFormat df = new DecimalFormat("#.##");
		Double btypesizedouble = new Long(bytesize).doubleValue();
		// Always divides by the GB unit, whatever the size; for example, 1610612736 bytes gives
		// 1.5G.
		Double mbsizefloat = btypesizedouble / oneGB;
		return df.format(mbsizefloat) + "G";
	}

	// 将下载速度，格式化 xxxB/K/M/G
	@SuppressLint("UseValueOf")
	public static String FormatDownloadSpeed(long bytesize) {
		DecimalFormat df = new DecimalFormat("#.#");
		Double btypesizedouble = new Long(bytesize).doubleValue();
		Double sizefloat = 0.0;
		String sizestr = "";
		// Zero and sub-KB speeds both end in " B/S"; the zero case just pins the value to 0.0.
		if (bytesize == 0) {
			sizefloat = 0.0;
			sizestr = " B/S";
		} else if (bytesize < oneKB) {
			sizefloat = btypesizedouble;
			sizestr = " B/S";
		} else if (bytesize >= oneKB && bytesize < oneMB) {
			// Integer division drops the fraction, so 1536 gives "1 K/S", unlike the decimal MB
			// and GB branches.
			return ((bytesize / oneKB)) + " K/S";
		} else if (bytesize >= oneMB && bytesize < oneGB) {
			sizefloat = (btypesizedouble / oneMB);
			sizestr = " M/S";
		} else if (bytesize >= oneGB) {
			sizefloat = (btypesizedouble / oneGB);
			sizestr = " G/S";
		}
		return df.format(sizefloat) + sizestr;
	}

	// 格式化已下载的数据大小，格式：xB,xK,xM,xG
	public static String FormatDownloadSize(long downloadedsize) {
		String sizestr = "";
		if (downloadedsize == 0) {
			sizestr = "0B";
		} else if (downloadedsize < oneKB) {
			sizestr = downloadedsize + "B";
		} else if (downloadedsize >= oneKB && downloadedsize < oneMB) {
			sizestr = (downloadedsize / oneKB) + "K";
		} else if (downloadedsize >= oneMB && downloadedsize < oneGB) {
			double ret = downloadedsize / (double) oneMB;
			// The "0.0" pattern always keeps one decimal, so 1572864 gives "1.5M".
			DecimalFormat df = new DecimalFormat("0.0");
			sizestr = df.format(ret) + "M";
		} else if (downloadedsize >= oneGB) {
			double ret = downloadedsize / (double) oneGB;
			DecimalFormat df = new DecimalFormat("#.##");
			sizestr = df.format(ret) + "G";
		}
		return sizestr;
	}

	// 价格保留一位小数，接近零时返回"0.0"
	public static String FormatFilmPrice(float index) {
		DecimalFormat df = new DecimalFormat(".0");
		// Any value below 0.00001, negatives included, returns "0.0".
		if (index < 0.00001) {
			return "0.0";
		}
		return df.format(index);
	}

	static class FormatInfo {
		float oneInfo;
		float twoInfo;
		float treeInfo;
		float fourInfo;
	}

	public static FormatInfo getFormatInfo(long allSize, int mb) {

		FormatInfo f = new FormatInfo();
		// Fields hold base-mb digits, lowest first; with mb 1024, 1049601 gives 1, 1, 1, 0.
		f.oneInfo = allSize % mb;
		f.twoInfo = ((allSize - f.oneInfo) / mb) % mb;
		float treeInfo = ((allSize - f.oneInfo - mb * f.twoInfo) / (mb * mb))
				% mb;
		f.treeInfo = 0;
		// The fourth digit is only computed when the third is positive; otherwise it keeps its
		// default 0.
		if (treeInfo > 0) {
			f.treeInfo = treeInfo;
			float fourInfo = (allSize - f.oneInfo - mb * f.twoInfo - mb * mb
					* f.treeInfo)
					/ (mb * mb * mb) % mb;
			f.fourInfo = 0;
			if (fourInfo > 0) {
				f.fourInfo = fourInfo;
			}
		}
		return f;
	}
}
