/*
 * Describes a login account: identifiers, login name and password, full name, phone, tenant,
 * subject short code, and status markers covering validity, initial-password state and password
 * version. Fields are stored exactly as set, with no conversion or checks in this class. UserDto
 * extends it to add role, token and teacher data.
 */
package com.renrenor.api.model;

public class User   {
        /**
         * Protected so that subclasses such as UserDto can reach it directly.
         */
        protected String guuid;
        private String loginId;
        private String password;
        private String fullName;
        private String phoneNum;
        private String bindFlg;
        private String tenantUuid;
        private String delFlg;
        //英文前缀
        private String kemuShort;
        /**
         * Primitive booleans default to false, so a new User reports validFlg and initPwdFlg as
         * false until they are set; the getters use the is prefix that JavaBeans tools expect for
         * boolean properties.
         */
        private boolean validFlg;
        private boolean initPwdFlg;
        /**
         * An Integer wrapper, so unlike the two boolean markers above it is null until set.
         */
        private Integer pwdVersion;

        public  String getGuuid() {
            return guuid;
        }
        public  void setGuuid(String guuid) {
            this.guuid = guuid;
        }
        public  String getLoginId() { return loginId;}
        public  void setLoginId(String loginId) {
            this.loginId = loginId;
        }
        public  String getPassword() {return password;}
        public  void setPassword(String password) {
            this.password = password;
        }
        public  String getFullName() {return fullName;}
        public  void setFullName(String fullName) {
            this.fullName = fullName;
        }
        public  String getPhoneNum() {return phoneNum;}
        public  void setPhoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
        }

        public  String getBindFlg() {
            return bindFlg;
        }
        public  void setBindFlg(String bindFlg) {
            this.bindFlg = bindFlg;
        }
        public  String getTenantUuid() {
            return tenantUuid;
        }
        public  void setTenantUuid(String tenantUuid) {
            this.tenantUuid = tenantUuid;
        }
        public  String getDelFlg() {
            return delFlg;
        }
        public  void setDelFlg(String delFlg) {
            this.delFlg = delFlg;
        }

        public String getKemuShort() {
                return kemuShort;
        }

        public void setKemuShort(String kemuShort) {
                this.kemuShort = kemuShort;
        }

    public boolean isValidFlg() {
        return validFlg;
    }

    public void setValidFlg(boolean validFlg) {
        this.validFlg = validFlg;
    }

    public boolean isInitPwdFlg() {
        return initPwdFlg;
    }

    public void setInitPwdFlg(boolean initPwdFlg) {
        this.initPwdFlg = initPwdFlg;
    }

    public Integer getPwdVersion() {
        return pwdVersion;
    }

    public void setPwdVersion(Integer pwdVersion) {
        this.pwdVersion = pwdVersion;
    }
}
