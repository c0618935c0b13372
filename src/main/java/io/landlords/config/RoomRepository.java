package io.landlords.config;

import android.content.Context;

import isz.io.landlords.activity.AddHouseResourceActivity;
import isz.io.landlords.models.Room;
import isz.io.landlords.models.bo.RoomBO;
import isz.io.landlords.models.bo.RoomConfiguration;
import isz.io.landlords.models.vo.Houses;
import isz.io.landlords.service.RetrofitService;
import isz.io.landlords.service.interfaces.HorseAPIService;

import java.util.List;
import java.util.Map;

/**
 * 房源的单例仓库, UserManager 的房源版: each call starts a request and hands the result to a
 * callback class, which caches it here and reports back through listeners looked up by name in
 * ListenerRegistry. A failure carries the error text in values[0] and, where screens read it, the
 * HTTP code in values[1].
 */
public class RoomRepository {
    /**
     * Created eagerly, so getInstance() needs no locking.
     */
    private static RoomRepository instance = new RoomRepository();
    private RoomConfiguration roomConfiguration;
    private RoomBO mainRoomData;
    private List<Houses> houses;
    private Room room;
    /**
     * The application context of the last call that was given one; getHousesData is given none.
     */
    private Context context;

    // 限制产生多个对象
    private RoomRepository() {
    }
    // 通过该方法获得实例对象
    public static RoomRepository getInstance() {
        return instance;
    }

    private HorseAPIService apiService(Context context) {
        // Keeping the application context rather than the activity stops the singleton from
        // holding a finished screen; getHousesData reuses it.
        this.context = context.getApplicationContext();
        // A new service object is created for every call.
        return RetrofitService.getInstance().getRetrofit(true, true, context).create(HorseAPIService.class);
    }

    /**
     * The editor and the wizard name no listener: the wizard passes its activity but listens in
     * its photo fragment.
     */
    private String roomListenerName(Context context) {
        // The wizard passes its activity, but the result must reach its photo fragment.
        if (context instanceof AddHouseResourceActivity) {
            return "AddHouseResourcePhotoFragment";
        }
        return "OptimsetRoomActivity";
    }

    /**
     * 获取房屋配置, reported to "MainActivity".
     */
    public void loadRoomConfiguration(Context context) {
        apiService(context).getRoomConfiguration().enqueue(new RoomConfigCallback(this, context));
    }

    public RoomConfiguration getRoomConfiguration() {
        return roomConfiguration;
    }

    void setRoomConfiguration(RoomConfiguration roomConfiguration) {
        this.roomConfiguration = roomConfiguration;
    }

    /**
     * 房源列表的一页; messageType comes back in values[0] of "type_roomData_succeed".
     */
    public void loadAllRoomList(Map<String, Object> params, String listenerName, String messageType, String status, Context context) {
        // The result goes to listenerName with messageType echoed in values[0].
        apiService(context).getAllRoomList(params).enqueue(new RoomListCallback(this, listenerName, messageType, context));
    }

    public RoomBO getMainRoomData() {
        return mainRoomData;
    }

    void setMainRoomData(RoomBO mainRoomData) {
        this.mainRoomData = mainRoomData;
    }

    /**
     * 批量改变房源状态, roomIds joined with ",".
     */
    public void changeState(String listenerName, String roomIds, String status, Context context) {
        apiService(context).changeState(roomIds, status).enqueue(new RoomChangeCallback(this, listenerName, "修改成功", context));
    }

    /**
     * 批量删除房源. The main screen passes itself as the listener; it is also the Context.
     */
    public void deletedRooms(String listenerName, String roomIds, MessageListener listener) {
        // Throws ClassCastException when the listener is not a Context.
        Context context = (Context) listener;
        // The same endpoint as deleteRoom, given several ids joined with ",".
        apiService(context).deleteHouseResource(roomIds).enqueue(new RoomChangeCallback(this, listenerName, "删除成功", context));
    }

    /**
     * 删除一个房源 (详情页).
     */
    public void deleteRoom(String listenerName, String roomId, Context context) {
        apiService(context).deleteHouseResource(roomId).enqueue(new RoomChangeCallback(this, listenerName, "删除成功", context));
    }

    /**
     * 楼盘列表, reported to "NewSearchActivity" (the only screen that asks).
     */
    public void getHousesData(Map<String, Object> params) {
        // Relies on the context kept by an earlier call; on a fresh instance context is null and
        // apiService throws NullPointerException.
        apiService(context).getHousesList(params).enqueue(new HousesCallback(this, context));
    }

    public List<Houses> getHouses() {
        return houses;
    }

    void setHouses(List<Houses> houses) {
        this.houses = houses;
    }

    /**
     * 房屋详情; the room is kept for getRoom().
     */
    public void loadRoom(String listenerName, String roomId, Context context) {
        apiService(context).getOnlyRoom(roomId).enqueue(new RoomCallback(this, listenerName, context));
    }

    public Room getRoom() {
        return room;
    }

    void setRoom(Room room) {
        this.room = room;
    }

    /**
     * 获取七牛 token.
     */
    public void loadQiniuToken(Context context) {
        // Reported to the name picked by roomListenerName, not one the caller chooses.
        apiService(context).getQiniuToken().enqueue(new QiniuTokenCallback(this, roomListenerName(context), context));
    }

    /**
     * 房屋入库 (POST rooms).
     */
    public void submitRoom(Room room, Context context) {
        // The diamond takes its type from the call: ResponseBody for the POST, Void for the PUT.
        apiService(context).submitHouseResource(room).enqueue(new RoomSaveCallback<>(this, roomListenerName(context), context));
    }

    /**
     * 房屋信息编辑 (PUT rooms).
     */
    public void redactRoom(Room room, Context context) {
        apiService(context).redactHouseResource(room).enqueue(new RoomSaveCallback<>(this, roomListenerName(context), context));
    }
}
