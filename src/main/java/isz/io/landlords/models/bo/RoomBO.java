/*
 * Gson wrapper for one page of the room list. count is read-only and stays 0 when the JSON omits
 * it.
 */
package isz.io.landlords.models.bo;

import isz.io.landlords.models.Room;

import java.util.List;

/**
 * 类描述    房源列表的一页: data 本页房源, count 房源总数
 */
public class RoomBO {

    private List<Room> data;
    private int count;

    public List<Room> getData() {
        return data;
    }

    public void setData(List<Room> data) {
        this.data = data;
    }

    public int getCount() {
        return count;
    }
}
