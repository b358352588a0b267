/*
 * Compresses text or raw bytes with the zlib deflate format into a new byte array. compressString
 * encodes the text with the named charset and passes the bytes to compressBytes. compressBytes
 * drains the deflater in 8192-byte chunks into an in-memory stream. Null or empty input yields
 * null. The static compressedLength is shared by all callers and is reset by each non-empty
 * compression.
 */
package u.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;

public class Compressor {
	// Number of compressed bytes produced by the last call to compressBytes
	public static int compressedLength = 0;

	public static byte[] compressString(String content, String encoding)
			throws IOException {
		// Null or empty content returns null before any encoding. An unknown encoding name raises
		// an exception from getBytes.
		if (StringHelper.isEmpty(content)) {
			return null;
		}
		byte[] bytes = content.getBytes(encoding);
		return compressBytes(bytes);
	}

	public static byte[] compressBytes(byte[] bytes) throws IOException {
		byte[] buffer = null;
		if ((bytes != null) && (bytes.length > 0)) {
			Deflater compressor = new Deflater();

			compressor.setInput(bytes);
			compressor.finish();

			byte[] bytesOutput = new byte[8192];
			ByteArrayOutputStream outputStream = null;
			// Reset here so the total counts only this call's output.
			compressedLength = 0;
			try {
				outputStream = new ByteArrayOutputStream();
				// finish() was called, so the loop ends once all output is emitted. For example,
				// 20000 compressed bytes take three passes of 8192, 8192 and 3616.
				while (!compressor.finished()) {
					int count = compressor.deflate(bytesOutput);
					compressedLength += count;
					outputStream.write(bytesOutput, 0, count);
				}

				// end() frees the deflater's native memory.
				compressor.end();
			} finally {
				if (outputStream != null)
					outputStream.close();
			}
			buffer = outputStream.toByteArray();
		}
		return buffer;
	}
}
