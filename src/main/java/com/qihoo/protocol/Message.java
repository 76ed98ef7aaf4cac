/*
 * Turns the fields of a concrete subclass into one byte array using reflection. getBytes first
 * calls packaged(), then opens a DataOutputStream over a ByteArrayOutputStream and reads each
 * field named by getClassNameOrderForBytes, in that order. For each field it picks a parseField
 * hook by the field's type, and each hook by default forwards to the matching setField writer.
 * Subclasses can override a parseField hook to encode a given field name differently. The setField
 * writers do nothing while no stream is set.
 */
package com.qihoo.protocol;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;

/**
 * 协议层发送的消息类实体
 */
public abstract class Message {

	/**
	 * Set by getBytes and cleared after a successful run; while it is null every setField writer
	 * drops its value.
	 */
	private DataOutputStream mDos = null;

	/**
	 * Each name must be a field declared on the concrete class itself, since getDeclaredField does
	 * not find inherited fields; the array order is the byte order.
	 */
	protected abstract String[] getClassNameOrderForBytes();

	/**
	 * Runs before any field is read, so field values can be filled in here.
	 */
	protected abstract void packaged();

	/**
	 * The field name lets an override choose an encoding per field; by default one byte is
	 * written.
	 */
	protected void parseFieldByte(String name, byte info) throws Exception {
		setFieldByte(info);
	}

	protected void setFieldByte(byte info) throws Exception {
		if (mDos != null) {
			mDos.writeByte(info);
		}
	}

	protected void parseFieldChar(String name, char info) throws Exception {
		setFieldChar(info);
	}

	/**
	 * writeChar emits two bytes, high byte first.
	 */
	protected void setFieldChar(char info) throws Exception {
		if (mDos != null) {
			mDos.writeChar(info);
		}
	}

	protected void parseFieldShort(String name, short info) throws Exception {
		setFieldShort(info);
	}

	protected void setFieldShort(short info) throws Exception {
		if (mDos != null) {
			mDos.writeShort(info);
		}
	}

	protected void parseFieldInt(String name, int info) throws Exception {
		setFieldInt(info);
	}

	/**
	 * Four bytes, big-endian: 258 becomes 00 00 01 02.
	 */
	protected void setFieldInt(int info) throws Exception {
		if (mDos != null) {
			mDos.writeInt(info);
		}
	}

	protected void parseFieldLong(String name, long info) throws Exception {
		setFieldLong(info);
	}

	protected void setFieldLong(long info) throws Exception {
		if (mDos != null) {
			mDos.writeLong(info);
		}
	}

	protected void parseFieldByteArray(String name, byte[] info) throws Exception {
		setFieldByteArray(info);
	}

	/**
	 * Raw bytes with no length prefix, so a reader must know the length from elsewhere.
	 */
	protected void setFieldByteArray(byte[] info) throws Exception {
		if (mDos != null && info != null) {
			mDos.write(info);
		}
	}

	/**
	 * A null string adds zero bytes to the output.
	 */
	protected void parseFieldString(String name, String info) throws Exception {
		if (info != null) {
			setFieldString(info);
		}
	}

	protected void setFieldString(String info) throws Exception {
		if (mDos != null && info != null) {
			// Uses the platform default charset, so non-ASCII text can encode differently across
			// systems.
			mDos.write(info.getBytes());
		}
	}

	public byte[] getBytes() {
		packaged();

		byte[] bytes = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		try {
			// Closes a stream left over by an earlier call that failed partway through.
			if (mDos != null) {
				mDos.close();
			}
			mDos = new DataOutputStream(bos);

			String[] names = getClassNameOrderForBytes();
			byte byinfo;
			char charinfo;
			short shortinfo;
			int intinfo;
			long longinfo;
			byte[] byteArrayInfo;
			String stringInfo;
			// Fields of any other type are skipped without output, and a name with no matching
			// field throws NoSuchFieldException.
			for(String name : names){
				Field fInfo = getClass().getDeclaredField(name);
				//private权限的变量，需要加上setAccessible(true)
				fInfo.setAccessible(true);
				//byte
				if (fInfo.getType().equals(byte.class)) {
					byinfo = fInfo.getByte(this);
					parseFieldByte(fInfo.getName(), byinfo);
				}
				//char
				else if(fInfo.getType().equals(char.class)){
					charinfo = fInfo.getChar(this);
					parseFieldChar(fInfo.getName(), charinfo);
				}
				//short
				else if(fInfo.getType().equals(short.class)){
					shortinfo = fInfo.getShort(this);
					parseFieldShort(fInfo.getName(), shortinfo);
				}
				//int
				else if(fInfo.getType().equals(int.class)){
					intinfo = fInfo.getInt(this);
					parseFieldInt(fInfo.getName(), intinfo);
				}
				//long
				else if(fInfo.getType().equals(long.class)){
					longinfo = fInfo.getLong(this);
					parseFieldLong(fInfo.getName(), longinfo);
				}
				//byte[]
				else if(fInfo.getType().equals(byte[].class)){
					byteArrayInfo = (byte[]) fInfo.get(this);
					parseFieldByteArray(fInfo.getName(), byteArrayInfo);
				}
				//String
				else if(fInfo.getType().equals(String.class)){
					stringInfo = (String) fInfo.get(this);
					parseFieldString(fInfo.getName(), stringInfo);
				}
			}
			// Bytes are taken before the streams are closed.
			bytes = bos.toByteArray();

			mDos.close();
			mDos = null;

			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytes;
	}
}
