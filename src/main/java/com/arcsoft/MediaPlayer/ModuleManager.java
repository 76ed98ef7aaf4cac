/*
 * Builds the list of native media-player libraries for this device and writes it out as a plugin
 * configuration file. The constructor fills three maps (player, codec and file-parser modules),
 * each keyed by a type and subtype pair and holding a library base name. What goes in depends on
 * the feature list, the platform flag, the SDK level and the caller's codec and parser lists.
 * GenerateConfigFile then turns those maps into numbered plugin sections, picking a CPU-specific
 * library variant where one exists on disk. QueryRequiredModules lists the library file names
 * needed without looking at the disk, and both read the maps only after the constructor has filled
 * them.
 */
package com.arcsoft.MediaPlayer;

import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Each instance takes its module set from the constructor arguments, while the CPU architecture is
 * detected once for the whole class when the class is loaded.
 */
public class ModuleManager {

	/**
	 * Capabilities the constructor checks before registering a module; the constructor's own rules
	 * and the caller's list decide which ones end up in the features list.
	 */
	public enum E_FEATURE_LIST {
		HW_GLRENDER,

		HWDEC_MEDIACODEC,
		HWDEC_QCOM_ICS,
		HWDEC_AMLOGIC,
		HWDEC_SIPV,

		PROTOCOL_RTSP,
		PROTOCOL_HTTP, PROTOCOL_HLS, PROTOCOL_LOCAL, PROTOCOL_MULTISRC;
	}

	/**
	 * CPU families used to choose a library file suffix in GenerateConfigFile; getCPUArchType
	 * returns only the first three values.
	 */
	public enum E_ARCH_TYPE {
		ARMV5TE, ARMV6, ARMV7A, X86;
	}

	/** A module's type and subtype, the key of the module maps. */
	class PluginKey {
		int type;
		int subType;

		/**
		 * The outer argument is not stored; the key keeps only the two ids that GenerateConfigFile
		 * writes as Type= and SubType=.
		 */
		PluginKey(ModuleManager outer, int type, int subType) {
			this.type = type;
			this.subType = subType;
		}
	}

	/** Builds without RTSP and the SIPV decoder set this. */
	static class PlatformFlags {
		/**
		 * The constructor reads this when it builds the feature list, so changing it afterwards
		 * does not alter a manager that already exists.
		 */
		static boolean restricted = false;
	}

	/**
	 * Type and subtype ids in this block are written unchanged as the numeric Type= and SubType=
	 * values of the configuration sections.
	 */
	private static final int PLAYERBASE_TYPE = 1886157170;
	private static final int PLAYERBASE_TYPE_ALT = 1886157170;

	private static final int SOURCEPARSER_TYPE = 1936747636;
	private static final int ASMESPLITER_SUBTYPE = 1634954597;

	private static final int SWVIDEOREADER_TYPE = 1987208306;
	private static final int QCOM8K_READER_TYPE = 1987195238;
	private static final int SIPV_READER_TYPE = 1987194988;
	private static final int AMVIDEOREADER_TYPE = 1634560119;

	/**
	 * Prepended to every library base name, so for example "h264dec" becomes the file
	 * "libmv3_h264dec.so" plus any CPU suffix.
	 */
	private static String libraryPrefix = "libmv3_";
	/**
	 * Computed once, when the class initialises, by reading /proc/cpuinfo; every instance shares
	 * the result.
	 */
	private static E_ARCH_TYPE cpuArchType = ModuleManager.getCPUArchType();

	private static final int CODEC_MODULE_TYPE = 1684366180;

	private static final int NS_RENDERER_TYPE = 1987208558;
	private static final int RENDERER_SUBTYPE = 1987081074;

	private static final int VIDEO_RENDERER_40_TYPE = 1987209571;
	private static final int VIDEO_RENDERER_42_TYPE = 1987209837;
	private static final int VIDEO_RENDERER_60_TYPE = 1987210605;
	private static final int SIPV_RENDERER_TYPE =     1987212137;
	private static final int GLRENDERER_SUBTYPE = 1735157107;


	/**
	 * Shared subtype of the hardware reader modules; the type id tells the readers apart.
	 */
	private static final int READER_SUBTYPE = 26743;

	private static final int SWVIDEOREADER_SUBTYPE = 29559;
	private static final int ANDROIDREADER_SUBTYPE = 1634889059;

	private static final int NS_ECLAIR_SUBTYPE = 1852990819;
	private static final int NS_FROYO_SUBTYPE = 1852991097;
	private static final int NS_GINGERBREAD_SUBTYPE = 1852991330;

	/**
	 * Public ids callers place in the fileParsers list passed to the constructor; each one enables
	 * the matching parser library.
	 */
	public static final int MODULE_TYPE_FILE_PARSER = 1886610802;
	/**
	 * When the fileParsers list contains this id, addFileParserModules registers all twelve parser
	 * libraries.
	 */
	public static final int FILE_PARSER_SUBTYPE_ALL = 1885432940;
	public static final int FILE_PARSER_SUBTYPE_MP4 = 1836069920;
	public static final int FILE_PARSER_SUBTYPE_ASF_STREAMING = 1634952736;
	public static final int FILE_PARSER_SUBTYPE_MP2 = 1836069408;
	public static final int FILE_PARSER_SUBTYPE_TS = 1953701920;
	public static final int FILE_PARSER_SUBTYPE_OGG = 1869047584;
	public static final int FILE_PARSER_SUBTYPE_MKV = 1835759136;
	public static final int FILE_PARSER_SUBTYPE_MP3 = 1836069664;
	public static final int FILE_PARSER_SUBTYPE_FLV = 1718384160;
	public static final int FILE_PARSER_SUBTYPE_AAC = 1633772320;
	public static final int FILE_PARSER_SUBTYPE_AVI = 1635150112;
	public static final int FILE_PARSER_SUBTYPE_RM = 1919754272;
	public static final int FILE_PARSER_SUBTYPE_FLAC = 1718378851;

