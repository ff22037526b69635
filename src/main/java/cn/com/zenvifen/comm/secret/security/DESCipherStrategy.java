/*
 * Encrypts and decrypts strings with DES under the key given at construction: text becomes UTF-8
 * bytes, goes through DESUtils, and is then Base64-encoded by the base class, while decryption
 * runs the same path backwards.
 */
package cn.com.zenvifen.comm.secret.security;

import cn.com.zenvifen.comm.secret.security.util.DESUtils;

import java.io.UnsupportedEncodingException;

public class DESCipherStrategy extends CipherStrategy {

    private String key;

    public DESCipherStrategy(String key) {
        this.key = key;
    }

    @Override
    public String encrypt(String content) {
        byte[] bytes = null;
        try {
            bytes = DESUtils.encrypt(content.getBytes(CHARSET), this.key);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodeConvert(bytes);
    }

    @Override
    public String decrypt(String encryptContent) {
        byte[] bytes = DESUtils.decrypt(decodeConvert(encryptContent), this.key);
        // DESUtils returns null on any failure, such as a wrong key or corrupt ciphertext, and
        // that null is passed on to the caller.
        if (bytes == null) {
            return null;
        }
        String rs = "";
        try {
            rs = new String(bytes, CHARSET);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return rs;
    }
}
