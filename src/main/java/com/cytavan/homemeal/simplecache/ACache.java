package com.cytavan.homemeal.simplecache;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 简单的磁盘缓存：以 key 为文件名保存 String 或 Serializable，可设保存时长（秒）
 */
public class ACache {
	private final File dir;

	/**
	 * Every get builds a new instance and calls mkdirs again; that call does nothing if the folder
	 * exists.
	 */
	private ACache(File dir) {
		this.dir = dir;
		dir.mkdirs();
	}

	public static ACache get(Context ctx) {
		return new ACache(new File(ctx.getCacheDir(), "ACache"));
	}

	public void put(String key, String value) {
		// A save time of -1 means the value never expires.
		put(key, value, -1);
	}

	public void put(String key, String value, int saveTime) {
		try {
			// Read back as UTF-8 in getAsString; both sides must use the same charset.
			write(key, value.getBytes("UTF-8"), saveTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void put(String key, Serializable value) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(value);
			oos.close();
			// Objects are always saved as permanent; there is no save time for them.
			write(key, bos.toByteArray(), -1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getAsString(String key) {
		try {
			byte[] data = read(key);
			return data == null ? null : new String(data, "UTF-8");
		} catch (Exception e) {
			// Any read or decode failure looks the same as a missing key.
			return null;
		}
	}

	public Object getAsObject(String key) {
		byte[] data = read(key);
		if (data == null)
			return null;
		try {
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data));
			try {
				return ois.readObject();
			} finally {
				ois.close();
			}
		} catch (Exception e) {
			// A failed deserialization, for example of an out-of-date class, returns null.
			return null;
		}
	}

	public boolean remove(String key) {
		// Returns false when there was no file for the key.
		return new File(dir, key.hashCode() + "").delete();
	}

	/** 文件内容：首行为过期时间（毫秒，-1 为永久），其后为数据 */
	private void write(String key, byte[] data, int saveTime) throws Exception {
		// With saveTime 60, the deadline is now + 60000 ms. Any negative value gives -1, which
		// means permanent.
		long deadline = saveTime < 0 ? -1 : System.currentTimeMillis() + saveTime * 1000L;
		// The file name is the key's hashCode, so keys with equal hash codes share one file. A new
		// put replaces the old file.
		FileOutputStream out = new FileOutputStream(new File(dir, key.hashCode() + ""));
		try {
			out.write((deadline + "\n").getBytes("UTF-8"));
			out.write(data);
		} finally {
			out.close();
		}
	}

	private byte[] read(String key) {
		File file = new File(dir, key.hashCode() + "");
		if (!file.exists())
			return null;
		try {
			FileInputStream in = new FileInputStream(file);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			try {
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) > 0)
					bos.write(buf, 0, n);
			} finally {
				in.close();
			}
			byte[] all = bos.toByteArray();
			int nl = 0;
			// A file with no newline runs off the array; the exception is caught below and the key
			// reads as missing.
			while (all[nl] != '\n')
				nl++;
			long deadline = Long.parseLong(new String(all, 0, nl, "UTF-8"));
			// An expired entry is deleted as it is read.
			if (deadline != -1 && System.currentTimeMillis() > deadline) {
				file.delete();
				return null;
			}
			// The length drops the header and its newline.
			byte[] data = new byte[all.length - nl - 1];
			System.arraycopy(all, nl + 1, data, 0, data.length);
			return data;
		} catch (Exception e) {
			return null;
		}
	}
}
