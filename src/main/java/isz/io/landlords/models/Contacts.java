/*
 * Gson model of one landlord contact inside a Room. It holds a name object, a gender code, lists
 * of phones and emails, and WeChat and QQ ids, with plain accessors and no logic.
 */
package isz.io.landlords.models;

import com.google.gson.annotations.SerializedName;

import isz.io.landlords.models.bo.Emails;
import isz.io.landlords.models.bo.FullName;
import isz.io.landlords.models.bo.Phones;

import java.util.List;

/**
 * 类描述    房东联系人
 */
public class Contacts {

    /**
     * Maps the JSON key "full_name"; the other fields use their own names as keys.
     */
    @SerializedName("full_name")
    private FullName fullName;
    /**
     * 1 男, 2 女.
     */
    private int gender;
    /**
     * Gson leaves these lists null, not empty, when the JSON has no such key.
     */
    private List<Phones> phones;
    private List<Emails> emails;
    private String wechat;
    private String qq;

    public FullName getFullName() {
        return fullName;
    }

    public void setFullName(FullName fullName) {
        this.fullName = fullName;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public List<Phones> getPhones() {
        return phones;
    }

    public void setPhones(List<Phones> phones) {
        this.phones = phones;
    }

    public List<Emails> getEmails() {
        return emails;
    }

    public void setEmails(List<Emails> emails) {
        this.emails = emails;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }
}
