/*
 * Gson model of one charge on a room: an int type key and a double amount. Room uses it for the
 * lease, management, maintenance, parking and air-conditioning fees.
 */
package isz.io.landlords.models.bo;

/**
 * 类描述    费用: 类型 (RoomConfiguration.fee_types 的键) 与金额
 */
public class Fee {

    private int type;
    private double fee;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }
}
