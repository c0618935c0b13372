/*
 * Request body shared by password login, code login and password change; each call fills only the
 * fields it needs. With Gson's default settings, fields left null are left out of the JSON, so
 * unused fields do not appear.
 */
package isz.io.landlords.models.vo;

import com.google.gson.annotations.SerializedName;

/**
 * 类描述    登录、验证码登录、修改密码的请求参数
 */
public class UserVO {

    //手机号
    private String name;
    private String password;
    /**
     * Serialized under "new_password" and used only for a password change; the other fields use
     * their own names.
     */
    @SerializedName("new_password")
    private String newPassword;
    //用户类型, 如 landlord
    private String flag;
    //短信验证码
    private String code;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
