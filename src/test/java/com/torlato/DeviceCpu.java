package com.torlato;

import android.os.Build;

import com.qihoo.qplayer.utils.CpuInfo;
import com.qihoo.qplayer.utils.LibUtils;

import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host device's CPU as the player reads it from /proc/cpuinfo: Robolectric's phone is an ARMv7 one
 * (Build.SUPPORTED_ABIS), while the JVM would read the file of the machine the tests run on.
 * Named in src/test/resources/robolectric.properties.
 */
@Implements(LibUtils.class)
public class DeviceCpu {

	@Implementation
	protected static CpuInfo readCpuInfo() {
		CpuInfo cpu = new CpuInfo();
		cpu.hasArmV7 = Arrays.asList(Build.SUPPORTED_ABIS).contains("armeabi-v7a");
		cpu.hasArmV6 = cpu.hasArmV7 || Arrays.asList(Build.SUPPORTED_ABIS).contains("armeabi");
		cpu.processorCount = 1;
		return cpu;
	}
}
