/*
 * Read-only Gson model of one field-level error inside ErrorModel, giving the field name, a code
 * and a readable message.
 */
package isz.io.landlords.models;

/**
 * 类描述    单个字段的错误
 */
public class Errors {

    private String field;
    private String code;
    private String message;

    public String getField() {
        return field;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
