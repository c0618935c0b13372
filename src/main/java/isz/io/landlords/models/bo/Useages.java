/*
 * Maps JSON keys "0", "1" and "2" onto fields; "0" parses as int, the others as strings.
 */
package isz.io.landlords.models.bo;

import com.google.gson.annotations.SerializedName;

/**
 * 类描述    房屋用途的key-value
 */
public class Useages {

    @SerializedName("0")
    private int zero;
    @SerializedName("1")
    private String one;
    @SerializedName("2")
    private String two;
}
