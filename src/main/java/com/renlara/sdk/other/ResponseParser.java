package com.renlara.sdk.other;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class ResponseParser extends BaseResponse {

	private byte[] header = new byte[4];
	private short length;
	private byte keyIndex;
	public ResultCode resultCode;
	private int serverTime;
	private byte[] signature = new byte[17];
	private String result;

	/**
	 * The header layout is 4 bytes, then a short, a byte, a result-code int, a server-time int,
	 * and 17 signature bytes.
	 */
	private void readHeader(DataInputStream dis) throws IOException {
		dis.read(header);
		length = dis.readShort();
		keyIndex = dis.readByte();
		resultCode = ResultCode.fromCode(dis.readInt());
		serverTime = dis.readInt();
		dis.read(signature);
	}

	private String decodeData(byte[] raw) throws Exception {
		byte[] modes = KeyProvider.getBits(keyIndex);
		raw = Base64.decode(raw,Base64.NO_WRAP);
		// Decryption runs first and decompression after it, which is the reverse of the request's
		// encoding order. Bit 0 here is the encryption flag.
		if (modes[0] == 1) {
			raw = ByteCipher.decrypt(raw);
		}
		switch (modes[7]) {
		case 1:
			if (modes[6] == 1) {
				raw = ByteCompressor.decompress(raw);
			}
			break;
		default:
			break;
		}
		return new String(raw);
	}

	@Override
	public void parse() throws ParseException {
		if (data != null && data.length > 0) {
			DataInputStream dis = null;
			try {
				dis = new DataInputStream(new ByteArrayInputStream(data));
				readHeader(dis);
				// Whatever follows the header is treated as the Base64 body. When nothing follows,
				// result stays null.
				byte[] raw = new byte[dis.available()];
				int len = dis.read(raw);
				if (len > 0) {
					result = decodeData(raw);
				}
			} catch (Exception e) {
				Log.e("Log", "dj parse error : " + e.toString());
				// On any failure resultCode is set to DATA_ERROR before the exception is thrown,
				// so callers can still read it.
				resultCode = ResultCode.DATA_ERROR;
				throw new ParseException(e.getMessage());
			} finally {
				try {
					if (dis != null) {
						dis.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public String getResult() {
		return result;
	}
}
