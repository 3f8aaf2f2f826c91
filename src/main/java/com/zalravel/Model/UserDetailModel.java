package com.zalravel.Model;

/**
 * Response of user/detail. Data alone is the response of user/updateRef.
 */
public class UserDetailModel {
    Data data;

    public Data getData() {
        return data;
    }

    /**
     * expire_date is "yyyy-MM-dd HH:mm:ss", or null for a free user.
     */
    public static class Data {
        int id;
        String fullname;
        String username;
        String email;
        String profile_pic;
        String codeRef;
        String expire_date;
        int share;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getFullname() {
            return fullname;
        }

        public void setFullname(String fullname) {
            this.fullname = fullname;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getProfile_pic() {
            return profile_pic;
        }

        public void setProfile_pic(String profile_pic) {
            this.profile_pic = profile_pic;
        }

        public String getCodeRef() {
            return codeRef;
        }

        public void setCodeRef(String codeRef) {
            this.codeRef = codeRef;
        }

        public String getExpire_date() {
            return expire_date;
        }

        public void setExpire_date(String expire_date) {
            this.expire_date = expire_date;
        }

        public int getShare() {
            return share;
        }
    }
}
