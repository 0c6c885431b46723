// The server side of the stand-in for SFSECCoder's native library (stubs/native/sfsec_coder.c): the same rule.
// Each UTF-8 byte of the text is XORed with the key's bytes in turn and written as two hex digits. The app sends
// such fields as "value|key" (AppHelper.encryptText) and decodes "value|key" fields that the server sends.
package server;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

public final class Coder {
    private static final SecureRandom RANDOM = new SecureRandom();

    private Coder() {
    }

    public static String encrypt(String text, String key) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            int b = (bytes[i] ^ (k.length == 0 ? 0 : k[i % k.length])) & 0xff;
            out.append(Character.forDigit(b >> 4, 16)).append(Character.forDigit(b & 15, 16));
        }
        return out.toString();
    }

    public static String decode(String cipher, String key) {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[cipher.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int b = Integer.parseInt(cipher.substring(i * 2, i * 2 + 2), 16);
            out[i] = (byte) (b ^ (k.length == 0 ? 0 : k[i % k.length]));
        }
        return new String(out, StandardCharsets.UTF_8);
    }

    /** A field the app sent as "value|key" (the key may be empty), decoded; any other value as it is. */
    public static String open(String field) {
        int bar = field.lastIndexOf('|');
        if (bar <= 0 || !field.substring(0, bar).matches("([0-9a-fA-F]{2})+")) {
            return field;
        }
        return decode(field.substring(0, bar), field.substring(bar + 1));
    }

    /** A value to send to the app, encoded with a fresh key, as "value|key"; empty stays empty. */
    public static String seal(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        String key = Long.toHexString(RANDOM.nextLong() | 1L << 60);
        return encrypt(text, key) + "|" + key;
    }
}
