package com.renlara.sdk.other;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.ByteArrayBuffer;

/**
 * The body is built as a header followed by the Base64 form of the optionally compressed and
 * encrypted JSON body.
 */
public class PostRequest extends BaseRequest {

	private String clientId;
	private byte[] body;
	private short version = 4;
	private short type;
	private byte mode;
	private byte[] nonce = new byte[15];
	private byte[] randomHead;

	private int bodyLength;
	private boolean encrypted = true;
	private byte[] encodedBody;

	public PostRequest(short type) {
		this(type, (byte) 1);
	}

	public PostRequest(short type, byte mode) {
		this.type = type;
		this.mode = mode;
		clientId = AppConfig.getInstance().getClientId();
		// The 8-byte random head and the 15-byte nonce are ASCII alphanumerics, so getBytes gives
		// exactly 8 and 15 bytes.
		randomHead = DeviceUtil.randomString(8, true).getBytes();
		nonce = DeviceUtil.randomString(15, true).getBytes();
		initEncryptKey();
	}

	private byte[] encodeData(byte[] raw) throws Exception {
		byte[] result = null;
		if (raw != null) {
			byte[] modes = KeyProvider.getBits(mode);
			// Compression is applied only when bits 7 and 6 of mode are both 1. The order is
			// compress, then encrypt, then Base64. ResponseParser undoes these steps in reverse.
			switch (modes[7]) {
			case 1:
				if (modes[6] == 1) {
					raw = ByteCompressor.compress(raw);
				}
				break;
			default:
				break;
			}
			if (encrypted) {
				raw = ByteCipher.encrypt(raw);
			}
			result = Base64.encode(raw,Base64.NO_WRAP);
		}
		return result;
	}

	private byte[] buildHeader() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			// bodyLength must be taken from encodedBody, so encodeData has to run before this
			// method, as toEntity does.
			bodyLength = encodedBody == null ? 0 : encodedBody.length;
			dos.write(randomHead);
			dos.writeShort(version);
			dos.writeShort(type);
			dos.writeByte(mode);
			dos.writeInt(bodyLength);
			// clientId has no length prefix, so the reader must already know its length. A null
			// clientId throws here.
			dos.write(clientId.getBytes());
			dos.write(nonce);
			dos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				dos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return baos.toByteArray();
	}

	private void initEncryptKey() {
		switch (mode) {
		case 1:
			// Any int % 1 is 0, so j is always 1.
			int j = new Random().nextInt(100) % 1 + 1;
			mode = KeyProvider.setBit(mode, j, (byte) 1);
			break;
		default:
			break;
		}
		if (encrypted) {
			// The encryption flag is bit 7 of mode. It must be set before buildHeader writes mode.
			mode = KeyProvider.setBit(mode, 7, (byte) 1);
		}
	}

	@Override
	public HttpEntity toEntity() {
		byte[] result = null;
		try {
			encodedBody = encodeData(body);
			byte[] header = buildHeader();
			int length = header == null ? 0 : header.length;
			length = encodedBody == null ? length
					: length + encodedBody.length;
			ByteArrayBuffer b = new ByteArrayBuffer(length);
			b.append(header, 0, header.length);
			if (encodedBody != null) {
				b.append(encodedBody, 0, encodedBody.length);
			}
			result = b.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns null when encoding or building the body failed.
		return result != null ? new ByteArrayEntity(result) : null;
	}

	/**
	 * 组体
	 * 
	 * @param params
	 */
	public void fillBody(Context ctx,RequestParams params) {
		if (params != null) {
			try {
				if (ctx != null ){
					params.fill(ctx);
				}
				String json = RequestEncoder.encode(params);
				// When the JSON is null or empty, body stays unchanged. It may therefore still be
				// null, and then no body bytes are sent.
				if (json != null && json.length() > 0) {
					body = json.getBytes();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
}
