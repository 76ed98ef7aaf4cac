package com.torlato.utils;

/**
 * Byte sizes shared by the storage code.
 */
public class SizeConstants {
    /**
     * A card of at least this total size (4 GB) counts as large.
     */
    public static final long LARGE_SPACE_THRESHOLD = 4L * 1024 * 1024 * 1024;
}