	private static final int PLAYERBASE_SUBTYPE = 1836019827;

	private static final int MPPLAT_TYPE = 1684632432;
	private static final int MPPLAT_SUBTYPE = 1684632432;

	private static final int MPPLAYER_TYPE = 1953000802;
	private static final int MPPLAYER_SUBTYPE = 1953000802;


	/**
	 * When the codec list contains this value, addCodecModules registers every codec library it
	 * knows.
	 */
	public static final int CODEC_SUBTYPE_ALL     = 0x7fffffff; 
	public static final int CODEC_SUBTYPE_AAC     = 1633772320;
	public static final int CODEC_SUBTYPE_AMRNB   = 1634562670;
	public static final int CODEC_SUBTYPE_AMRWB   = 1634562679;
	public static final int CODEC_SUBTYPE_MP2     = 1836069408;
	public static final int CODEC_SUBTYPE_MP3     = 1836069664;
	public static final int CODEC_SUBTYPE_LPCM    = 2003199084;
	public static final int CODEC_SUBTYPE_WMA     = 2003656992;
	public static final int CODEC_SUBTYPE_WMA9PRO = 2003646832;
	public static final int CODEC_SUBTYPE_IMAADPCM= 1768776033;
	public static final int CODEC_SUBTYPE_AC3     = 1633891104;
	public static final int CODEC_SUBTYPE_DENT_AC3= 1684956532;
	public static final int CODEC_SUBTYPE_OGG     = 1869047584;
	public static final int CODEC_SUBTYPE_RCOOK   = 1668247403;
	public static final int CODEC_SUBTYPE_QCELP   = 1902342176;
	public static final int CODEC_SUBTYPE_RAAC    = 1918984547;
	public static final int CODEC_SUBTYPE_RACP    = 1918985072;
	public static final int CODEC_SUBTYPE_FLAC    = 1718378851;
	public static final int CODEC_SUBTYPE_G726    = 926037536;
	
	public static final int CODEC_SUBTYPE_H264    = 842413088;
	public static final int CODEC_SUBTYPE_H263    = 842412832;
	public static final int CODEC_SUBTYPE_H265    = 1751479907;
	public static final int CODEC_SUBTYPE_VP6A    = 1987065441;
	public static final int CODEC_SUBTYPE_VP6F    = 1987065446;
	public static final int CODEC_SUBTYPE_VP8     = 1987065888;
	public static final int CODEC_SUBTYPE_RV10    = 1381380400;
	public static final int CODEC_SUBTYPE_RV20    = 1381380656;
	public static final int CODEC_SUBTYPE_RV30    = 1381380912;
	public static final int CODEC_SUBTYPE_RV40    = 1381381168;
	public static final int CODEC_SUBTYPE_MJPEG   = 1835692135;
	public static final int CODEC_SUBTYPE_DIVX3   = 1684633139;
	public static final int CODEC_SUBTYPE_DIVX    = 1684633208;
	public static final int CODEC_SUBTYPE_XVID    = 2021026148;
	public static final int CODEC_SUBTYPE_DX50    = 1685599536;
	public static final int CODEC_SUBTYPE_MP43    = 1836069939;
	public static final int CODEC_SUBTYPE_MP4V    = 1836070006;
	public static final int CODEC_SUBTYPE_MPEG2   = 1836082994;
	public static final int CODEC_SUBTYPE_MPEG1   = 1836082993;
	public static final int CODEC_SUBTYPE_MPEG4   = 1832154739;
	public static final int CODEC_SUBTYPE_MPEG4ASP = 1832154721;
	public static final int CODEC_SUBTYPE_S263    = 1932670515;
	public static final int CODEC_SUBTYPE_WMV1    = 2003662385;
	public static final int CODEC_SUBTYPE_WMV2    = 2003662386;
	public static final int CODEC_SUBTYPE_WMV3    = 2003662387;
	public static final int CODEC_SUBTYPE_WMV7    = 2003662391;
	public static final int CODEC_SUBTYPE_WMV8    = 2003662392;
	public static final int CODEC_SUBTYPE_WMV9    = 2003662393;

	/**
	 * Maps a PluginKey to a library base name, without prefix or suffix; GenerateConfigFile writes
	 * these entries without checking that the file exists.
	 */
	private HashMap playerModules = new HashMap();
	/**
	 * Codec keys to library base names; several keys can share one library.
	 */
	private HashMap codecModules = new HashMap();
	/**
	 * Parser keys to library base names; filled only by addFileParserModules.
	 */
	private HashMap fileParserModules = new HashMap();
	/**
	 * Feature values the constructor has enabled; it is only added to, so an entry can appear more
	 * than once.
	 */
	private ArrayList features = new ArrayList();
	/**
	 * Captured when the instance is created and used by both the constructor and
	 * QueryRequiredModules to pick SDK-specific libraries.
	 */
	private int sdkVersion = Build.VERSION.SDK_INT;

	/**
	 * Leaves all three maps and the feature list empty.
	 */
	private ModuleManager() {
		super();
	}

