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
			return gzip.readAllBytes();
		} finally {
			gzip.close();
		}
	}
}
