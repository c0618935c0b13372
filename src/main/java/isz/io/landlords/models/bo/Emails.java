package isz.io.landlords.models.bo;

/**
 * 类描述    邮箱
 */
public class Emails {

    /**
     * Gson reads the JSON key "address"; the accessors are named value only.
     */
    private String address;

    /**
     * Returns the "address" value under the name value.
     */
    public String getValue() {
        return address;
    }

    public void setValue(String value) {
        this.address = value;
    }
}
