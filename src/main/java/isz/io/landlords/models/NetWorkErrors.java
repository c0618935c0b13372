/*
 * Holds an error code and message as a plain mutable bean; both are boxed and stay null until set.
 */
package isz.io.landlords.models;

/**
 * 类描述    网络故障
 */
public class NetWorkErrors {

    private Integer Code;
    private String Message;

    public Integer getCode() {
        return Code;
    }

    public void setCode(Integer Code) {
        this.Code = Code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }
}
