/*
 * A Serializable address-book record whose fields are all Strings that start null and are set
 * without checks, so readers must handle null. No serialVersionUID is declared, so the JVM derives
 * one from the class shape, and adding or renaming a field makes earlier serialized forms
 * unreadable.
 */
package cn.obvolor.redmeeting.interfaces;

/** A contact of the address book, as the meeting panels read it. */
public class Contact implements java.io.Serializable {
    private String nickname;
    private String nubeNumber;
    private String fullPym;
    private String pinYin;
    private String number;
    private String headUrl;

    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getNubeNumber() { return nubeNumber; }
    public void setNubeNumber(String nubeNumber) { this.nubeNumber = nubeNumber; }
    public String getFullPym() { return fullPym; }
    public void setFullPym(String fullPym) { this.fullPym = fullPym; }
    public String getPinYin() { return pinYin; }
    public void setPinYin(String pinYin) { this.pinYin = pinYin; }
    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
    public String getHeadUrl() { return headUrl; }
    public void setHeadUrl(String headUrl) { this.headUrl = headUrl; }
}