	/**
	 * The three list arguments may be null: a null cs skips only the first feature check, and null
	 * codec or parser lists leave those maps empty. The feature list is complete before any player
	 * module is chosen, because every registration below depends on it.
	 */
	public ModuleManager(ArrayList cs, ArrayList aCodecs, ArrayList fileParsers) {
		super();

		if (null != cs && cs.contains(E_FEATURE_LIST.HWDEC_SIPV)){
			features.add(E_FEATURE_LIST.HWDEC_SIPV);
		}

		// These five features are added unconditionally, so the HTTP check below always holds and
		// the source parser is always registered.
		features.add(E_FEATURE_LIST.HWDEC_MEDIACODEC);
		features.add(E_FEATURE_LIST.PROTOCOL_HTTP);
		features.add(E_FEATURE_LIST.PROTOCOL_HLS);
		features.add(E_FEATURE_LIST.PROTOCOL_LOCAL);
		features.add(E_FEATURE_LIST.PROTOCOL_MULTISRC);
		
		// Unless the platform is marked restricted, SIPV decoding and RTSP are enabled no matter
		// what the caller asked for.
		if(!PlatformFlags.restricted) {
			features.add(E_FEATURE_LIST.HWDEC_SIPV);
			features.add(E_FEATURE_LIST.PROTOCOL_RTSP);
		}

		// The core player libraries are registered on every device and SDK level.
		this.playerModules.put(new PluginKey(this, PLAYERBASE_TYPE, PLAYERBASE_TYPE_ALT), "playerbase");
		this.playerModules.put(new PluginKey(this, PLAYERBASE_SUBTYPE, PLAYERBASE_SUBTYPE), "playerbase");
		this.playerModules.put(new PluginKey(this, MPPLAT_TYPE, MPPLAT_SUBTYPE), "mpplat");
		this.playerModules.put(new PluginKey(this, MPPLAYER_TYPE, MPPLAYER_SUBTYPE), "playerbase");

		// Any one of the four protocols is enough to need the source parser.
		if (this.features.contains(E_FEATURE_LIST.PROTOCOL_HTTP) || this.features.contains(E_FEATURE_LIST.PROTOCOL_HLS) || this.features.contains(E_FEATURE_LIST.PROTOCOL_LOCAL) || this.features.contains(E_FEATURE_LIST.PROTOCOL_MULTISRC)) {
			this.playerModules.put(new PluginKey(this, SOURCEPARSER_TYPE, SOURCEPARSER_TYPE), "sourceparser");
		}

		// RTSP adds a second source-parser entry under another subtype.
		if (this.features.contains(E_FEATURE_LIST.PROTOCOL_RTSP)) {
			this.playerModules.put(new PluginKey(this, SOURCEPARSER_TYPE, ASMESPLITER_SUBTYPE), "asmespliter");
		}
		
			// The software video reader is registered on every SDK level; the chain below then
			// adds exactly one renderer chosen by SDK level, and none below level 5.
			this.playerModules.put(new PluginKey(this, SWVIDEOREADER_TYPE, SWVIDEOREADER_SUBTYPE), "swvideoreader");	
		// Example: SDK 8 selects the froyo renderer, SDK 10 the gingerbread one.
		if (sdkVersion >= 5 && sdkVersion <= 7) {
			this.playerModules.put(new PluginKey(this, NS_RENDERER_TYPE, NS_ECLAIR_SUBTYPE), "nsvideorenderer_eclair");
		} else if (sdkVersion == 8) {
			this.playerModules.put(new PluginKey(this, NS_RENDERER_TYPE, NS_FROYO_SUBTYPE), "nsvideorenderer_froyo");
		} else if (sdkVersion >= 9 && sdkVersion <= 13) {
			this.playerModules.put(new PluginKey(this, NS_RENDERER_TYPE, NS_GINGERBREAD_SUBTYPE), "nsvideorenderer_gingerbread");
		} else if (sdkVersion >= 14) {
			// SDK 14 and 15 use the 4.0 renderer and may add the Qualcomm reader if that feature
			// is listed.
			if (sdkVersion <= 15) {
				this.playerModules.put(new PluginKey(this, VIDEO_RENDERER_40_TYPE, RENDERER_SUBTYPE), "videorenderer_4.0");
				if (this.features.contains(E_FEATURE_LIST.HWDEC_QCOM_ICS)) {
					this.playerModules.put(new PluginKey(this, QCOM8K_READER_TYPE, READER_SUBTYPE), "hwvideoreader_qcom8k_4.0");
				}
			} else {
				// SDK 16 uses the 4.0 renderer, 17 to 22 the 4.2 one, and 23 or later the 6.0 one;
				// for example SDK 19 gets videorenderer_4.2.
				if (sdkVersion <= 16) 
				{
					this.playerModules.put(new PluginKey(this, VIDEO_RENDERER_40_TYPE, RENDERER_SUBTYPE), "videorenderer_4.0");
				}
				else if(sdkVersion <= 22 )
				{
					this.playerModules.put(new PluginKey(this,VIDEO_RENDERER_42_TYPE, RENDERER_SUBTYPE), "videorenderer_4.2");
				}
				else 
				{
					playerModules.put(new PluginKey(this, VIDEO_RENDERER_60_TYPE, RENDERER_SUBTYPE), "videorenderer_6.0");
				}
				
				// MediaCodec is always in the feature list, so from SDK 16 up the Android reader
				// is always registered under the software reader type.
				if (this.features.contains(E_FEATURE_LIST.HWDEC_MEDIACODEC)){
					this.playerModules.put(new PluginKey(this, SWVIDEOREADER_TYPE, ANDROIDREADER_SUBTYPE), "androidreader");	
				}
				
			}
			// The GL renderer and the Amlogic reader apply to SDK 14 and above, and each is added
			// only when its feature is in the list.
			if (this.features.contains(E_FEATURE_LIST.HW_GLRENDER)) {
				this.playerModules.put(new PluginKey(this, VIDEO_RENDERER_40_TYPE, GLRENDERER_SUBTYPE), "glrenderer");
			}
			if (this.features.contains(E_FEATURE_LIST.HWDEC_AMLOGIC)) {
				this.playerModules.put(new PluginKey(this, AMVIDEOREADER_TYPE, READER_SUBTYPE), "amvideoreader");
			}
		}

		// Registers the SIPV reader and renderer pair on any SDK level once SIPV is enabled.
		if (this.features.contains(E_FEATURE_LIST.HWDEC_SIPV)){
			this.playerModules.put(new PluginKey(this, SIPV_READER_TYPE, READER_SUBTYPE), "sipvhwvideoreader");
			this.playerModules.put(new PluginKey(this, SIPV_RENDERER_TYPE, RENDERER_SUBTYPE), "sipvideorenderer");
		}

		// The architecture argument is passed along but neither helper reads it; the CPU choice is
		// made later, in GenerateConfigFile.
		addCodecModules(cpuArchType, aCodecs);

		addFileParserModules(cpuArchType, fileParsers);
	}
	
