/*
 * Static DES helpers. Each call builds a SecretKey from the bytes of key through DESKeySpec and a
 * SecretKeyFactory, runs a Cipher in encrypt or decrypt mode over the whole input, and returns the
 * result. Any failure, including a key shorter than eight bytes or ciphertext that fails to
 * decrypt, is printed and turned into a null return, which DESCipherStrategy passes on.
 */
package cn.com.zenvifen.comm.secret.security.util;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加解密工具类
 */
public class DESUtils {

    /**
     * 加密
     * @param bytesContent 要加密的内容
     * @param key 密钥
     * @return 加密后的内容
     */
    public static byte[] encrypt(byte[] bytesContent, String key) {
        try {
            SecureRandom random = new SecureRandom();
            // Only the first eight bytes of the key, taken in the platform default charset, form
            // the DES key; any further bytes are ignored.
            DESKeySpec desKeySpec = new DESKeySpec(key.getBytes());
            //创建一个密匙工厂，然后用它把DESKeySpec转换成SecretKey
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
            // The bare name "DES" leaves mode and padding to the provider's defaults, so
            // encrypting and decrypting sides must use the same defaults.
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, random);
            return cipher.doFinal(bytesContent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 解密
     * @param bytesContent 要解密的内容
     * @param key 密钥
     * @return 解密后的内容
     */
    public static byte[] decrypt(byte[] bytesContent, String key) {
        try {
            // 随机数源
            SecureRandom random = new SecureRandom();
            // 创建一个DESKeySpec对象
            DESKeySpec desKeySpec = new DESKeySpec(key.getBytes());
            // 创建一个密匙工厂
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            // 将DESKeySpec对象转换成SecretKey对象
            SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
            // 用密匙初始化Cipher对象
            Cipher cipher = Cipher.getInstance("DES");
            // Uses the same key derivation as encrypt, so only the same key string recovers the
            // plaintext.
            cipher.init(Cipher.DECRYPT_MODE, secretKey, random);
            // 正式执行解密操作
            return cipher.doFinal(bytesContent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
