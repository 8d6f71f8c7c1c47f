package com.cyvotia.app150662.stream;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class SkippingInputStream extends FilterInputStream {

	public SkippingInputStream(InputStream in) {
		super(in);
	}

	// Keeps skipping until n bytes are skipped or the wrapped stream skips nothing.
	@Override
	public final long skip(long n) throws IOException {
		long len;
		long skipped = 0L;
		// Returns fewer than n bytes if the wrapped stream stops skipping early; n of zero or less
		// returns 0 without calling it.
		while(skipped < n) {
			len = this.in.skip(n - skipped);
			if(len == 0L) {
				break;
			}
			skipped+=len;
		}
		return skipped;
	}

}
