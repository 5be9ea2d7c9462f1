/*
 * A buffered InputStream over a ZipSource connection that tracks an absolute position, reads
 * little-endian integers and locates a ZIP central directory. reset reopens the stream and leaves
 * pos equal to limit, so the next read refills the buffer. skip only advances pos; fillBuffer
 * settles any jump past the buffer end by skipping the underlying stream before it reads. Checked
 * errors are rethrown unchecked through sneakyThrow.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

class ZipReader extends InputStream 
{
	private InputStream stream; 
	private byte[] buffer;
	private int pos, limit;
	private int size;
	private int offset;
	private int readCount;
	int entryCount, centralSize;
	
	private final ZipSource source;
	
	
	ZipReader(final ZipSource source, final int bufferSize)
	{
		this.source = source;
		size = bufferSize;
		reset();
	}

	public void close()
	{
		try 
		{
			stream.close();
			stream = null;
		} catch (Throwable e) 
		{
			throw sneakyThrow(e);
		}
	}

	
	
	public void reset()
	{
		if (stream != null) 
		{
			close();
		}
		try 
		{
			stream = ZipSource.connection(source).openInputStream();
		} catch (Throwable e) 
		{
			throw sneakyThrow(e);
		}
		buffer = new byte[size];
		// With pos equal to limit the first read refills; offset of -size keeps position() at 0
		// until then.
		pos = limit = size;
		offset = -size;
	}
	
	public int read()
	{
		try 
		{
			// At end of stream this throws instead of returning -1.
			if (pos >= limit && !fillBuffer())
				throw new IOException("eof or error");
			return buffer[pos++] & 0xff;
		} catch (Throwable e) 
		{
			throw sneakyThrow(e);
		}
	}
	
	public int read(byte[] b) throws IOException 
	{
		return read(b, 0, b.length);
	}
	
	public int read(byte[] b, int off, int len) throws IOException 
	{
		int remainder = len;
		// Copies across buffer refills until len bytes are copied or the stream ends; the result
		// is the count copied, 0 if nothing was left.
		while (remainder > 0 && (pos < limit || fillBuffer()))
		{
			readCount = limit - pos;
			if (remainder < readCount) 
			{
				readCount = remainder;
			}
			System.arraycopy(buffer, pos, b, off, readCount);
			off += readCount;
			remainder -= readCount;
			pos += readCount;
		}		
		return len - remainder;
	}

	
	/**
	 * little-endian
	 * @return uint16
	 */
	int readUnsignedShort()
	{
		// The low byte comes first: 0x34 then 0x12 gives 0x1234.
		return read() | (read() << 8);
	}

	/**
	 * little-endian
	 * @return int32
	 */
	int readInt()
	{
		// A top byte of 0x80 or more makes the result negative.
		return read() | (read() << 8) | (read() << 16) | (read() << 24);
	}

	/**
	 * little-endian
	 * @return int64
	 */
	long readLong()
	{
		return (long) read() | ((long) read() << 8) | ((long) read() << 16) | ((long) read() << 24)
				| ((long) read() << 32) | ((long) read() << 40) | ((long) read() << 48)
				| ((long) read() << 56);
	}
	
	int skip(final int n)
	{
		pos += n;
		return n;
	}
	
	/**
	 * absolute position in the stream
	 * @return
	 */
	int position() 
	{
		return offset + pos;
	}

	/**
	 * Locates the Central Directory at the end of the jar file.
	 * 
	 * @return true if success, or false if not.
	 */
	boolean seekToCentralDirectory() 
	{
		int directoryOffset = 0;
		// rewind if something was read already
		if (position() > 0) 
		{
			reset();
		}
		// Without the local file header signature at offset 0, the method returns false without
		// seeking.
		int length = readInt();
		// local file header signature
		if (length == 67324752) 
		{
			try 
			{
				length = (int) ZipSource.connection(source).fileSize();
			} catch (Throwable e) 
			{
				throw sneakyThrow(e);
			}
			// After the 4 bytes already read, this lands on the 22-byte end record of a file
			// without a comment: a 1000-byte file is read from 978.
			skip(length - 22 - 4);
			length = readInt();
			// end of central directory signature
			if (length == 101010256) 
			{
				// Passes the two disk-number fields and this disk's entry count to reach the total
				// entry count.
				skip(6);
				entryCount = readUnsignedShort();
				centralSize = readInt();
				// An offset of 0 is reported as failure.
				directoryOffset = readInt();
				reset();
				skip(directoryOffset);
			}
		}
		return directoryOffset > 0;
	}

	
	private boolean fillBuffer() throws IOException
	{
		// Skips whatever a skip() moved pos beyond the buffer; when pos equals limit this is 0.
		stream.skip(pos - limit);
		readCount = stream.read(buffer, 0, limit);
		if (readCount > 0)
		{
			if (readCount < limit) 
			{
				limit = readCount;
			}
			// Adding the consumed bytes keeps position() absolute: the first fill of a 4096-byte
			// buffer moves offset from -4096 to 0.
			offset += pos;
			pos = 0;
			return true;
		} 
		else
			return false;
	}

	/** rethrows any throwable without declaring it */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
