package com.torlato.utils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.util.SparseArray;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Lint API-level checks are silenced for the whole class, so calls such as Bundle.getString(key,
 * default) and getCharSequence(key, default) are not flagged against the minimum SDK.
 */
@SuppressLint("NewApi")
public class IntentParser {
    /******************************* 针对Intent的解析 *********************************/

    /**
     * 解析 boolean 类型参数
     * @param key 键值
     * @param defaultValue 默认值
     * @param intent intent
     * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回默认值
     */
    public static boolean getBooleanExtra(String key, boolean defaultValue, Intent intent) {
        // The default is assigned before the try, so it is returned both when the key is absent
        // and when the call throws.
        boolean ret = defaultValue;
        try {
            // A null intent throws here and falls through to the default, so callers need no null
            // check of their own.
            ret = intent.getBooleanExtra(key, defaultValue);
        } catch (Exception ignore) {}
        return ret;
    }

    /**
     * 解析 byte 类型参数
     * @param key 键值
     * @param defaultValue 默认值
     * @param intent intent
     * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回默认值
     */
    public static byte getByteExtra(String key, byte defaultValue, Intent intent) {
        byte ret = defaultValue;
        try {
            // The Intent getter lets the framework handle a type mismatch. A value stored under
            // this key as another type gives the default rather than a ClassCastException.
            ret = intent.getByteExtra(key, defaultValue);
        } catch (Exception ignore) {}
        return ret;
    }

    /**
     * 解析 short 类型参数
     * @param key 键值
     * @param defaultValue 默认值
     * @param intent intent
     * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回默认值
     */
    public static short getShortExtra(String key, short defaultValue, Intent intent) {
        short ret = defaultValue;
        try {
            ret = intent.getShortExtra(key, defaultValue);
        } catch (Exception ignore) {}
        return ret;
    }

    /**
     * 解析 char 类型参数
     * @param key 键值
     * @param defaultValue 默认值
     * @param intent intent
     * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回默认值
     */
    public static char getCharExtra(String key, char defaultValue, Intent intent) {
        char ret = defaultValue;
        try {
            ret = intent.getCharExtra(key, defaultValue);
        } catch (Exception ignore) {}
        return ret;
    }

    /**
     * 解析 int 类型参数
     * @param key 键值
     * @param defaultValue 默认值
     * @param intent intent
     * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回默认值
     */
    public static int getIntExtra(String key, int defaultValue, Intent intent) {
        int ret = defaultValue;
        try {
            ret = intent.getIntExtra(key, defaultValue);
        } catch (Exception ignore) {}
        return ret;
    }

    /**
     * 解析 long 类型参数
     * @param key 键值
     * @param defaultValue 默认值
     * @param intent intent
     * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回默认值
     */
    public static long getLongExtra(String key, long defaultValue, Intent intent) {
        long ret = defaultValue;
        try {
            ret = intent.getLongExtra(key, defaultValue);
        } catch (Exception ignore) {}
        return ret;
    }

    /**
     * 解析 float 类型参数
     * @param key 键值
     * @param defaultValue 默认值
     * @param intent intent
     * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回默认值
     */
    public static float getFloatExtra(String key, float defaultValue, Intent intent) {
        float ret = defaultValue;
        try {
            ret = intent.getFloatExtra(key, defaultValue);
        } catch (Exception ignore) {}
        return ret;
    }

    /**
     * 解析 double 类型参数
     * @param key 键值
     * @param defaultValue 默认值
     * @param intent intent
     * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回默认值
     */
    public static double getDoubleExtra(String key, double defaultValue, Intent intent) {
        double ret = defaultValue;
        try {
            ret = intent.getDoubleExtra(key, defaultValue);
        } catch (Exception ignore) {}
        return ret;
    }

    /**
     * 解析 String 类型参数
     * @param key 键值
     * @param intent intent
     * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回 null
     */
    public static String getStringExtra(String key, Intent intent) {
        // Null doubles as both "absent" and "failed". Callers cannot tell a missing key from a
        // value that could not be read.
        String ret = null;
        try {
            // Reading any extra unparcels the whole extras Bundle. A custom Parcelable or
            // Serializable that cannot be loaded elsewhere in it can therefore make this String
            // read fail and return null.
            ret = intent.getStringExtra(key);
        } catch (Exception ignore) {}
        return ret;
    }

