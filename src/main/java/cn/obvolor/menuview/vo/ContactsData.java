package cn.obvolor.menuview.vo;

import cn.obvolor.datacenter.JecCenter.data.ContactInfo;

/**
 * A personal contact in the invite panel's tree: an enterprise contact (nube, name) with the
 * pinyin of its name (initials and full, uppercased) that the search compares.
 */
public class ContactsData extends ContactInfo {
    private String pinYin = "";
    private String fullPym = "";

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public String getFullPym() {
        return fullPym;
    }

    public void setFullPym(String fullPym) {
        this.fullPym = fullPym;
    }
}
