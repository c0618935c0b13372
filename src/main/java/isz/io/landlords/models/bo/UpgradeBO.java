/*
 * Describes an upgrade offer that Gson reads from the client/upgrade response
 * (HorseAPIService.isUpdates). Snake_case JSON keys map onto camelCase fields through
 * @SerializedName, and id, latency and channel match by name. It holds two version pairs, real and
 * tip, each made of a display name and an int code, plus download details and two flags. Every
 * field has a plain getter and setter, with no checks or derived values.
 */
package isz.io.landlords.models.bo;

import com.google.gson.annotations.SerializedName;

/**
 * 类描述    版本升级信息
 */
public class UpgradeBO {

    /**
     * Primitive fields take 0 or false when the JSON omits them, so a missing key looks the same
     * as a zero or false value.
     */
    private int id;
    @SerializedName("app_name")
    private String appName;
    @SerializedName("pre_download")
    private boolean preDownload;
    /**
     * The real and tip pairs are independent fields; nothing here ties a name to its code or
     * compares one pair with the other.
     */
    @SerializedName("real_version_name")
    private String realVersionName;
    @SerializedName("real_version_code")
    private int realVersionCode;
    @SerializedName("tip_version_name")
    private String tipVersionName;
    @SerializedName("tip_version_code")
    private int tipVersionCode;
    @SerializedName("verbose_name")
    private String verboseName;
    @SerializedName("whats_new")
    private String whatsNew;
    private int latency;
    private String channel;
    @SerializedName("force_update")
    private boolean forceUpdate;
    @SerializedName("pre_download_max_wait_seconds")
    private int preDownloadMaxWaitSeconds;
    /**
     * Kept as the raw string from the server, with no parsing or checking.
     */
    @SerializedName("download_url")
    private String downloadUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public boolean isPreDownload() {
        return preDownload;
    }

    public void setPreDownload(boolean preDownload) {
        this.preDownload = preDownload;
    }

    public String getRealVersionName() {
        return realVersionName;
    }

    public void setRealVersionName(String realVersionName) {
        this.realVersionName = realVersionName;
    }

    public int getRealVersionCode() {
        return realVersionCode;
    }

    public void setRealVersionCode(int realVersionCode) {
        this.realVersionCode = realVersionCode;
    }

    public String getTipVersionName() {
        return tipVersionName;
    }

    public void setTipVersionName(String tipVersionName) {
        this.tipVersionName = tipVersionName;
    }

    public int getTipVersionCode() {
        return tipVersionCode;
    }

    public void setTipVersionCode(int tipVersionCode) {
        this.tipVersionCode = tipVersionCode;
    }

    public String getVerboseName() {
        return verboseName;
    }

    public void setVerboseName(String verboseName) {
        this.verboseName = verboseName;
    }

    public String getWhatsNew() {
        return whatsNew;
    }

    public void setWhatsNew(String whatsNew) {
        this.whatsNew = whatsNew;
    }

    public int getLatency() {
        return latency;
    }

    public void setLatency(int latency) {
        this.latency = latency;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public int getPreDownloadMaxWaitSeconds() {
        return preDownloadMaxWaitSeconds;
    }

    public void setPreDownloadMaxWaitSeconds(int preDownloadMaxWaitSeconds) {
        this.preDownloadMaxWaitSeconds = preDownloadMaxWaitSeconds;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
