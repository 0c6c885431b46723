/*
 * Generates 2048-bit RSA key pairs as Base64 strings and decrypts Base64 RSA ciphertext with a
 * stored private key. generateKeyPair and decrypt do the actual work; getRsaKeys and
 * processWithKey only forward to them. decrypt splits the ciphertext into modulus-sized blocks and
 * decrypts each one separately, so it can handle data longer than a single RSA block.
 */
package com.galrania.huhacity.tools;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * RSA 密钥工具：登录/注册时生成密钥对，公钥交给服务器，私钥保存在用户信息中，
 * 用来解密服务器用公钥加密下发的支付信息。
 * 密钥为 Base64（NO_WRAP）编码：公钥 X.509，私钥 PKCS#8；
 * 密文为 Base64 编码的 RSA/ECB/PKCS1Padding 分段密文。
 */
public class KeyHelper {

    private static final String KEY_ALGORITHM = "RSA";
    private static final String CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";
    private static final int KEY_SIZE = 2048;

    /**
     * @return "public" 公钥，"private" 私钥
     */
    public static Map<String, String> generateKeyPair() throws NoSuchAlgorithmException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance(KEY_ALGORITHM);
        generator.initialize(KEY_SIZE);
        KeyPair keyPair = generator.generateKeyPair();
        Map<String, String> keys = new HashMap<String, String>();
        // NO_WRAP keeps each encoded key on one line with no newlines, which matches the NO_WRAP
        // decoding in decrypt.
        keys.put("public", Base64.encodeToString(keyPair.getPublic().getEncoded(), Base64.NO_WRAP));
        keys.put("private", Base64.encodeToString(keyPair.getPrivate().getEncoded(), Base64.NO_WRAP));
        return keys;
    }

    public static Map<String, String> getRsaKeys() throws NoSuchAlgorithmException {
        return generateKeyPair();
    }

    /**
     * 用私钥解密
     *
     * @param data       Base64 编码的密文
     * @param privateKey Base64 编码的私钥
     */
    public static String decrypt(String data, String privateKey) throws Exception {
        byte[] keyBytes = Base64.decode(privateKey, Base64.NO_WRAP);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        RSAPrivateKey key = (RSAPrivateKey) keyFactory.generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, key);

        byte[] encrypted = Base64.decode(data, Base64.NO_WRAP);
        // Block size is the modulus length in bytes, rounded up: a 2048-bit key gives (2048 + 7) /
        // 8 = 256.
        int blockSize = (key.getModulus().bitLength() + 7) / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each chunk is one cipher block. For example, 512 bytes of ciphertext with a 256-byte
        // block run doFinal twice, and the plaintext pieces are appended in order.
        for (int offset = 0; offset < encrypted.length; offset += blockSize) {
            int length = Math.min(blockSize, encrypted.length - offset);
            out.write(cipher.doFinal(encrypted, offset, length));
        }
        // The joined bytes are read as UTF-8, so the plaintext must have been encoded as UTF-8
        // before encryption.
        return new String(out.toByteArray(), "UTF-8");
    }

    public static String processWithKey(String data, String key) throws Exception {
        return decrypt(data, key);
    }
}