    /**
     * 解析 CharSequence 类型参数
     * @param key 键值
     * @param intent intent
     * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回 null
     */
    public static CharSequence getCharSequenceExtra(String key, Intent intent) {
        CharSequence ret = null;
        try {
            ret = intent.getCharSequenceExtra(key);
        } catch (Exception ignore) {}
        return ret;
    }

    /**
     * 解析 Parcelable 类参数
     * @param key 键值
     * @param intent intent
     * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回 null
     */
    @SuppressWarnings("unchecked")
    public static <T extends Parcelable> T getParcelableExtra(String key, Intent intent) {
        // The target type T comes only from the caller's assignment. A stored Parcelable of
        // another class is not caught here; it fails with a ClassCastException where the caller
        // uses the result.
        T t = null;
        try {
            // Unparcelling a class unknown to this app's class loader throws inside this call, and
            // the exception is swallowed to null.
            t = intent.getParcelableExtra(key);
        } catch (Exception ignore) {}
        return t;
    }

    /**
     * 解析 Parcelable 类数组参数
     * @param key 键值
     * @param intent intent
     * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回 null
     */
    public static Parcelable[] getParcelableArrayExtra(String key, Intent intent) {
        Parcelable[] t = null;
        try {
            t = intent.getParcelableArrayExtra(key);
        } catch (Exception ignore) {}
        return t;
    }

    /**
     * 解析 Parcelable 类 ArrayList 参数
     * @param key 键值
     * @param intent intent
     * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回 null
     */
    public static <T extends Parcelable> ArrayList<T> getParcelableArrayListExtra(String key, Intent intent) {
        ArrayList<T> t = null;
        try {
            // The list element type is not checked at runtime. Elements of the wrong Parcelable
            // class show up only when the caller reads them.
            t = intent.getParcelableArrayListExtra(key);
        } catch (Exception ignore) {}
        return t;
    }

    /**
     * 解析 Serializable 参数
     * @param key 键值
     * @param intent intent
     * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回 null
     */
    public static Serializable getSerializableExtra(String key, Intent intent) {
        Serializable s = null;
        try {
            // Deserialization runs here, so any exception from the stored object's readObject is
            // also turned into null.
            s = intent.getSerializableExtra(key);
        } catch (Exception ignore) {}
        return s;
    }

    /**
     * 解析 ArrayList<Integer> 参数
     * @param key 键值
     * @param intent intent
     * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回 null
     */
    public static ArrayList<Integer> getIntegerArrayListExtra(String key, Intent intent) {
        ArrayList<Integer> s = null;
        try {
            s = intent.getIntegerArrayListExtra(key);
        } catch (Exception ignore) {}
        return s;
    }

    /**
     * 解析 ArrayList<String> 参数
     * @param key 键值
     * @param intent intent
     * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回 null
     */
    public static ArrayList<String> getStringArrayListExtra(String key, Intent intent) {
        ArrayList<String> s = null;
        try {
            s = intent.getStringArrayListExtra(key);
        } catch (Exception ignore) {}
        return s;
    }

    /**
     * 解析 ArrayList<CharSequence> 参数
     * @param key 键值
     * @param intent intent
     * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回 null
     */
    public static ArrayList<CharSequence> getCharSequenceArrayListExtra(String key, Intent intent) {
        ArrayList<CharSequence> s = null;
        try {
            s = intent.getCharSequenceArrayListExtra(key);
        } catch (Exception ignore) {}
        return s;
    }

    /**
     * 解析自定义类型参数(boolean[])
     * @param key 键值
     * @param intent intent
     * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回 null
     */
    public static boolean[] getBooleanArrayExtra(String key, Intent intent) {
        boolean[] s = null;
        try {
            s = intent.getBooleanArrayExtra(key);
        } catch (Exception ignore) {}
        return s;
    }

    /**
     * 解析自定义类型参数(byte[])
     * @param key 键值
     * @param intent intent
     * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回 null
     */
    public static byte[] getByteArrayExtra(String key, Intent intent) {
        byte[] s = null;
        try {
            s = intent.getByteArrayExtra(key);
        } catch (Exception ignore) {}
        return s;
    }

    /**
     * 解析自定义类型参数(short[])
     * @param key 键值
     * @param intent intent
     * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回 null
     */
    public static short[] getShortArrayExtra(String key, Intent intent) {
        short[] s = null;
        try {
            s = intent.getShortArrayExtra(key);
        } catch (Exception ignore) {}
        return s;
    }

    /**
     * 解析自定义类型参数(char[])
     * @param key 键值
     * @param intent intent
     * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回 null
     */
    public static char[] getCharArrayExtra(String key, Intent intent) {
        char[] s = null;
        try {
            s = intent.getCharArrayExtra(key);
        } catch (Exception ignore) {}
        return s;
    }

