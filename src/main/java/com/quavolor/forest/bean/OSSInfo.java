/*
 * Holds a url String and a nested CredentialsBean of four Strings: AccessKeySecret, AccessKeyId,
 * Expiration and SecurityToken. The field names keep their capital first letters, so a mapper that
 * binds by field name, such as Gson, expects keys spelled exactly that way.
 */
package com.quavolor.forest.bean;

public class OSSInfo {

    private String url;
    private CredentialsBean Credentials;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public CredentialsBean getCredentials() {
        return Credentials;
    }

    public void setCredentials(CredentialsBean Credentials) {
        this.Credentials = Credentials;
    }

    public static class CredentialsBean {

        private String AccessKeySecret;
        private String AccessKeyId;
        /**
         * Expiration is a plain String that nothing here parses or checks, so any expiry handling
         * must happen where the bean is read.
         */
        private String Expiration;
        private String SecurityToken;

        public String getAccessKeySecret() {
            return AccessKeySecret;
        }

        public void setAccessKeySecret(String AccessKeySecret) {
            this.AccessKeySecret = AccessKeySecret;
        }

        public String getAccessKeyId() {
            return AccessKeyId;
        }

        public void setAccessKeyId(String AccessKeyId) {
            this.AccessKeyId = AccessKeyId;
        }

        public String getExpiration() {
            return Expiration;
        }

        public void setExpiration(String Expiration) {
            this.Expiration = Expiration;
        }

        public String getSecurityToken() {
            return SecurityToken;
        }

        public void setSecurityToken(String SecurityToken) {
            this.SecurityToken = SecurityToken;
        }
    }
}
