package com.cyvotia.app150662.util;

/**
 * Base64 in the standard alphabet without line breaks, so encoded text stays on one line and holds
 * none of the ':', ',' or '|' separators the cache files use. Decoding skips line breaks, since
 * FilePersistable reads its lines with their "\n". Strings use the platform charset, as their
 * callers' getBytes() does.
 */
public final class Base64 {

	public static final byte[] encode(byte[] data) {
		return java.util.Base64.getEncoder().encode(data);
	}

	public static final String encodeToString(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	public static final String decode(String text) {
		return new String(decodeToBytes(text));
	}

	public static final byte[] decodeToBytes(String text) {
		return java.util.Base64.getMimeDecoder().decode(text);
	}
}
