/*
 * Gzip decompression helpers. gunzipBytes feeds a byte array through decompressStream and collects
 * the output in memory, and hexToBytes turns a hex string into raw bytes.
 */
package com.galrania.huhacity.tools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

public abstract class GzipUtils
{
    public static byte[] gunzipBytes(byte[] bytes) throws Exception
    {
        ByteArrayInputStream byteInputStream = new ByteArrayInputStream(
                bytes);

        ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
        decompressStream(byteInputStream, byteOutputStream);

        // The result is taken before the streams are closed; a ByteArrayOutputStream keeps its
        // bytes either way.
        byte[] result = byteOutputStream.toByteArray();

        byteOutputStream.flush();
        byteOutputStream.close();
        byteInputStream.close();

        return result;
    }

    public static void decompressStream(InputStream is, OutputStream os) throws Exception
    {
        GZIPInputStream gis = new GZIPInputStream(is);
        byte[] tmp = new byte[1024];
        int len = -1;
        // Each pass reads up to 1024 bytes and writes only the count actually read, until the gzip
        // stream returns -1 at its end.
        while ((len = gis.read(tmp, 0, tmp.length)) != -1)
        {
            os.write(tmp, 0, len);
        }
        // Closing the gzip stream also closes the given input; the output stream is left open for
        // the caller.
        gis.close();
    }

    public static byte[] hexToBytes(String s)
    {
        // Two hex digits make one byte, and an odd last digit is ignored. Example: "0aff" gives
        // 0x0a and 0xff, stored as -1 in a signed byte. Non-hex text makes parseInt throw
        // NumberFormatException.
        byte[] bytes = new byte[s.length() / 2];

        for (int i = 0; i < bytes.length; ++i)
        {
            bytes[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }

        return bytes;
    }
}
