package com.renbenix.obtenix.api.bean;

/**
 * Body of /app/user/update (sent under the "userinfo" key): the user's id and the fields to
 * change. Snake_case names are kept as the server reads them.
 */
public class UserUpdateForAppParam {
    long id;
    String user_photo;
    String user_name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUser_photo() {
        return user_photo;
    }

    public void setUser_photo(String user_photo) {
        this.user_photo = user_photo;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
