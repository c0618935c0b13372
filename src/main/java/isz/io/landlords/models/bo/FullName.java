/*
 * Gson model of a contact's name. It holds only the given name, read from the JSON key
 * "given_name".
 */
package isz.io.landlords.models.bo;

import com.google.gson.annotations.SerializedName;

/**
 * 类描述    姓名
 */
public class FullName {

    @SerializedName("given_name")
    private String givenName;

    public String getGivenName() {
        return givenName;
    }

    public void setGivenName(String givenName) {
        this.givenName = givenName;
    }
}
