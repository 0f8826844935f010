/*
 * Buffers another Reader in an 8192-char array and supports mark and reset. Unread chars lie
 * between pos and limit; pos one past limit marks a pending line-feed skip, which fill and
 * read(char[]) settle before refilling. markPos is -1 when no mark is held, and a refill into a
 * full buffer drops it. Public methods lock on the source, which is handed to super.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;

public final class ReadAheadReader extends Reader {
	private Reader source;
	private char[] buffer;

	private int pos;
	private int limit;
	private int markPos = -1;

	/**
	 * The byte argument is not used.
	 */
	public ReadAheadReader(final Reader source, final byte ignored) {
		this(source);
	}

	private ReadAheadReader(final Reader source) {
		super(source);
		this.source = source;
		buffer = new char[8192];
	}

	public final void close() throws IOException {
		synchronized (lock) {
			if (source != null)
				source.close();
			source = null;
			buffer = null;
		}
	}

	public final boolean markSupported() {
		return true;
	}

	public final void mark(final int readAheadLimit) throws IOException {
		if (readAheadLimit < 0)
			throw new IllegalArgumentException("Read-ahead limit is negative");
		synchronized (lock) {
			ensureOpen();

			// If the read-ahead does not fit, unread chars move to the front of the buffer. For
			// example, pos 100, limit 8192 and a read-ahead of 9000 give a new 9000-char array
			// holding 8092 chars from index 0.
			if (pos + readAheadLimit > limit) {
				final char[] old = buffer;
				int backNeeded = 0;
				if (pos > limit)
					backNeeded = 1;
				final int newSize = backNeeded + readAheadLimit;
				if (newSize > limit)
					buffer = new char[newSize];

				limit -= pos; // convert to amount of unconsumed data
				if (limit >= 0) {
					System.arraycopy(old, pos, buffer, 0, limit);
					pos = 0;
				}
			}

			// A negative count means a skip is pending; the state becomes empty with pos 1 past
			// limit 0, so the skip survives.
			if (limit < 0) {
				pos = 1;
				markPos = 0;
				limit = 0;
			} else
				markPos = pos;
		}
	}

	public final void reset() throws IOException {
		synchronized (lock) {
			ensureOpen();
			if (markPos < 0)
				throw new IOException("mark never set or invalidated");
			if (limit > 0)
				pos = markPos;
		}
	}

	public final boolean ready() throws IOException {
		synchronized (lock) {
			ensureOpen();
			return pos < limit || source.ready();
		}
	}

	public final int read(final char[] cbuf, int offset, int length) throws IOException {
		if (offset < 0 || offset + length > cbuf.length || length < 0)
			throw new IndexOutOfBoundsException();
		synchronized (lock) {
			ensureOpen();
			int skipLf = 0;
			final int available = limit - pos;
			if (length > available) {
				if (available > 0)
					length = available;
				else {
					if (limit == buffer.length)
						markPos = -1;

					if (pos > limit) {
						skipLf = 1;
						--pos;
					}
					if (markPos < 0) {
						// With no mark and no pending skip, a request at least as large as the
						// buffer reads straight from the source.
						if (length >= buffer.length && skipLf == 0) {
							return source.read(cbuf, offset, length);
						}
						limit = 0;
						pos = 0;
					}

					int charsRead = source.read(buffer, limit, buffer.length - limit);
					if (skipLf != 0 && charsRead > 0 && buffer[limit] == '\n') {
						--charsRead;
						++limit;
					}
					// End of stream, or zero chars from the source, is passed back unchanged.
					if (charsRead < length) {
						if (charsRead <= 0)
							return charsRead;
						length = charsRead;
					}
					limit = limit + charsRead;

				}
			}

			System.arraycopy(buffer, pos, cbuf, offset, length);
			pos = pos + length;
			return length;
		}
	}

	private int fill() throws IOException {
		ensureOpen();

		boolean skipLf = false;
		if (pos > limit) {
			skipLf = true;
			--pos;
		}
		if (markPos >= 0 && limit == buffer.length) {
			markPos = -1;
		}
		if (markPos < 0) {
			limit = 0;
			pos = 0;
		}

		int charsRead;
		if ((charsRead = source.read(buffer, limit, buffer.length - limit)) > 0) {
			limit += charsRead;
		}

		// A line feed right after the pending skip is dropped and the mark moves with it; the
		// return value then counts one less.
		if (skipLf) {
			if (buffer[pos] == '\n') {
				--charsRead;
				if (markPos == pos) {
					++markPos;
				}
				++pos;
			}
		}

		return charsRead;
	}

	public final int read() throws IOException {
		synchronized (lock) {
			ensureOpen();
			return (pos < limit || fill() > 0) ? buffer[pos++] : -1;
		}
	}

	public final long skip(long n) throws IOException {
		synchronized (lock) {
			ensureOpen();
			if (n < 0) {
				throw new IllegalArgumentException("skip value is negative");
			}
			if (n == 0) {
				return 0L;
			}
			// A pending skip is settled by read(), then pos steps back so that char is not lost.
			if (pos > limit) {
				int c = read();
				if (c < 0) {
					return 0L;
				}
				--pos;
			}
			final int avail = limit - pos;
			if (n < avail) {
				pos = (int) (pos + n);
				return n;
			} else {
				pos = limit;
				long remaining = n - avail;
				// Gaps larger than the buffer go to source.skip and drop the mark; smaller ones
				// are consumed through fill.
				if (remaining > buffer.length) {
					markPos = -1;
					remaining -= source.skip(remaining);
				} else {
					long filled;
					for (; remaining > 0 && (filled = fill()) > 0; remaining -= filled) {
						if (filled > remaining)
							filled = (int) remaining;
						pos += (int) filled;
					}
				}
				return n - remaining;
			}
		}
	}

	private void ensureOpen() throws IOException {
		if (source == null)
			throw new IOException("Stream closed");
	}
}
