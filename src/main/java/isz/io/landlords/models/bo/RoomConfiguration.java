/*
 * Carries lookup tables that Gson fills from the rooms/options response
 * (HorseAPIService.getRoomConfiguration), each pairing a key with a display string. Gson parses
 * the JSON object's string keys into Integer for fitments, feeTypes and useages, while statuses
 * keeps String keys.
 */
package isz.io.landlords.models.bo;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class RoomConfiguration {

    private HashMap<Integer, String> fitments;

    /**
     * Read from the JSON key fee_types; the other three maps use their field names as keys.
     */
    @SerializedName("fee_types")
    private HashMap<Integer, String> feeTypes;

    private HashMap<String, String> statuses;

    private HashMap<Integer, String> useages;

    public HashMap<Integer, String> getFitments() {
        return fitments;
    }

    public void setFitments(HashMap<Integer, String> fitments) {
        this.fitments = fitments;
    }

    public HashMap<Integer, String> getFeeTypes() {
        return feeTypes;
    }

    public void setFeeTypes(HashMap<Integer, String> feeTypes) {
        this.feeTypes = feeTypes;
    }

    public HashMap<String, String> getStatuses() {
        return statuses;
    }

    public void setStatuses(HashMap<String, String> statuses) {
        this.statuses = statuses;
    }

    public HashMap<Integer, String> getUseages() {
        return useages;
    }

    public void setUseages(HashMap<Integer, String> useages) {
        this.useages = useages;
    }
}
