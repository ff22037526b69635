/*
 * Encrypts and decrypts with RSA under the one public key set by initPublicKey, which must be
 * called before encrypt or decrypt. Each call builds its own Cipher, so no cipher state is shared
 * between calls or threads.
 */
package cn.com.zenvifen.comm.secret.security;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with the server's public key (Base64 of an X.509 key): encrypt for the server, decrypt what
 * the server encrypted with its private key. Failures give "".
 */
public class RSACipherStrategy extends CipherStrategy {
    /**
     * PKCS#1 v1.5 padding caps the plaintext at the key size in bytes minus 11, for example 245
     * bytes for a 2048-bit key. Longer content makes doFinal throw, and encrypt then returns "".
     */
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    private PublicKey publicKey;

    public void initPublicKey(String publicKeyContent) {
        try {
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(decodeConvert(publicKeyContent));
            // If parsing fails, publicKey keeps its earlier value, which is null on first use.
            // Later calls then fail in cipher.init and return "".
            publicKey = KeyFactory.getInstance("RSA").generatePublic(keySpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String encrypt(String content) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return encodeConvert(cipher.doFinal(content.getBytes(CHARSET)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String decrypt(String encryptContent) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, publicKey);
            return new String(cipher.doFinal(decodeConvert(encryptContent)), CHARSET);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
