/*
 * Locates and loads the player's native libraries. initLibPaths picks a library folder, either the
 * app's lib folder or a private videolib_ folder, and a config folder. loadNativeLibs then reads
 * /proc/cpuinfo, writes a plugin config file and loads the shared objects in a fixed order. Paths
 * and parsed CPU info live in static fields, so initLibPaths must run first; otherwise
 * loadNativeLibs reports failure.
 */
package com.qihoo.qplayer.utils;

import android.content.Context;
import android.util.Log;

import com.arcsoft.MediaPlayer.ModuleManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public class LibUtils {
	/**
	 * Set only by initLibPaths; while null, loadNativeLibs fails at once.
	 */
	private static String libDir;
	private static String videoLibDir;
	private static String configDir;

	private static CpuInfo cpuInfo = null;
	private static boolean libLoaded = false;
	private static E_ARM_INTYPE armType = detectArmType();

	public static String getLibDir(Context context) {
		String apkFilePath = context.getFilesDir().getParent();
		return apkFilePath + "/lib/";
	}

	/**
	 * Computed once; later calls return the cached path even for a different videoprepath. Mode 0
	 * is Android's private mode, and the folder is created if absent.
	 */
	public static String getVideoLibDir(Context context, String videoprepath) {
		if (null == videoLibDir) {
			videoLibDir = context.getDir("videolib_" + videoprepath, 0)
					.toString() + "/";
		}

		return videoLibDir;
	}

	/**
	 * Takes a full path without extension and appends .so; System.load needs an absolute path and
	 * throws UnsatisfiedLinkError if loading fails.
	 */
	static void loadLibrary(String libName) {
		System.load(libName + ".so");
		Log.e("CNL", "lib = " + libName + ".so");
	}

	public static synchronized boolean isArmV6OrLater() {
		if (null == cpuInfo)
			cpuInfo = getCpuInfo();

		return cpuInfo.hasArmV6;
	}

	public static CpuInfo getCpuInfo() {

		if (null == cpuInfo) {
			try {
				cpuInfo = readCpuInfo();
			} catch (IOException err) {

				err.printStackTrace();

			}
		}

		return cpuInfo;
	}

	/** 得到files目录的路径 */
	public static String getFilesDirPath(Context context) {
		String filesPath = context.getFilesDir().getAbsolutePath();
		if (filesPath.endsWith("/") == false) {
			filesPath = filesPath + "/";
		}
		return filesPath;
	}

	/**
	 * Looks for libmv3_platform.so in the app lib folder, then in the videolib folder; if neither
	 * has it, the lib folder is still chosen but false is returned.
	 */
	public static boolean initLibPaths(Context context, String prepath) {
		boolean b = true;
		if (isLibraryPresent(getLibDir(context))) {

			libDir = getLibDir(context);
			configDir = getFilesDirPath(context);
		} else if (isLibraryPresent(getVideoLibDir(context, prepath))) {

			libDir = getVideoLibDir(context, prepath);
			configDir = getFilesDirPath(context);
		} else {
			libDir = getLibDir(context);
			configDir = getFilesDirPath(context);
			b = false;
		}

		return b;
	}

	/**
	 * Presence depends only on libmv3_platform.so existing in the given folder, whose path must
	 * end with a slash.
	 */
	public static boolean isLibraryPresent(String szLibDir) {

		boolean b = false;
		String fileName = szLibDir + "libmv3_platform.so";
		QihooLog.a("LibUtils", "isLibraryExist", "libName:" + fileName);

		File file = new File(fileName);

		String path = "/data/data/com.torlato.movie/lib/";
		File myFile = new File(path);
		File[] files = myFile.listFiles();
		if (files != null) {
			System.out.println("该目录下对象个数：" + files.length);
			for (int i = 0; i < files.length; i++) {
				if (files[i].isFile()) {
					System.out.println("文     件：" + files[i]);
				}
				if (files[i].isDirectory()) {
					System.out.println("文件夹：" + files[i]);
				}
			}
		}

		if (null != file) {

			if (file.exists()) {
				b = true;
			}
		}

		return b;
	}

	public static boolean isLibLoaded() {

		return libLoaded;
	}

	/**
	 * do/while(false) lets each failure break to the single return. The config file is written
	 * first, then platform, common, mpplat and playerbase load, then one JNI library: the 4.0
	 * variant when ARMv7 or later is reported, else the plain one.
	 */
	public static synchronized boolean loadNativeLibs() {

		boolean b = false;
		do {

			if (null == libDir) {

				libLoaded = false;
				break;
			}
			if (isArmV6OrLater()) {
				try {
					writeConfigFile();
					loadLibrary(libDir + "libmv3_platform");
					loadLibrary(libDir + "libmv3_common");
					loadLibrary(libDir + "libmv3_mpplat");
					loadLibrary(libDir + "libmv3_playerbase");

					if (cpuInfo.hasArmV7) {
						loadLibrary(libDir + "libmv3_jni_4.0");

					} else {
						loadLibrary(libDir + "libmv3_jni");
					}

					libLoaded = true;
					b = true;
				} catch (UnsatisfiedLinkError e) {
					e.printStackTrace();
					libLoaded = false;

					break;
				}
			} else {

				libLoaded = false;
				break;
			}
		} while (false);

		return b;
	}

	/**
	 * Reads only the first 1024 characters of /proc/cpuinfo. Any neon mention wins. Otherwise the
	 * first digit after "cpu architecture:" is the version: "CPU architecture: 7" gives arm11, and
	 * a missing digit keeps 5, giving arm9e. If the label is absent, indexOf gives -1, so the scan
	 * starts at index 16. A read error also yields arm9e.
	 */
	private static E_ARM_INTYPE detectArmType() {
		E_ARM_INTYPE type = null;
		try {
			FileReader fileReader = new FileReader("/proc/cpuinfo");
			BufferedReader in = new BufferedReader(fileReader, 8192);

			char[] buffer = new char[1024];
			in.read(buffer);
			in.close();

			String result = new String(buffer);

			if (result.toLowerCase().contains(new String("neon"))) {
				type = E_ARM_INTYPE.neon;
			} else {
				String substr = new String("cpu architecture:");
				int base = result.toLowerCase().indexOf(substr)
						+ substr.length();
				int version = 5;
				for (int i = base; i < result.length(); i++) {
					if (result.charAt(i) >= '0' && result.charAt(i) <= '9') {
						version = result.charAt(i) - 48;
						break;
					}
				}

				if (version <= 5)
					type = E_ARM_INTYPE.arm9e;
				else
					type = E_ARM_INTYPE.arm11;
			}
		} catch (Exception e) {
			e.printStackTrace();
			type = E_ARM_INTYPE.arm9e;
		}

		return type;
	}

	/**
	 * configDir plus MV3Plugin.ini is the output path; if configDir is missing and cannot be
	 * created, no file is written and nothing is reported.
	 */
	private static void writeConfigFile() {
		QihooLog.a("LibUtil", "createPluginiFile", "createPluginiFile libs dir:"
				+ libDir);
		QihooLog.a("LibUtil", "createPluginiFile",
				"createPluginiFile ConfigFile dir:" + configDir);
		// FourCC codes handed to the module manager
		ArrayList<Integer> decodeCodes = new ArrayList<Integer>();
		decodeCodes.add(0x32363420);
		decodeCodes.add(0x6d703320);
		decodeCodes.add(0x61616320);
		decodeCodes.add(0x7FFFFFFF);

		ArrayList<Integer> playbackCodes = new ArrayList<Integer>();
		playbackCodes.add(0x6d703420);
		playbackCodes.add(0x666c7620);
		playbackCodes.add(0x61766920);
		playbackCodes.add(0x6d6b7620);
		playbackCodes.add(0x61736620);
		playbackCodes.add(0x6f676720);
		playbackCodes.add(0x61616320);
		playbackCodes.add(0x6d703320);
		playbackCodes.add(0x74732020);
		playbackCodes.add(0x6d703220);
		playbackCodes.add(0x726d2020);
		playbackCodes.add(0x666c6163);
		playbackCodes.add(0x70616c6c);

		ModuleManager m_ModuleManager = new ModuleManager(null, decodeCodes,
				playbackCodes);
		File f = null;

		do {

			f = new File(configDir);
			if (false == f.exists()) {

				if (!(f.mkdirs())) break;
			}

			m_ModuleManager.GenerateConfigFile(libDir, configDir
					+ "MV3Plugin.ini");
		} while (false);
		return;
	}

	/**
	 * Sets flags on substring matches per line; for example, an AArch64 line sets ARMv7, ARMv6 and
	 * NEON at once, while ARMv7 sets only the first two. Lines starting with processor are
	 * counted, and bogoMips keeps the first value that parses. An IOException is caught, so
	 * partial results still return.
	 */
	private static CpuInfo readCpuInfo() throws IOException {
		FileReader fstream = null;
		String line = null;

		int processorCount = 0;
		float bogoMips = -1;
		boolean hasArmV6 = false;
		boolean hasArmV7 = false;
		boolean hasVfp = false;
		boolean hasNeon = false;
		boolean hasClflush = false;
		boolean hasMicrosecondTimers = false;

		try {
			fstream = new FileReader("/proc/cpuinfo");
			BufferedReader in = new BufferedReader(fstream);
			while (true) {
				line = in.readLine();
				if (null == line) {
					break;
				}

				if (!hasArmV7 && line.contains("AArch64")) {
					hasArmV7 = true;
					hasArmV6 = true;
					hasNeon = true;
				}

				if (!hasArmV7 && line.contains("AArch32")) {
					hasArmV7 = true;
					hasArmV6 = true;
					hasNeon = true;
				}

				if (!hasArmV7 && line.contains("ARMv8")) {
					hasArmV7 = true;
					hasArmV6 = true;
				}

				if (!hasArmV7 && line.contains("ARMv7")) {
					hasArmV7 = true;
					hasArmV6 = true;
				}

				if (!hasArmV7 && !hasArmV6 && line.contains("ARMv6")) {
					hasArmV6 = true;
				}

				if (line.contains("clflush size")) {
					hasClflush = true;
				}

				if (line.contains("microsecond timers")) {
					hasMicrosecondTimers = true;
				}

				if (!hasNeon && line.contains("neon")) {
					hasNeon = true;
				}

				if (!hasVfp && line.contains("vfp")) {
					hasVfp = true;
				}

				if (line.startsWith("processor")) {
					processorCount++;
				}

				if (bogoMips < 0
						&& line.toLowerCase(Locale.ENGLISH).contains("bogomips")) {
					String[] bogoMipsStr = line.split(":");
					try {
						bogoMips = Float.parseFloat(bogoMipsStr[1].trim());
					} catch (NumberFormatException e) {
						bogoMips = -1;
					}
				}
			}
			;
			fstream.close();

		} catch (IOException e) {

			e.printStackTrace();
		}
		;

		CpuInfo cpuInfo = new CpuInfo();

		cpuInfo.hasArmV6 = hasArmV6;
		cpuInfo.hasArmV7 = hasArmV7;
		cpuInfo.hasVfp = hasVfp;
		cpuInfo.hasMicrosecondTimers = hasMicrosecondTimers;
		cpuInfo.hasNeon = hasNeon;
		cpuInfo.hasClflush = hasClflush;
		cpuInfo.bogoMips = bogoMips;
		cpuInfo.processorCount = processorCount;

		return cpuInfo;

	}

	/**
	 * arm9e means version 5 or lower, arm11 above that, neon when neon appears.
	 */
	enum E_ARM_INTYPE {
		arm9e, arm11, neon,
	}

}