	/**
	 * Rebuilds codecModules from the caller's list, registering a decoder library for each
	 * requested subtype or for all of them when CODEC_SUBTYPE_ALL is present.
	 */
	private void addCodecModules(E_ARCH_TYPE archType, ArrayList aCodecs){
		// Cleared first so a null list leaves the map empty.
		this.codecModules.clear();
		
		if(null == aCodecs){
			return;
		}
		
		// contains() compares through Integer.equals on the autoboxed constant, so the caller's
		// list must hold Integer values for a match.
		if (aCodecs.contains(CODEC_SUBTYPE_ALL) || aCodecs.contains(CODEC_SUBTYPE_AAC))
			this.codecModules.put(new PluginKey(this, CODEC_MODULE_TYPE, CODEC_SUBTYPE_AAC), "aachev2dec");
		if (aCodecs.contains(CODEC_SUBTYPE_ALL) || aCodecs.contains(CODEC_SUBTYPE_AC3))
			this.codecModules.put(new PluginKey(this, CODEC_MODULE_TYPE, CODEC_SUBTYPE_AC3), "ac3dec");
		if (aCodecs.contains(CODEC_SUBTYPE_ALL) || aCodecs.contains(CODEC_SUBTYPE_DENT_AC3))
			this.codecModules.put(new PluginKey(this, CODEC_MODULE_TYPE, CODEC_SUBTYPE_DENT_AC3), "ac3dec");
		if (aCodecs.contains(CODEC_SUBTYPE_ALL) || aCodecs.contains(CODEC_SUBTYPE_IMAADPCM))
			this.codecModules.put(new PluginKey(this, CODEC_MODULE_TYPE, CODEC_SUBTYPE_IMAADPCM), "adpcmdec");
		if (aCodecs.contains(CODEC_SUBTYPE_ALL) || aCodecs.contains(CODEC_SUBTYPE_AMRNB))
			this.codecModules.put(new PluginKey(this, CODEC_MODULE_TYPE, CODEC_SUBTYPE_AMRNB), "amrnbcodec");
		if (aCodecs.contains(CODEC_SUBTYPE_ALL) || aCodecs.contains(CODEC_SUBTYPE_AMRWB))
			this.codecModules.put(new PluginKey(this, CODEC_MODULE_TYPE, CODEC_SUBTYPE_AMRWB), "amrwbcodec");
		if (aCodecs.contains(CODEC_SUBTYPE_ALL) || aCodecs.contains(CODEC_SUBTYPE_DIVX3))
			this.codecModules.put(new PluginKey(this, CODEC_MODULE_TYPE, CODEC_SUBTYPE_DIVX3), "divx3dec");
		if (aCodecs.contains(CODEC_SUBTYPE_ALL) || aCodecs.contains(CODEC_SUBTYPE_MP43))
			this.codecModules.put(new PluginKey(this, CODEC_MODULE_TYPE, CODEC_SUBTYPE_MP43), "divx3dec");
		if (aCodecs.contains(CODEC_SUBTYPE_ALL) || aCodecs.contains(CODEC_SUBTYPE_FLAC))
			this.codecModules.put(new PluginKey(this, CODEC_MODULE_TYPE, CODEC_SUBTYPE_FLAC), "flacdec");
		if (aCodecs.contains(CODEC_SUBTYPE_ALL) || aCodecs.contains(CODEC_SUBTYPE_H264))
			this.codecModules.put(new PluginKey(this, CODEC_MODULE_TYPE, CODEC_SUBTYPE_H264), "h264dec");
		if (aCodecs.contains(CODEC_SUBTYPE_ALL) || aCodecs.contains(CODEC_SUBTYPE_H265))
			this.codecModules.put(new PluginKey(this, CODEC_MODULE_TYPE, CODEC_SUBTYPE_H265), "HEVCDecoder");
		if (aCodecs.contains(CODEC_SUBTYPE_ALL) || aCodecs.contains(CODEC_SUBTYPE_MJPEG))
			this.codecModules.put(new PluginKey(this, CODEC_MODULE_TYPE, CODEC_SUBTYPE_MJPEG), "mjpegdec");
		if (aCodecs.contains(CODEC_SUBTYPE_ALL) || aCodecs.contains(CODEC_SUBTYPE_MP3))
			this.codecModules.put(new PluginKey(this, CODEC_MODULE_TYPE, CODEC_SUBTYPE_MP3), "mp3dec");
		// MP2 reuses the MP3 library; the same happens elsewhere, for example MPEG1 with MPEG2 and
		// all the WMV and WMA ids with one library.
		if (aCodecs.contains(CODEC_SUBTYPE_ALL) || aCodecs.contains(CODEC_SUBTYPE_MP2))
			this.codecModules.put(new PluginKey(this, CODEC_MODULE_TYPE, CODEC_SUBTYPE_MP2), "mp3dec");
		if (aCodecs.contains(CODEC_SUBTYPE_ALL) || aCodecs.contains(CODEC_SUBTYPE_MPEG2))
			this.codecModules.put(new PluginKey(this, CODEC_MODULE_TYPE, CODEC_SUBTYPE_MPEG2), "mpeg2dec");
		if (aCodecs.contains(CODEC_SUBTYPE_ALL) || aCodecs.contains(CODEC_SUBTYPE_MPEG1))
			this.codecModules.put(new PluginKey(this, CODEC_MODULE_TYPE, CODEC_SUBTYPE_MPEG1), "mpeg2dec");
		if (aCodecs.contains(CODEC_SUBTYPE_ALL) || aCodecs.contains(CODEC_SUBTYPE_MPEG4))
			this.codecModules.put(new PluginKey(this, CODEC_MODULE_TYPE, CODEC_SUBTYPE_MPEG4), "mpeg4h263dec");
		if (aCodecs.contains(CODEC_SUBTYPE_ALL) || aCodecs.contains(CODEC_SUBTYPE_H263))
			this.codecModules.put(new PluginKey(this, CODEC_MODULE_TYPE, CODEC_SUBTYPE_H263), "mpeg4h263dec");
		if (aCodecs.contains(CODEC_SUBTYPE_ALL) || aCodecs.contains(CODEC_SUBTYPE_MPEG4ASP))
			this.codecModules.put(new PluginKey(this, CODEC_MODULE_TYPE, CODEC_SUBTYPE_MPEG4ASP), "mpeg4h263dec");
		if (aCodecs.contains(CODEC_SUBTYPE_ALL) || aCodecs.contains(CODEC_SUBTYPE_DX50))
			this.codecModules.put(new PluginKey(this, CODEC_MODULE_TYPE, CODEC_SUBTYPE_DX50), "mpeg4h263dec");
		if (aCodecs.contains(CODEC_SUBTYPE_ALL) || aCodecs.contains(CODEC_SUBTYPE_DIVX))
			this.codecModules.put(new PluginKey(this, CODEC_MODULE_TYPE, CODEC_SUBTYPE_DIVX), "mpeg4h263dec");
		if (aCodecs.contains(CODEC_SUBTYPE_ALL) || aCodecs.contains(CODEC_SUBTYPE_XVID))
			this.codecModules.put(new PluginKey(this, CODEC_MODULE_TYPE, CODEC_SUBTYPE_XVID), "mpeg4h263dec");
		if (aCodecs.contains(CODEC_SUBTYPE_ALL) || aCodecs.contains(CODEC_SUBTYPE_MP4V))
			this.codecModules.put(new PluginKey(this, CODEC_MODULE_TYPE, CODEC_SUBTYPE_MP4V), "mpeg4h263dec");
		if (aCodecs.contains(CODEC_SUBTYPE_ALL) || aCodecs.contains(CODEC_SUBTYPE_OGG))
			this.codecModules.put(new PluginKey(this, CODEC_MODULE_TYPE, CODEC_SUBTYPE_OGG), "oggdec");
		if (aCodecs.contains(CODEC_SUBTYPE_ALL) || aCodecs.contains(CODEC_SUBTYPE_QCELP))
			this.codecModules.put(new PluginKey(this, CODEC_MODULE_TYPE, CODEC_SUBTYPE_QCELP), "qcelp_dec");
		if (aCodecs.contains(CODEC_SUBTYPE_ALL) || aCodecs.contains(CODEC_SUBTYPE_RCOOK))
			this.codecModules.put(new PluginKey(this, CODEC_MODULE_TYPE, CODEC_SUBTYPE_RCOOK), "ra8lbrdec");
		if (aCodecs.contains(CODEC_SUBTYPE_ALL) || aCodecs.contains(CODEC_SUBTYPE_RAAC))
			this.codecModules.put(new PluginKey(this, CODEC_MODULE_TYPE, CODEC_SUBTYPE_RAAC), "raacdec");
		if (aCodecs.contains(CODEC_SUBTYPE_ALL) || aCodecs.contains(CODEC_SUBTYPE_RACP))
			this.codecModules.put(new PluginKey(this, CODEC_MODULE_TYPE, CODEC_SUBTYPE_RACP), "raacdec");
		if (aCodecs.contains(CODEC_SUBTYPE_ALL) || aCodecs.contains(CODEC_SUBTYPE_RV10))
			this.codecModules.put(new PluginKey(this, CODEC_MODULE_TYPE, CODEC_SUBTYPE_RV10), "rv1020dec");
		if (aCodecs.contains(CODEC_SUBTYPE_ALL) || aCodecs.contains(CODEC_SUBTYPE_RV20))
			this.codecModules.put(new PluginKey(this, CODEC_MODULE_TYPE, CODEC_SUBTYPE_RV20), "rv1020dec");
		if (aCodecs.contains(CODEC_SUBTYPE_ALL) || aCodecs.contains(CODEC_SUBTYPE_RV30))
			this.codecModules.put(new PluginKey(this, CODEC_MODULE_TYPE, CODEC_SUBTYPE_RV30), "rvdec");
		if (aCodecs.contains(CODEC_SUBTYPE_ALL) || aCodecs.contains(CODEC_SUBTYPE_RV40))
			this.codecModules.put(new PluginKey(this, CODEC_MODULE_TYPE, CODEC_SUBTYPE_RV40), "rvdec");
		if (aCodecs.contains(CODEC_SUBTYPE_ALL) || aCodecs.contains(CODEC_SUBTYPE_S263))
			this.codecModules.put(new PluginKey(this, CODEC_MODULE_TYPE, CODEC_SUBTYPE_S263), "s263dec");
		if (aCodecs.contains(CODEC_SUBTYPE_ALL) || aCodecs.contains(CODEC_SUBTYPE_VP6F))
			this.codecModules.put(new PluginKey(this, CODEC_MODULE_TYPE, CODEC_SUBTYPE_VP6F), "vp6dec");
		if (aCodecs.contains(CODEC_SUBTYPE_ALL) || aCodecs.contains(CODEC_SUBTYPE_VP6A))
			this.codecModules.put(new PluginKey(this, CODEC_MODULE_TYPE, CODEC_SUBTYPE_VP6A), "vp6dec");
		if (aCodecs.contains(CODEC_SUBTYPE_ALL) || aCodecs.contains(CODEC_SUBTYPE_VP8))
			this.codecModules.put(new PluginKey(this, CODEC_MODULE_TYPE, CODEC_SUBTYPE_VP8), "vp8dec");
		if (aCodecs.contains(CODEC_SUBTYPE_ALL) || aCodecs.contains(CODEC_SUBTYPE_WMV1))
			this.codecModules.put(new PluginKey(this, CODEC_MODULE_TYPE, CODEC_SUBTYPE_WMV1), "wmdec");
		if (aCodecs.contains(CODEC_SUBTYPE_ALL) || aCodecs.contains(CODEC_SUBTYPE_WMV2))
			this.codecModules.put(new PluginKey(this, CODEC_MODULE_TYPE, CODEC_SUBTYPE_WMV2), "wmdec");
		if (aCodecs.contains(CODEC_SUBTYPE_ALL) || aCodecs.contains(CODEC_SUBTYPE_WMV3))
			this.codecModules.put(new PluginKey(this, CODEC_MODULE_TYPE, CODEC_SUBTYPE_WMV3), "wmdec");
		if (aCodecs.contains(CODEC_SUBTYPE_ALL) || aCodecs.contains(CODEC_SUBTYPE_WMV9))
			this.codecModules.put(new PluginKey(this, CODEC_MODULE_TYPE, CODEC_SUBTYPE_WMV9), "wmdec");
		if (aCodecs.contains(CODEC_SUBTYPE_ALL) || aCodecs.contains(CODEC_SUBTYPE_WMV8))
			this.codecModules.put(new PluginKey(this, CODEC_MODULE_TYPE, CODEC_SUBTYPE_WMV8), "wmdec");
		if (aCodecs.contains(CODEC_SUBTYPE_ALL) || aCodecs.contains(CODEC_SUBTYPE_WMV7))
			this.codecModules.put(new PluginKey(this, CODEC_MODULE_TYPE, CODEC_SUBTYPE_WMV7), "wmdec");
		if (aCodecs.contains(CODEC_SUBTYPE_ALL) || aCodecs.contains(CODEC_SUBTYPE_WMA9PRO))
			this.codecModules.put(new PluginKey(this, CODEC_MODULE_TYPE, CODEC_SUBTYPE_WMA9PRO), "wmdec");
		if (aCodecs.contains(CODEC_SUBTYPE_ALL) || aCodecs.contains(CODEC_SUBTYPE_G726))
			this.codecModules.put(new PluginKey(this, CODEC_MODULE_TYPE, CODEC_SUBTYPE_G726), "g726dec");
		if (aCodecs.contains(CODEC_SUBTYPE_ALL) || aCodecs.contains(CODEC_SUBTYPE_WMA))
			this.codecModules.put(new PluginKey(this, CODEC_MODULE_TYPE, CODEC_SUBTYPE_WMA), "wmdec");
	}
	
