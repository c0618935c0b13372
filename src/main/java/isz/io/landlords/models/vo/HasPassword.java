/*
 * Receives the login and auth/user responses through Gson; flag and has_password are both strings
 * matched by field name, so the JSON must use exactly those keys.
 */
package isz.io.landlords.models.vo;

/**
 * 类描述    是否设置密码
 */
public class HasPassword {

    //has_password 表示是否设置了密码
    private String flag;
    private String has_password;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getHas_password() {
        return has_password;
    }

    public void setHas_password(String has_password) {
        this.has_password = has_password;
    }
}
