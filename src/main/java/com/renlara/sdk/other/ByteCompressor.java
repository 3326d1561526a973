package com.renlara.sdk.other;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * GZIP 压缩与解压
 */
class ByteCompressor {

	static byte[] compress(byte[] raw) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(baos);
		gzip.write(raw);
		gzip.close();
		return baos.toByteArray();
	}

	static byte[] decompress(byte[] raw) throws IOException {
		GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(raw));
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = gzip.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			gzip.close();
		}
	}
}