	/**
	 * Rebuilds fileParserModules the same way, using FILE_PARSER_SUBTYPE_ALL as the select-all
	 * value.
	 */
	private void addFileParserModules(E_ARCH_TYPE archType, ArrayList fileParsers){
		this.fileParserModules.clear();
		
		if(null == fileParsers)
			return;
		
		// As with codecs, list entries must be Integer values to match these constants.
		if (fileParsers.contains(FILE_PARSER_SUBTYPE_ALL) || fileParsers.contains(FILE_PARSER_SUBTYPE_MP4))
			this.fileParserModules.put(new PluginKey(this, MODULE_TYPE_FILE_PARSER, FILE_PARSER_SUBTYPE_MP4), "mp4");
		if (fileParsers.contains(FILE_PARSER_SUBTYPE_ALL) || fileParsers.contains(FILE_PARSER_SUBTYPE_FLV))
			this.fileParserModules.put(new PluginKey(this, MODULE_TYPE_FILE_PARSER, FILE_PARSER_SUBTYPE_FLV), "flv");
		if (fileParsers.contains(FILE_PARSER_SUBTYPE_ALL) || fileParsers.contains(FILE_PARSER_SUBTYPE_AVI))
			this.fileParserModules.put(new PluginKey(this, MODULE_TYPE_FILE_PARSER, FILE_PARSER_SUBTYPE_AVI), "avi");
		if (fileParsers.contains(FILE_PARSER_SUBTYPE_ALL) || fileParsers.contains(FILE_PARSER_SUBTYPE_MKV))
			this.fileParserModules.put(new PluginKey(this, MODULE_TYPE_FILE_PARSER, FILE_PARSER_SUBTYPE_MKV), "mkv");
		if (fileParsers.contains(FILE_PARSER_SUBTYPE_ALL) || fileParsers.contains(FILE_PARSER_SUBTYPE_ASF_STREAMING))
			this.fileParserModules.put(new PluginKey(this, MODULE_TYPE_FILE_PARSER, FILE_PARSER_SUBTYPE_ASF_STREAMING), "asf_streaming");
		if (fileParsers.contains(FILE_PARSER_SUBTYPE_ALL) || fileParsers.contains(FILE_PARSER_SUBTYPE_OGG))
			this.fileParserModules.put(new PluginKey(this, MODULE_TYPE_FILE_PARSER, FILE_PARSER_SUBTYPE_OGG), "ogg");
		if (fileParsers.contains(FILE_PARSER_SUBTYPE_ALL) || fileParsers.contains(FILE_PARSER_SUBTYPE_AAC))
			this.fileParserModules.put(new PluginKey(this, MODULE_TYPE_FILE_PARSER, FILE_PARSER_SUBTYPE_AAC), "aac");
		if (fileParsers.contains(FILE_PARSER_SUBTYPE_ALL) || fileParsers.contains(FILE_PARSER_SUBTYPE_MP3))
			this.fileParserModules.put(new PluginKey(this, MODULE_TYPE_FILE_PARSER, FILE_PARSER_SUBTYPE_MP3), "mp3");
		if (fileParsers.contains(FILE_PARSER_SUBTYPE_ALL) || fileParsers.contains(FILE_PARSER_SUBTYPE_TS))
			this.fileParserModules.put(new PluginKey(this, MODULE_TYPE_FILE_PARSER, FILE_PARSER_SUBTYPE_TS), "ts");
		// The MP2 subtype maps to the library named "ps".
		if (fileParsers.contains(FILE_PARSER_SUBTYPE_ALL) || fileParsers.contains(FILE_PARSER_SUBTYPE_MP2))
			this.fileParserModules.put(new PluginKey(this, MODULE_TYPE_FILE_PARSER, FILE_PARSER_SUBTYPE_MP2), "ps");
		if (fileParsers.contains(FILE_PARSER_SUBTYPE_ALL) || fileParsers.contains(FILE_PARSER_SUBTYPE_RM))
			this.fileParserModules.put(new PluginKey(this, MODULE_TYPE_FILE_PARSER, FILE_PARSER_SUBTYPE_RM), "rm");
		if (fileParsers.contains(FILE_PARSER_SUBTYPE_ALL) || fileParsers.contains(FILE_PARSER_SUBTYPE_FLAC))
			this.fileParserModules.put(new PluginKey(this, MODULE_TYPE_FILE_PARSER, FILE_PARSER_SUBTYPE_FLAC), "flac");
	}

