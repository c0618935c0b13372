/*
 * Read-only Gson model of one house entry with its id, name and address, as listed in HousesBO.
 */
package isz.io.landlords.models.vo;

/**
 * 类描述    楼盘
 */
public class Houses {

    private Integer id;
    private String name;
    private String address;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
