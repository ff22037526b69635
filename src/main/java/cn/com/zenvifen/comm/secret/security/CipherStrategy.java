package cn.com.zenvifen.comm.secret.security;

import cn.com.zenvifen.comm.secret.util.Base64Utils;

public abstract class CipherStrategy {
     public static final String CHARSET = "UTF-8";

     /**
      * 获得密文
      * @param content 要加密的内容
      * @return 加密后的内容
      */
    public abstract String encrypt(String content);

    /**
     * 解密密文
     * @param encryptContent 密文
     * @return 解密后的内容
     */
    public abstract String decrypt(String encryptContent);

    /**
     * 密文转成byte[]
     * @param encrypt 密文
     * @return byte[]
     */
    protected byte[] decodeConvert(String encrypt){
        return Base64Utils.decode(encrypt);
    }

    /**
     * byte[] 转换成密文string
     * @param bytes bytes
     * @return 密文
     */
    protected String encodeConvert(byte[] bytes){
        return Base64Utils.encode(bytes);
    }
}
