/*
 * Gson model of the claims read from a login token: the user id in sub, the expiry in exp, and
 * has_password. All three are kept as strings.
 */
package isz.io.landlords.models.vo;

import com.google.gson.annotations.SerializedName;

/**
 * 类描述    token 中的用户信息
 */
public class UserToken {

    //用户 id
    private String sub;
    /**
     * Stored as a string, so any time comparison has to parse it first.
     */
    private String exp;
    @SerializedName("has_password")
    private String hasPassword;

    public String getSub() {
        return sub;
    }

    public String getExp() {
        return exp;
    }

    public String getHasPassword() {
        return hasPassword;
    }
}
