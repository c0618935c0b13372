/*
 * Wrapper for a house-list response whose JSON object carries the Houses entries under "data".
 */
package isz.io.landlords.models.bo;

import isz.io.landlords.models.vo.Houses;

import java.util.List;

/**
 * 类描述    楼盘列表的容器
 */
public class HousesBO {

    private List<Houses> data;

    public List<Houses> getData() {
        return data;
    }

    public void setData(List<Houses> data) {
        this.data = data;
    }
}