    /**
     * 解析自定义类型参数(int[])
     * @param key 键值
     * @param intent intent
     * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回 null
     */
    public static int[] getIntArrayExtra(String key, Intent intent) {
        int[] s = null;
        try {
            s = intent.getIntArrayExtra(key);
        } catch (Exception ignore) {}
        return s;
    }

    /**
     * 解析自定义类型参数(long[])
     * @param key 键值
     * @param intent intent
     * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回 null
     */
    public static long[] getLongArrayExtra(String key, Intent intent) {
        long[] s = null;
        try {
            s = intent.getLongArrayExtra(key);
        } catch (Exception ignore) {}
        return s;
    }

    /**
     * 解析自定义类型参数(float[])
     * @param key 键值
     * @param intent intent
     * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回 null
     */
    public static float[] getFloatArrayExtra(String key, Intent intent) {
        float[] s = null;
        try {
            s = intent.getFloatArrayExtra(key);
        } catch (Exception ignore) {}
        return s;
    }

    /**
     * 解析自定义类型参数(double[])
     * @param key 键值
     * @param intent intent
     * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回 null
     */
    public static double[] getDoubleArrayExtra(String key, Intent intent) {
        double[] s = null;
        try {
            s = intent.getDoubleArrayExtra(key);
        } catch (Exception ignore) {}
        return s;
    }

    /**
     * 解析自定义类型参数(String[])
     * @param key 键值
     * @param intent intent
     * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回 null
     */
    public static String[] getStringArrayExtra(String key, Intent intent) {
        String[] s = null;
        try {
            s = intent.getStringArrayExtra(key);
        } catch (Exception ignore) {}
        return s;
    }

    /**
     * 解析自定义类型参数(CharSequence[])
     * @param key 键值
     * @param intent intent
     * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回 null
     */
    public static CharSequence[] getCharSequenceArrayExtra(String key, Intent intent) {
        CharSequence[] s = null;
        try {
            s = intent.getCharSequenceArrayExtra(key);
        } catch (Exception ignore) {}
        return s;
    }

    /**
     * 解析自定义类型参数(Bundle)
     * @param key 键值
     * @param intent intent
     * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回 null
     */
    public static Bundle getBundleExtra(String key, Intent intent) {
        Bundle bundle = null;
        try {
            // The nested Bundle is returned as stored. Reads on it should go through BundleParser
            // to keep the same null and exception handling.
            bundle = intent.getBundleExtra(key);
        } catch (Exception ignore) {}
        return bundle;
    }

    /**
     * 获取 Intent 持有的 extra
     * @param intent intent
     * @return 返回 Bundle 对象，异常时返回 null
     */
    public static Bundle getExtras(Intent intent) {
        // A null result means either that the intent has no extras or that the call failed; both
        // are handled the same way by the BundleParser methods.
        Bundle bundle = null;
        try {
            // The returned Bundle is meant for the BundleParser methods below, which accept null.
            bundle = intent.getExtras();
        } catch (Exception ignore) {}
        return bundle;
    }
    /***********************针对Bundle的解析***************************/

    public static class BundleParser {
        /**
         * 解析 boolean 类型参数
         * @param key 键值
         * @param defaultValue 默认值
         * @param bundle bundle
         * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回默认值
         */
        public static boolean getBoolean(String key, boolean defaultValue, Bundle bundle) {
            boolean ret = defaultValue;
            try {
                ret = bundle.getBoolean(key, defaultValue);
            } catch (Exception ignore) {}
            return ret;
        }

        /**
         * 解析 byte 类型参数
         * @param key 键值
         * @param bundle bundle
         * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回 0
         */
        public static byte getByte(String key, Bundle bundle) {
            // The overloads without a default return 0 on failure. A stored 0 cannot be told apart
            // from a missing key; use the overload with a default when that matters.
            byte ret = 0;
            try {
                ret = bundle.getByte(key);
            } catch (Exception ignore) {}
            return ret;
        }

        /**
         * 解析 byte 类型参数
         * @param key 键值
         * @param defaultValue 默认值
         * @param bundle bundle
         * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回默认值
         */
        public static Byte getByte(String key, byte defaultValue, Bundle bundle) {
            // This overload returns a boxed Byte while the others return primitives. The result is
            // never null, because both paths assign a byte.
            Byte ret = defaultValue;
            try {
                ret = bundle.getByte(key, defaultValue);
            } catch (Exception ignore) {}
            return ret;
        }

