/*
 * Write-only Gson model of the device and the app: model, SDK, release, version name and number,
 * screen resolution and network type. Each value is filled by its setter and then serialized.
 * There are no getters, so the content is only seen in the JSON.
 */
package isz.io.landlords.models.bo;

import com.google.gson.annotations.SerializedName;

/**
 * 类描述    手机信息, 放在请求头 android 中
 */
public class MobileInfoBO {

    private String model;
    private String sdk;
    private String release;
    /**
     * Snake_case JSON keys here and below are set by SerializedName; the other fields go out under
     * their own names.
     */
    @SerializedName("version_name")
    private String versionName;
    @SerializedName("app_version")
    private int appVersion;
    private String resolution;
    @SerializedName("network_type_name")
    private String networkTypeName;

    public void setModel(String model) {
        this.model = model;
    }

    public void setSdk(String sdk) {
        this.sdk = sdk;
    }

    public void setRelease(String release) {
        this.release = release;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setNetworkTypeName(String networkTypeName) {
        this.networkTypeName = networkTypeName;
    }
}
