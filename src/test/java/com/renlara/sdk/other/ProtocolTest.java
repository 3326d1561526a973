package com.renlara.sdk.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The id has 11 characters, matching the 11 bytes roundTrip reads for it.
		AppConfig.getInstance().setClientId("client-0001");
	}

	private void grantDeviceState() {
		// collectDeviceInfo throws without READ_PHONE_STATE, as a later test shows.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_NETWORK_STATE);
		// collectDeviceInfo stops filling at a missing setting, and the test device has none
		Settings.Secure.putInt(app.getContentResolver(),
				Settings.Secure.INSTALL_NON_MARKET_APPS, 1);
	}

	/** Sends a request and reads its body back as a response carrying the request's mode. */
	private JSONObject roundTrip(PostRequest request, int expectedMode) throws Exception {
		request.fillBody(app, new RequestParams());
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(
				EntityUtils.toByteArray(request.toEntity())));
		// Request layout: 8 alphanumeric bytes, short 4, short 7, mode byte, int body length,
		// 11-byte client id, 15 more bytes, then the body; 43 bytes precede the body.
		byte[] head = new byte[8];
		in.readFully(head);
		assertTrue(new String(head).matches("[0-9a-zA-Z]{8}"));
		assertEquals(4, in.readShort());
		assertEquals(7, in.readShort());
		byte mode = in.readByte();
		// The mode is echoed as the response's key byte so the parser undoes exactly what the
		// request applied; a requested 0x41 goes out as 0xC1, with bit 0x80 added.
		assertEquals((byte) expectedMode, mode);
		byte[] body = new byte[in.readInt()];
		byte[] clientAndNonce = new byte[11 + 15];
		in.readFully(clientAndNonce);
		assertEquals("client-0001", new String(clientAndNonce, 0, 11));
		in.readFully(body);
		// Nothing may follow the body.
		assertEquals(0, in.available());

		ResponseParser parser = new ResponseParser();
		parser.setData(response(mode, 0, body));
		parser.parse();
		assertEquals(ResultCode.SUCCESS, parser.resultCode);
		return new JSONObject(parser.getResult());
	}

	/**
	 * Response layout: "HEAD", short body length, key byte, int result code, int 1234567, 17 zero
	 * bytes, body; 32 bytes precede the body.
	 */
	private static byte[] response(byte keyIndex, int code, byte[] body) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(baos);
		out.write("HEAD".getBytes());
		out.writeShort(body.length);
		out.writeByte(keyIndex);
		out.writeInt(code);
		out.writeInt(1234567);
		out.write(new byte[17]);
		out.write(body);
		return baos.toByteArray();
	}

	@Test
	public void requestCarriesEncryptedDeviceJsonThatResponseParserReadsBack() throws Exception {
		grantDeviceState();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setNetworkOperatorName("TestNet");

		// Without an explicit mode the request goes out as 0x83.
		JSONObject json = roundTrip(new PostRequest((short) 7), 0x83);

		assertEquals("TestNet", json.getString("networkOperatorName"));
		assertEquals(35, json.getInt("sdkVersion"));
		// Without a location permission a location object is still sent, with latitude 0.
		assertEquals(0.0, json.getJSONObject("location").getDouble("latitude"), 0);
		// Exactly one JSON key per public DeviceInfo field.
		assertEquals(DeviceInfo.class.getFields().length, json.length());
	}

	@Test
	public void compressingModeIsUndoneByResponseParser() throws Exception {
		grantDeviceState();
		JSONObject json = roundTrip(new PostRequest((short) 7, (byte) 0x41), 0xC1);
		assertEquals(android.os.Build.MANUFACTURER, json.getString("manufacturer"));
	}

	@Test
	public void collectDeviceInfoReadsLastKnownLocationWithFinePermission() {
		grantDeviceState();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9);
		fix.setLongitude(116.4);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

		DeviceInfo info = DeviceUtil.collectDeviceInfo(app);

		assertEquals(39.9, info.location.latitude, 0);
		assertEquals(116.4, info.location.longitude, 0);
	}

	@Test
	public void collectDeviceInfoThrowsWithoutPhoneStatePermission() {
		shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
		try {
			DeviceUtil.collectDeviceInfo(app);
			fail();
		} catch (RuntimeException e) {
			// The message ends with the name of the missing permission.
			assertTrue(e.getMessage().endsWith(Manifest.permission.READ_PHONE_STATE));
		}
	}

	@Test
	public void undecodableResponseEndsInDataError() throws Exception {
		ResponseParser parser = new ResponseParser();
		// Key byte 1 with a body that is not Base64 must end in DATA_ERROR and leave no result.
		parser.setData(response((byte) 1, 0, "not base64!".getBytes()));
		try {
			parser.parse();
			fail();
		} catch (ParseException e) {
			assertEquals(ResultCode.DATA_ERROR, parser.resultCode);
			assertNull(parser.getResult());
		}
	}

	@Test
	public void randomStringIsCappedAtSixtyTwoDistinctCharactersOnlyWithoutRepeats() {
		// Distinct characters run out at 62, so asking for 100 without repeats gives 62; with
		// repeats allowed the full length comes back.
		String s = DeviceUtil.randomString(100, false);
		Set<Character> seen = new HashSet<Character>();
		for (char c : s.toCharArray()) {
			seen.add(c);
		}
		assertEquals(62, s.length());
		assertEquals(62, seen.size());
		assertEquals(100, DeviceUtil.randomString(100, true).length());
	}

	@Test
	public void formatBytesStringGivesEmptyForNonNumber() {
		assertEquals("", SizeUtil.formatBytesString("12kb"));
		// 1572864 = 1.5 × 1048576 bytes, shown with two decimals and "M".
		assertEquals("1.50M", SizeUtil.formatBytesString("1572864"));
	}
}
