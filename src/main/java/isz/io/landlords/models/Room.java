/*
 * Gson model of a room listing as sent to and received from the server. Fields map to JSON keys by
 * their own names, and snake_case keys are mapped with SerializedName. Every money item shares the
 * Fee type, which pairs a type key with an amount. id and isCheck are public fields; the others go
 * through accessors.
 */
package isz.io.landlords.models;

import com.google.gson.annotations.SerializedName;

import isz.io.landlords.models.bo.Fee;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 类描述    房源
 */
public class Room {

    /**
     * Read directly by the main list, so public. Null for a room not yet saved.
     */
    public Integer id;
    /**
     * 列表选中状态, only on the phone: transient keeps it out of the JSON.
     */
    public transient boolean isCheck;

    private String type;
    private String status;
    /**
     * Integer rather than int, so a missing key stays null instead of becoming 0.
     */
    @SerializedName("creator_id")
    private Integer creatorId;
    @SerializedName("house_id")
    private Integer houseId;
    @SerializedName("house_name")
    private String houseName;
    private String no;
    /**
     * floor and floors have setters but no getters; Gson still writes and reads them through the
     * fields.
     */
    private int floor;
    private int floors;
    /**
     * These are primitives, so each one reads as 0 when the JSON lacks its key.
     */
    private int useage;
    private int fitment;
    private double area;
    /**
     * Each Fee item is null when its key is absent, so reading an amount through it needs a null
     * check first.
     */
    private Fee lease;
    private String commission;
    /**
     * Kept as the raw JSON string, unlike updated_at, which Gson parses into a Date.
     */
    @SerializedName("settled_date")
    private String settledDate;
    private Fee managefee;
    private Fee maintenance;
    @SerializedName("parking_fee")
    private Fee parkingFee;
    @SerializedName("air_conditioning_fee")
    private Fee airConditioningFee;
    private String toward;
    private String subject;
    private String description;
    /**
     * Declared as ArrayList rather than List, so the setters need that concrete type.
     */
    @SerializedName("shot_images")
    private ArrayList<String> shotImages;
    @SerializedName("household_images")
    private ArrayList<String> householdImages;
    private List<Contacts> contacts;
    /**
     * With no SerializedName, the field name itself is the JSON key, and the date format set on
     * the Gson instance decides how it parses. It has a getter but no setter.
     */
    private Date updated_at;

    /**
     * Reads the same field as the public id, so code that uses either path sees one value.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(Integer creatorId) {
        this.creatorId = creatorId;
    }

    public Integer getHouseId() {
        return houseId;
    }

    public void setHouseId(Integer houseId) {
        this.houseId = houseId;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public void setFloors(int floors) {
        this.floors = floors;
    }

    public int getUseage() {
        return useage;
    }

    public void setUseage(int useage) {
        this.useage = useage;
    }

    public int getFitment() {
        return fitment;
    }

    public void setFitment(int fitment) {
        this.fitment = fitment;
    }

    public double getArea() {
        return area;
    }

    public void setArea(double area) {
        this.area = area;
    }

    public Fee getLease() {
        return lease;
    }

    public void setLease(Fee lease) {
        this.lease = lease;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getSettledDate() {
        return settledDate;
    }

    public void setSettledDate(String settledDate) {
        this.settledDate = settledDate;
    }

    public Fee getManagefee() {
        return managefee;
    }

    public void setManagefee(Fee managefee) {
        this.managefee = managefee;
    }

    public Fee getMaintenance() {
        return maintenance;
    }

    public void setMaintenance(Fee maintenance) {
        this.maintenance = maintenance;
    }

    public Fee getParkingFee() {
        return parkingFee;
    }

    public void setParkingFee(Fee parkingFee) {
        this.parkingFee = parkingFee;
    }

    public Fee getAirConditioningFee() {
        return airConditioningFee;
    }

    public void setAirConditioningFee(Fee airConditioningFee) {
        this.airConditioningFee = airConditioningFee;
    }

    public String getToward() {
        return toward;
    }

    public void setToward(String toward) {
        this.toward = toward;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList<String> getShotImages() {
        return shotImages;
    }

    public void setShotImages(ArrayList<String> shotImages) {
        this.shotImages = shotImages;
    }

    public ArrayList<String> getHouseholdImages() {
        return householdImages;
    }

    public void setHouseholdImages(ArrayList<String> householdImages) {
        this.householdImages = householdImages;
    }

    public List<Contacts> getContacts() {
        return contacts;
    }

    public void setContacts(List<Contacts> contacts) {
        this.contacts = contacts;
    }

    public Date getUpdated_at() {
        return updated_at;
    }
}