        /**
         * 解析 char 类型参数
         * @param key
         * @param bundle
         * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回默认值
         */
        public static char getChar(String key, Bundle bundle) {
            char ret = 0;
            try {
                ret = bundle.getChar(key);
            } catch (Exception ignore) {}
            return ret;
        }

        /**
         * 解析 char 类型参数
         * @param key 键值
         * @param defaultValue 默认值
         * @param bundle bundle
         * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回默认值
         */
        public static char getChar(String key, char defaultValue, Bundle bundle) {
            char ret = defaultValue;
            try {
                ret = bundle.getChar(key, defaultValue);
            } catch (Exception ignore) {}
            return ret;
        }

        /**
         * 解析 short 类型参数
         * @param key
         * @param bundle
         * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回默认值
         */
        public static short getShort(String key, Bundle bundle) {
            short ret = 0;
            try {
                ret = bundle.getShort(key);
            } catch (Exception ignore) {}
            return ret;
        }

        /**
         * 解析 short 类型参数
         * @param key 键值
         * @param defaultValue 默认值
         * @param bundle bundle
         * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回默认值
         */
        public static short getShort(String key, short defaultValue, Bundle bundle) {
            short ret = defaultValue;
            try {
                ret = bundle.getShort(key, defaultValue);
            } catch (Exception ignore) {}
            return ret;
        }

        /**
         * 解析 int 类型参数
         * @param key
         * @param bundle
         * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回默认值
         */
        public static int getInt(String key, Bundle bundle) {
            int ret = 0;
            try {
                ret = bundle.getInt(key);
            } catch (Exception ignore) {}
            return ret;
        }

        /**
         * 解析 int 类型参数
         * @param key 键值
         * @param defaultValue 默认值
         * @param bundle bundle
         * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回默认值
         */
        public static int getInt(String key, int defaultValue, Bundle bundle) {
            int ret = defaultValue;
            try {
                ret = bundle.getInt(key, defaultValue);
            } catch (Exception ignore) {}
            return ret;
        }

        /**
         * 解析 long 类型参数
         * @param key 键值
         * @param bundle bundle
         * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回默认值
         */
        public static long getLong(String key, Bundle bundle) {
            long ret = 0;
            try {
                ret = bundle.getLong(key);
            } catch (Exception ignore) {}
            return ret;
        }

        /**
         * 解析 long 类型参数
         * @param key 键值
         * @param defaultValue 默认值
         * @param bundle bundle
         * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回默认值
         */
        public static long getLong(String key, long defaultValue, Bundle bundle) {
            long ret = defaultValue;
            try {
                ret = bundle.getLong(key, defaultValue);
            } catch (Exception ignore) {}
            return ret;
        }

        /**
         * 解析 float 类型参数
         * @param key
         * @param bundle
         * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回默认值
         */
        public static float getFloat(String key, Bundle bundle) {
            // The float and double overloads without a default return 0.0 on failure, not NaN.
            float ret = 0;
            try {
                ret = bundle.getFloat(key);
            } catch (Exception ignore) {}
            return ret;
        }

        /**
         * 解析 float 类型参数
         * @param key 键值
         * @param defaultValue 默认值
         * @param bundle bundle
         * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回默认值
         */
        public static float getFloat(String key, float defaultValue, Bundle bundle) {
            float ret = defaultValue;
            try {
                ret = bundle.getFloat(key, defaultValue);
            } catch (Exception ignore) {}
            return ret;
        }

        /**
         * 解析 double 类型参数
         * @param key
         * @param bundle
         * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回默认值
         */
        public static double getDouble(String key, Bundle bundle) {
            double ret = 0;
            try {
                ret = bundle.getDouble(key);
            } catch (Exception ignore) {}
            return ret;
        }

        /**
         * 解析 double 类型参数
         * @param key 键值
         * @param defaultValue 默认值
         * @param bundle bundle
         * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回默认值
         */
        public static double getDouble(String key, double defaultValue, Bundle bundle) {
            double ret = defaultValue;
            try {
                ret = bundle.getDouble(key, defaultValue);
            } catch (Exception ignore) {}
            return ret;
        }

        /**
         * 解析 String 类型参数
         * @param key
         * @param bundle
         * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回 null
         */
        public static String getString(String key, Bundle bundle) {
            String ret = null;
            try {
                ret = bundle.getString(key);
            } catch (Exception ignore) {}
            return ret;
        }

