/*
 * Read-only Gson model of an error body from the server: one overall message plus a list of
 * per-field Errors.
 */
package isz.io.landlords.models;

import java.util.List;

/**
 * 类描述    服务器返回的错误信息
 */
public class ErrorModel {

    private String message;
    private List<Errors> errors;

    public String getMessage() {
        return message;
    }

    public List<Errors> getErrors() {
        return errors;
    }
}
