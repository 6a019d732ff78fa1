/*
 * Stores response entries as one file per key under a root folder. Fields are written and read
 * with Data streams in the same fixed order: key, etag, ttl, softTtl, serverDate, status, header
 * count and pairs, then body length and bytes. Both methods are synchronized on the instance, so a
 * read from this cache never overlaps a write. Failures are logged and become a miss or a skipped
 * write.
 */
package com.dangdang.zframework.network.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import com.dangdang.zframework.log.Logger;

/**
 * 磁盘缓存: 每条响应一个文件, 文件名为key的哈希. 目录不可用时不缓存.
 */
public class DiskCache implements Cache {

	private final File root;

	public DiskCache(File root) {
		this.root = root;
	}

	private File fileFor(String key) {
		// The hex hash plus the key length turns any key into a short file name. Two different
		// keys can still share a name, which get resolves by checking the stored key.
		return new File(root, Integer.toHexString(key.hashCode()) + "_" + key.length());
	}

	@Override
	public synchronized Entry get(String key) {
		File file = fileFor(key);
		if (!file.isFile()) {
			return null;
		}
		DataInputStream in = null;
		try {
			in = new DataInputStream(new FileInputStream(file));
			// The file may belong to another key with the same name, so anything but an exact key
			// match is a miss.
			if (!key.equals(in.readUTF())) {
				return null;
			}
			Entry entry = new Entry();
			entry.etag = in.readUTF();
			entry.ttl = in.readLong();
			entry.softTtl = in.readLong();
			entry.serverDate = in.readLong();
			entry.statusCode = in.readInt();
			int count = in.readInt();
			entry.responseHeaders = new HashMap<String, String>();
			for (int i = 0; i < count; i++) {
				entry.responseHeaders.put(in.readUTF(), in.readUTF());
			}
			// The body length comes before the body, so readFully fills an array of exactly that
			// size.
			entry.data = new byte[in.readInt()];
			in.readFully(entry.data);
			return entry;
		} catch (Exception e) {
			Logger.error(e.toString());
			return null;
		} finally {
			close(in);
		}
	}

	@Override
	public synchronized void put(String key, Entry entry) {
		// The root folder is created on first write; if it cannot be created, the entry is simply
		// not stored.
		if (!root.isDirectory() && !root.mkdirs()) {
			return;
		}
		DataOutputStream out = null;
		try {
			out = new DataOutputStream(new FileOutputStream(fileFor(key)));
			out.writeUTF(key);
			// writeUTF cannot take null, so a missing etag is stored as empty and reads back as
			// empty.
			out.writeUTF(entry.etag == null ? "" : entry.etag);
			out.writeLong(entry.ttl);
			out.writeLong(entry.softTtl);
			out.writeLong(entry.serverDate);
			out.writeInt(entry.statusCode);
			// Null headers are written as a count of zero, which get reads back as an empty map.
			Map<String, String> headers = entry.responseHeaders == null ? new HashMap<String, String>() : entry.responseHeaders;
			out.writeInt(headers.size());
			for (Map.Entry<String, String> header : headers.entrySet()) {
				out.writeUTF(header.getKey());
				out.writeUTF(header.getValue());
			}
			out.writeInt(entry.data.length);
			out.write(entry.data);
		} catch (Exception e) {
			Logger.error(e.toString());
		} finally {
			close(out);
		}
	}

	/**
	 * Close errors are swallowed so they never replace the outcome of the read or write.
	 */
	private static void close(java.io.Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (Exception e) {
		}
	}
}