	/**
	 * Reads /proc/cpuinfo and returns ARMV7A if "neon" appears anywhere in the first chunk,
	 * otherwise ARMV6 or ARMV5TE depending on the first digit after the "cpu architecture:" label.
	 * Any exception, such as the file being unreadable, gives ARMV5TE.
	 */
	public static E_ARCH_TYPE getCPUArchType() {
		E_ARCH_TYPE ret;
		try {

			// A single read of up to 1024 characters, so only the start of the file is examined;
			// unread slots stay as zero characters.
			char[] buffer = new char[1024];
			String str;
			BufferedReader reader = new BufferedReader(new FileReader(
					"/proc/cpuinfo"), 8192);
			reader.read(buffer);
			reader.close();

			str = new String(buffer);
			str = str.toLowerCase();
			// Lower-casing first lets the match catch "NEON" in any case.
			if (str.contains("neon")) {

				ret = E_ARCH_TYPE.ARMV7A;
			} else {
				Log.d("", str);
				// The scan starts right after the label and stops at the first digit, skipping
				// spaces and other characters.
				int i = str.indexOf("cpu architecture:");
				{
					i += ("cpu architecture:").length();
					char c;
					// Default to ARMv5 when no architecture digit follows the label
					int t = 5;
					for (; i < str.length(); ++i) {
						c = str.charAt(i);
						if (c <= '9' && c >= '0') {
							t = c - '0';
							break;
						}
					}
					Log.d("", "architecture " + t);

					// Example: "cpu architecture: 7" without neon gives t = 7, so ARMV6; a 5, or
					// no digit at all, gives ARMV5TE.
					ret = t <= 5 ? E_ARCH_TYPE.ARMV5TE : E_ARCH_TYPE.ARMV6;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Falling back to ARMV5TE makes GenerateConfigFile start its search at the _arm9e
			// suffix.
			ret = E_ARCH_TYPE.ARMV5TE;
		}

		return ret;
	}

	/**
	 * Writes an INI-style file of plugin sections numbered from 0 in map order: player modules
	 * first, then codecs, then parsers. libDir is joined directly to the file name, so it needs a
	 * trailing separator. Map iteration order is not fixed, so the order of sections inside each
	 * group can vary between runs.
	 */
	public void GenerateConfigFile(String libDir, String configFilePath) {
		String sharedLibFullPath;
		int pluginIndex = 0;
		String pluginsConfig = new String();
        File file = null;
		
		// Player modules get a section each with a built path and no check that the library
		// exists.
		for (Iterator it = this.playerModules.entrySet().iterator(); it.hasNext();) {
			Map.Entry pairs = (Map.Entry) it.next();
			PluginKey pk = (PluginKey) pairs.getKey();
			// The string is rebuilt on each pass; each section carries its index, both ids and the
			// full path.
			pluginsConfig = pluginsConfig
					+ String.format(
							"[Plugin%d]\nType=%d\nSubType=%d\nPath=%s%s%s.so\nDesc=\n",
							pluginIndex, pk.type, pk.subType, libDir, libraryPrefix,
							(String) pairs.getValue());
			pluginIndex++;
		}

		// A codec gets a section only if some variant of its library is found on disk, so
		// pluginIndex counts only the sections actually written.
		for (Iterator it = this.codecModules.entrySet().iterator(); it.hasNext();) {
			Map.Entry pairs = (Map.Entry) it.next();
			PluginKey pk = (PluginKey) pairs.getKey();
			// Base path without suffix; the switch below adds the CPU suffix.
			sharedLibFullPath = libDir + libraryPrefix + (String) pairs.getValue();
            
			// Try the most optimized library variant first and fall through to the next one when missing
			switch (this.cpuArchType) {
			// Example on ARMV6 for "h264dec": tries libmv3_h264dec_arm11.so, then _arm9e.so, then
			// _x86.so, stopping at the first that exists; ARMV7A starts one step earlier with
			// _neon.
			case ARMV7A:
				file = new File(sharedLibFullPath + "_neon.so");
				if (file.exists()) {
					sharedLibFullPath += "_neon";
					break;
				}
			case ARMV6:
				file = new File(sharedLibFullPath + "_arm11.so");
				if (file.exists()) {
					sharedLibFullPath += "_arm11";
					break;
				}
			case ARMV5TE:
				file = new File(sharedLibFullPath + "_arm9e.so");
				if (file.exists()) {
					sharedLibFullPath += "_arm9e";
					break;
				}
			case X86:
				file = new File(sharedLibFullPath + "_x86.so");
				if (file.exists()) {
					sharedLibFullPath += "_x86";
					break;
				}
			default:
				break;
			}

            // If no variant exists, file still points at the last one tried, so this switches to
            // the plain name without suffix.
            if (!file.exists()) {
				sharedLibFullPath += ".so";
				file = new File(sharedLibFullPath);
			}

			// Codecs with no library file at all are dropped, and their index is not used.
			if (file.exists()) {
				pluginsConfig = pluginsConfig
						+ String.format(
								"[Plugin%d]\nType=%d\nSubType=%d\nPath=%s\nDesc=\n\n",
								pluginIndex, pk.type, pk.subType,
								file.getAbsolutePath());
				pluginIndex++;
			}
		}

		// Parser modules follow the same search and skip rules as codecs.
		for (Iterator it = this.fileParserModules.entrySet().iterator(); it.hasNext();) {
			Map.Entry pairs = (Map.Entry) it.next();
			PluginKey pk = (PluginKey) pairs.getKey();
			sharedLibFullPath = libDir + libraryPrefix + (String) pairs.getValue();
            
			// Falls through from the most specific variant for the detected CPU to the plainer
			// ones, as in the codec loop.
			switch (this.cpuArchType) {
			case ARMV7A:
				file = new File(sharedLibFullPath + "_neon.so");
				if (file.exists()) {
					sharedLibFullPath += "_neon";
					break;
				}
			case ARMV6:
				file = new File(sharedLibFullPath + "_arm11.so");
				if (file.exists()) {
					sharedLibFullPath += "_arm11";
					break;
				}
			case ARMV5TE:
				file = new File(sharedLibFullPath + "_arm9e.so");
				if (file.exists()) {
					sharedLibFullPath += "_arm9e";
					break;
				}
			case X86:
				file = new File(sharedLibFullPath + "_x86.so");
				if (file.exists()) {
					sharedLibFullPath += "_arm9e";
					break;
				}
			default:
				break;
			}

            // Same fallback as the codec loop: the plain .so is tried when no variant was found.
            if (!file.exists()) {
				sharedLibFullPath += ".so";
				file = new File(sharedLibFullPath);
			}

			// Only existing parser libraries are written and counted.
			if (file.exists()) {
				pluginsConfig = pluginsConfig
						+ String.format(
								"[Plugin%d]\nType=%d\nSubType=%d\nPath=%s\nDesc=\n\n",
								pluginIndex, pk.type, pk.subType,
								file.getAbsolutePath());
				pluginIndex++;
			}
		}
        
		// PluginCount is the number of [PluginN] sections written above.
		pluginsConfig = "[Common]\nPluginCount="
				+ pluginIndex
				+ "\n" + pluginsConfig;

		
		// Any existing file at configFilePath is overwritten, because FileOutputStream truncates
		// it.
		FileOutputStream fos = null;
		File fn = new File(configFilePath);
		try {
			// createNewFile does not create missing parent directories; if they are missing, the
			// IOException ends the write without any message.
			if (!fn.exists()) {
				fn.createNewFile();
			}
			fos = new FileOutputStream(fn);
			// Uses the platform's default charset; the content is plain ASCII apart from whatever
			// characters libDir holds.
			byte b[] = pluginsConfig.getBytes();
			fos.write(b);
			fos.close();
		} catch (IOException e) {
		}

	}

	/**
	 * Returns library file names, with prefix but no CPU suffix and no directory, for every
	 * registered module plus the shared runtime libraries; it does not check the disk.
	 */
	public ArrayList QueryRequiredModules() {
		ArrayList results = new ArrayList();

		// Several keys can map to one library, so each map's names are deduplicated against
		// everything collected so far.
		for (Iterator it = this.playerModules.entrySet().iterator(); it.hasNext();) {
			Map.Entry pairs = (Map.Entry) it.next();
			PluginKey pk = (PluginKey) pairs.getKey();
			String moduleName = libraryPrefix + (String) pairs.getValue()  + ".so";
            
			// Example: MPEG4, H263, DIVX and XVID all give "libmv3_mpeg4h263dec.so", listed once.
			if (!results.contains(moduleName)) {
				results.add(moduleName);
			}
		}

		for (Iterator it = this.codecModules.entrySet().iterator(); it.hasNext();) {
			Map.Entry pairs = (Map.Entry) it.next();
			PluginKey pk = (PluginKey) pairs.getKey();
			String moduleName = libraryPrefix + (String) pairs.getValue()  + ".so";
            
			if (!results.contains(moduleName)) {
				results.add(moduleName);
			}
		}

		for (Iterator it = this.fileParserModules.entrySet().iterator(); it.hasNext();) {
			Map.Entry pairs = (Map.Entry) it.next();
			PluginKey pk = (PluginKey) pairs.getKey();
			String moduleName = libraryPrefix + (String) pairs.getValue()  + ".so";
            
			if (!results.contains(moduleName)) {
				results.add(moduleName);
			}
		}

		// The platform, common and JNI libraries are always appended, so the list holds at least
		// three names even when all maps are empty.
		results.add(libraryPrefix + "platform.so");
		results.add(libraryPrefix + "common.so");
		// SDK 5 to 13 needs the older JNI library; any other level, including below 5, gets
		// jni_4.0.
		if (sdkVersion >= 5 && sdkVersion <= 13) {
			results.add(libraryPrefix + "jni.so");
		} else {
			results.add(libraryPrefix + "jni_4.0.so");
		}

		return results;

	}

}
