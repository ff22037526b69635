/*
 * Holds a user profile from the server, with contact details, linked social accounts, lock
 * settings, a password field and a token. DataBean is Serializable, so the whole profile, password
 * and token included, can be serialized and handed on. No field has a setter.
 */
package cn.com.zenvifen.httpclient.network.model;

import java.io.Serializable;

public class GetUserInfoResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Every field, including password and token, becomes part of the serialized form.
     */
    public static class DataBean implements Serializable {
        /**
         * A primitive long, so it reads as 0 when absent.
         */
        private long deleteTime;
        private String email;
        /**
         * The two link flags are ints rather than booleans, and each pairs with its own icon and
         * nickname strings.
         */
        private int facebookFlag;
        private String facebookIcon;
        private String facebookNickname;
        private int googleFlag;
        private String googleIcon;
        private String googleNickname;
        private String icon;
        private int id;
        private String lockCode;
        /**
         * Kept beside lockCode as an int code; its values are not interpreted here.
         */
        private int lockType;
        private String mobile;
        private String nickName;
        private String password;
        private int status;
        /**
         * Returned as stored, with nothing here checking or refreshing it.
         */
        private String token;

        public long getDeleteTime() {
            return deleteTime;
        }

        public String getEmail() {
            return email;
        }

        public int getFacebookFlag() {
            return facebookFlag;
        }

        public String getFacebookIcon() {
            return facebookIcon;
        }

        public String getFacebookNickname() {
            return facebookNickname;
        }

        public int getGoogleFlag() {
            return googleFlag;
        }

        public String getGoogleIcon() {
            return googleIcon;
        }

        public String getGoogleNickname() {
            return googleNickname;
        }

        public String getIcon() {
            return icon;
        }

        public int getId() {
            return id;
        }

        public String getLockCode() {
            return lockCode;
        }

        public int getLockType() {
            return lockType;
        }

        public String getMobile() {
            return mobile;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPassword() {
            return password;
        }

        public int getStatus() {
            return status;
        }

        public String getToken() {
            return token;
        }
    }
}