        /**
         * 解析 String 类型参数
         * @param key 键值
         * @param defaultValue 默认值
         * @param bundle bundle
         * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回默认值
         */
        public static String getString(String key, String defaultValue, Bundle bundle) {
            // Bundle.getString(key, default) also returns the default when the key is mapped to a
            // null value, not only when the key is absent.
            String ret = defaultValue;
            try {
                ret = bundle.getString(key, defaultValue);
            } catch (Exception ignore) {}
            return ret;
        }

        /**
         * 解析 CharSequence 类型参数
         * @param key
         * @param bundle
         * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回 null
         */
        public static CharSequence getCharSequence(String key, Bundle bundle) {
            CharSequence ret = null;
            try {
                ret = bundle.getCharSequence(key);
            } catch (Exception ignore) {}
            return ret;
        }

        /**
         * 解析 CharSequence 类型参数
         * @param key 键值
         * @param defaultValue 默认值
         * @param bundle bundle
         * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回默认值
         */
        public static CharSequence getCharSequence(String key, CharSequence defaultValue, Bundle bundle) {
            // Like getString, the default also replaces a stored null value.
            CharSequence ret = defaultValue;
            try {
                ret = bundle.getCharSequence(key, defaultValue);
            } catch (Exception ignore) {}
            return ret;
        }

        /**
         * 解析 Bundle 类型参数
         * @param key
         * @param bundle
         * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回 null
         */
        public static Bundle getBundle(String key, Bundle bundle) {
            Bundle ret = null;
            try {
                ret = bundle.getBundle(key);
            } catch (Exception ignore) {}
            return ret;
        }

        /**
         * 解析 Parcelable 类型参数
         * @param key
         * @param bundle
         * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回 null
         */
        @SuppressWarnings("unchecked")
        public static <T extends Parcelable> T getParcelable(String key, Bundle bundle) {
            // The cast to T is unchecked. A mismatched stored class surfaces as a
            // ClassCastException at the caller, outside this try.
            T ret = null;
            try {
                ret = bundle.getParcelable(key);
            } catch (Exception ignore) {}
            return ret;
        }

        /**
         * 解析 Parcelable[] 类型参数
         * @param key
         * @param bundle
         * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回 null
         */
        public static Parcelable[] getParcelableArray(String key, Bundle bundle) {
            Parcelable[] ret = null;
            try {
                ret = bundle.getParcelableArray(key);
            } catch (Exception ignore) {}
            return ret;
        }

        /**
         * 解析 ArrayList<Parcelable> 类型参数
         * @param key
         * @param bundle
         * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回 null
         */
        public static <T extends Parcelable> ArrayList<T> getParcelableArrayList(String key, Bundle bundle) {
            ArrayList<T> ret = null;
            try {
                ret = bundle.getParcelableArrayList(key);
            } catch (Exception ignore) {}
            return ret;
        }

        /**
         * 解析 SparseParcelableArray[] 类型参数
         * @param key
         * @param bundle
         * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回 null
         */
        public static <T extends Parcelable> SparseArray<T> getSparseParcelableArray(String key, Bundle bundle) {
            SparseArray<T> ret = null;
            try {
                // The SparseArray element type is unchecked, as with the ArrayList getters.
                ret = bundle.getSparseParcelableArray(key);
            } catch (Exception ignore) {}
            return ret;
        }

        /**
         * 解析 Serializable[] 类型参数
         * @param key
         * @param bundle
         * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回 null
         */
        public static Serializable getSerializable(String key, Bundle bundle) {
            Serializable ret = null;
            try {
                ret = bundle.getSerializable(key);
            } catch (Exception ignore) {}
            return ret;
        }

        /**
         * 解析 ArrayList<Integer> 类型参数
         * @param key
         * @param bundle
         * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回 null
         */
        public static ArrayList<Integer> getIntegerArrayList(String key, Bundle bundle) {
            ArrayList<Integer> ret = null;
            try {
                ret = bundle.getIntegerArrayList(key);
            } catch (Exception ignore) {}
            return ret;
        }

        /**
         * 解析 ArrayList<String> 类型参数
         * @param key
         * @param bundle
         * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回 null
         */
        public static ArrayList<String> getStringArrayList(String key, Bundle bundle) {
            ArrayList<String> ret = null;
            try {
                ret = bundle.getStringArrayList(key);
            } catch (Exception ignore) {}
            return ret;
        }

