package isz.io.landlords.service.interfaces;

import okhttp3.ResponseBody;

import isz.io.landlords.models.Room;
import isz.io.landlords.models.Version;
import isz.io.landlords.models.bo.RoomBO;
import isz.io.landlords.models.bo.RoomConfiguration;
import isz.io.landlords.models.bo.UpgradeBO;
import isz.io.landlords.models.vo.HasPassword;
import isz.io.landlords.models.vo.Houses;
import isz.io.landlords.models.vo.UserVO;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * 类描述
 * Retrofit 接口定义
 */
public interface HorseAPIService {

    /**
     * 手机号验证
     */
    @POST("auth/check_user")
    Call<String> idAuthentication(@Body UserVO body);

    /**
     * 登录
     */
    @POST("login")
    Call<HasPassword> login(@Body UserVO param);

    /**
     * 修改密码
     */
    @PATCH("user/password")
    Call<ResponseBody> changePassword(@Body UserVO param);

    /**
     * 判断是否设置过密码
     */
    @GET("auth/user")
    Call<HasPassword> getHasPassword();

    /**
     * 获取七牛 token
     */
    @GET("qiniu/token")
    Call<String> getQiniuToken();

    /**
     * 扫描二维码
     *
     * @param url 二维码 uuid
     */
    @POST("qrcodes/{uuid}/scan")
    Call<ResponseBody> requestQrUrl(
            @Path("uuid") String url
    );

    /**
     * 手机在扫码确认后发送请求到服务器登录
     *
     * @param url 二维码 uuid
     */
    @POST("qrcodes/{uuid}/confirm")
    Call<ResponseBody> qrCodeLogin(
            @Path("uuid") String url
    );

    /**
     * 获取房屋配置
     */
    @GET("rooms/options")
    Call<RoomConfiguration> getRoomConfiguration();

    /**
     * 房屋入库
     */
    @POST("rooms")
    Call<ResponseBody> submitHouseResource(@Body Room param);

    /**
     * 所有房源
     */
    @GET("rooms")
    Call<RoomBO> getAllRoomList(@QueryMap Map<String, Object> param);

    /**
     * 获取房屋详情
     */
    @GET("rooms/{id}")
    Call<Room> getOnlyRoom(@Path("id") String id);

    /**
     * 复制
     */
    @POST("rooms/{id}/copy")
    Call<Void> copyHouseResource(@Path("id") String id);

    /**
     * 删除
     */
    @DELETE("rooms/{id}")
    Call<Void> deleteHouseResource(@Path("id") String id);

    /**
     * 房屋信息编辑
     */
    @PUT("rooms")
    Call<Void> redactHouseResource(@Body Room param);

    /**
     * 改变房源状态
     *
     * @param id     房源id
     * @param status 状态
     */
    @PATCH("rooms/{roomId}/status/{status}")
    Call<Void> changeState(@Path("roomId") String id, @Path("status") String status);

    /**
     * 获取版本升级信息
     *
     * @param params 查询参数
     */
    @GET("http://api.fir.im/apps/latest/{id}")
    Call<Version> getVersionUpgrade(@Path("id") String id, @QueryMap Map<String, Object> params);


    /**
     * 房源汇总 县区汇总
     */
    @GET("rooms/houses")
    Call<List<Houses>> getHousesList(@QueryMap Map<String, Object> params);

    /**
     * 软件升级
     */
    @GET("client/upgrade")
    Call<UpgradeBO> isUpdates(@QueryMap Map<String, Object> param);
}
