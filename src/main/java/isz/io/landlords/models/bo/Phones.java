/*
 * Wraps one phone number string; Gson maps it by the field name "number", not by the accessor
 * name.
 */
package isz.io.landlords.models.bo;

/**
 * 类描述    联系方式
 */
public class Phones {

    private String number;

    public String getValue() {
        return number;
    }

    public void setValue(String value) {
        this.number = value;
    }
}