        /**
         * 解析 ArrayList<CharSequence> 类型参数
         * @param key
         * @param bundle
         * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回 null
         */
        public static ArrayList<CharSequence> getCharSequenceArrayList(String key, Bundle bundle) {
            ArrayList<CharSequence> ret = null;
            try {
                ret = bundle.getCharSequenceArrayList(key);
            } catch (Exception ignore) {}
            return ret;
        }

        /**
         * 解析 boolean[] 类型参数
         * @param key
         * @param bundle
         * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回 null
         */
        public static boolean[] getBooleanArray(String key, Bundle bundle) {
            boolean[] ret = null;
            try {
                ret = bundle.getBooleanArray(key);
            } catch (Exception ignore) {}
            return ret;
        }

        /**
         * 解析 byte[] 类型参数
         * @param key
         * @param bundle
         * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回 null
         */
        public static byte[] getByteArray(String key, Bundle bundle) {
            byte[] ret = null;
            try {
                ret = bundle.getByteArray(key);
            } catch (Exception ignore) {}
            return ret;
        }

        /**
         * 解析 short[] 类型参数
         * @param key
         * @param bundle
         * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回 null
         */
        public static short[] getShortArray(String key, Bundle bundle) {
            short[] ret = null;
            try {
                ret = bundle.getShortArray(key);
            } catch (Exception ignore) {}
            return ret;
        }

        /**
         * 解析 char[] 类型参数
         * @param key
         * @param bundle
         * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回 null
         */
        public static char[] getCharArray(String key, Bundle bundle) {
            char[] ret = null;
            try {
                ret = bundle.getCharArray(key);
            } catch (Exception ignore) {}
            return ret;
        }

        /**
         * 解析 int[] 类型参数
         * @param key
         * @param bundle
         * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回 null
         */
        public static int[] getIntArray(String key, Bundle bundle) {
            int[] ret = null;
            try {
                ret = bundle.getIntArray(key);
            } catch (Exception ignore) {}
            return ret;
        }

        /**
         * 解析 long[] 类型参数
         * @param key
         * @param bundle
         * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回 null
         */
        public static long[] getLongArray(String key, Bundle bundle) {
            long[] ret = null;
            try {
                ret = bundle.getLongArray(key);
            } catch (Exception ignore) {}
            return ret;
        }

        /**
         * 解析 float[] 类型参数
         * @param key
         * @param bundle
         * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回 null
         */
        public static float[] getFloatArray(String key, Bundle bundle) {
            float[] ret = null;
            try {
                ret = bundle.getFloatArray(key);
            } catch (Exception ignore) {}
            return ret;
        }

        /**
         * 解析 double[] 类型参数
         * @param key
         * @param bundle
         * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回 null
         */
        public static double[] getDoubleArray(String key, Bundle bundle) {
            double[] ret = null;
            try {
                ret = bundle.getDoubleArray(key);
            } catch (Exception ignore) {}
            return ret;
        }

        /**
         * 解析 String[] 类型参数
         * @param key
         * @param bundle
         * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回 null
         */
        public static String[] getStringArray(String key, Bundle bundle) {
            String[] ret = null;
            try {
                ret = bundle.getStringArray(key);
            } catch (Exception ignore) {}
            return ret;
        }

        /**
         * 解析 CharSequence[] 类型参数
         * @param key
         * @param bundle
         * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回 null
         */
        public static CharSequence[] getCharSequenceArray(String key, Bundle bundle) {
            CharSequence[] ret = null;
            try {
                ret = bundle.getCharSequenceArray(key);
            } catch (Exception ignore) {}
            return ret;
        }

        /**
         * 解析 IBinder 类型参数
         * @param key
         * @param bundle
         * @return 返回解析的值，当持有的 Bundle 对象为不支持的 key 值或其他异常时，将返回 null
         */
        public static IBinder getBinder(String key, Bundle bundle) {
            IBinder ret = null;
            try {
                // The IBinder is returned as stored. A remote binder may already be dead, and this
                // is not checked here.
                ret = bundle.getBinder(key);
            } catch (Exception ignore) {}
            return ret;
        }

        /**
         * 通过 key 获取存储的数据
         * @param key 键值
         * @param bundle bundle
         * @return Bundle 中存储的数据，异常时返回 null
         */
        public static Object get(String key, Bundle bundle){
            // The untyped lookup returns whatever object is stored, so callers must cast and
            // type-check it themselves. Null covers both a missing key and a failed unparcel.
            Object obj = null;
            try {
                obj = bundle.get(key);
            } catch (Exception ignore) {}
            return obj;
        }
    }
}
