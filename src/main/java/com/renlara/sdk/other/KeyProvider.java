package com.renlara.sdk.other;

/**
 * 模式字节的位操作：第 i 位即 1 << i
 */
class KeyProvider {

	/**
	 * Entry i is bit i of b, 0 or 1.
	 */
	static byte[] getBits(byte b) {
		byte[] bits = new byte[8];
		for (int i = 0; i < bits.length; i++) {
			bits[i] = (byte) ((b >> i) & 1);
		}
		return bits;
	}

	/**
	 * Returns b with bit index set to value (0 or 1).
	 */
	static byte setBit(byte b, int index, byte value) {
		int mask = 1 << index;
		return (byte) (value == 1 ? b | mask : b & ~mask);
	}
}
