package com.qihoo.qplayer.utils;

/**
 * Holds the features parsed from /proc/cpuinfo; bogoMips stays -1 when no value was found.
 */
public class CpuInfo {
	public boolean hasArmV6;
	public boolean hasArmV7;
	public boolean hasVfp;
	public boolean hasMicrosecondTimers;
	public boolean hasNeon;
	public boolean hasClflush;
	public float bogoMips;

	public int processorCount;
};
