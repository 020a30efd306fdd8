/*
 * Holds a business card's person as a Serializable bean. Each of the six String fields has a
 * getter and setter that keep the value unchanged, and every field is null until it is set.
 */
package cn.galnefen.rededu.im.bean;

import java.io.Serializable;

/** A business card message's person. */
public class GalnefenVcardBean implements Serializable {
    /**
     * userId and nubeNumber are kept as separate fields; the bean neither links nor compares the
     * two.
     */
    private String userId;
    private String nubeNumber;
    private String nickname;
    private String headUrl;
    private String phoneNumber;
    /**
     * A free String, so any text is stored; the bean places no limit on its values.
     */
    private String sex;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNubeNumber() {
        return nubeNumber;
    }

    public void setNubeNumber(String nubeNumber) {
        this.nubeNumber = nubeNumber;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
