package app.draw;

import java.io.IOException;
import java.io.InputStream;

/**
 * The <code>CountingInputStream</code> class wraps an existing
 * <code>InputStream</code> object and maintains the current
 * position within the stream. It is used to implement the
 * <code>getPosition</code> method required of the
 * <code>BaseInputStream</code> class from which it inherits.
 * 
 */
public class CountingInputStream extends BaseInputStream {
	/**
	 * position counts bytes consumed through this wrapper. A mark of -1 means mark() has not been
	 * called.
	 */
	private InputStream stream;
	long position = 0;
	long mark = -1;

	/**
	 * Create a new <code>CountingInputStream</code> object
	 * @param stream The stream to wrap.
	 */
	public CountingInputStream(InputStream stream) {
		this.stream = stream;
	}

	/**
	 * 次の 1 バイトのデータを読み込みます。
	 * @return
	 */
	@Override
	public final int read() {
		try {
			int ch;
			// End of stream returns -1 without advancing position.
			if ((ch = this.stream.read()) != -1) {
				this.position++;
			}
			return(ch);
		} catch (IOException e) {
			// The IOException propagates unchecked, since read() here declares none.
			throw sneakyThrow(e);
		}
	}

	/**
	 * バッファ b 内のオフセット off でデータを読み込み、
	 * 長さ len のバイト配列に格納します。
	 * @param b
	 * @param offset
	 * @param length
	 * @return 読み込んだバイト数
	 */
	@Override
	public final int read(byte b[], int offset, int length) {
		try {
			int n;
			// position adds the count actually read, which may be less than length. A length of 0
			// adds nothing.
			if ((n = this.stream.read(b, offset, length)) != -1) {
				this.position += n;
			}
			return(n);
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * 指定された長さのバイトをスキップします
	 * @param n
	 * @return the skip
	 * @throws IOException
	 */
	@Override
	public final long skip(long n) throws IOException {
		// The count actually skipped is added, which may be less than n.
		n = this.stream.skip(n);
		this.position += n;
		return(n);
	}

	/**
	 * 現在読み込みが可能なバイト数を取得します。
	 * @see java.io.InputStream#available()
	 * @return
	 * @throws java.io.IOException
	 */
	@Override
	public final int available() throws IOException {
		return this.stream.available();
	}

	/**
	 * この入力ストリームと、このストリームに関連づけられたすべてのシステム資源を閉じます。
	 * @see java.io.InputStream#close()
	 * @throws java.io.IOException
	 */
	@Override
	public final void close() throws IOException {
		this.stream.close();
	}

	/**
	 * この入力ストリームの現在位置をマークします。
	 * @param readLimit
	 */
	@Override
	public final synchronized void mark(int readLimit) {
		// The position is saved alongside the wrapped stream's mark so reset() can restore the
		// count.
		this.mark = this.position;
		this.stream.mark(readLimit);
	}

	/**
	 * reset(): 以前にマークした時点までストリームをリセットします
	 * @throws java.io.IOException
	 * @see java.io.InputStream#reset()
	 */
	@Override
	public final synchronized void reset() throws IOException {
		// Without a prior mark the count is kept, but the wrapped reset() is still called.
		if (this.mark != -1) {
			this.position = this.mark;
		}
		this.stream.reset();
	}

	/**
	 * このストリームがマークおよびリセットするメソッドをサポートするかどうかを返します。
	 * @see java.io.InputStream#markSupported()
	 * @return
	 */
	@Override
	public boolean markSupported() {
		return this.stream.markSupported();
	}

	/**
	 * The CountingInputStream class returns false from this <code>isDone()</code>
	 * method.
	 * @return false
	 */
	@Override
	public final boolean isDone() {
		// Never reports completion. Callers detect the end through -1 from read().
		return(false);
	}

	/**
	 * Return The current position within the stream.
	 * @return
	 */
	@Override
	public final long getPosition() {
		return(this.position);
	}

	/**
	 * Set the current position within the stream.
	 * @param newpos
	 */
	@Override
	public final void seekTo(long newpos) {
		try {
			// Seeking only moves forward, so a newpos at or behind position does nothing. The loop
			// repeats because skip() may skip fewer bytes than asked, and it ends once position
			// reaches newpos or the stream ends, where skip() returns 0 and read() -1.
			while (newpos - this.position > 0) {
				long n = this.stream.skip(newpos - this.position);
				if (n == 0 && this.stream.read() == -1) {
					break;
				}
				this.position += (n == 0) ? 1 : n;
			}
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
