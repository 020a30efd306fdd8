package cn.galnefen.rededu.contacts.contact.interfaces;

/**
 * A contact of the app's address book: a row of the local table t_nubefriend, an enterprise
 * contact or a looked-up user. The meeting panels' Contact holds the fields both read (nickname,
 * nube, number, head, pinyin); this adds the card's and the review's.
 */
public class Contact extends cn.obvolor.redmeeting.interfaces.Contact {
    private String name;
    private String firstName;
    private String picUrl;
    private String company;
    /** "1" an inside staff member, "2" an outside one */
    private String type;
    private String mobile;
    /** "2" when the user is in my contacts */
    private String contactExistSign;
    private String reviewState;
    private String guarantorNube;
    private String guarantorName;
    private String guarantorMobile;
    private String guarantorCompany;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public void setPicUrl(String picUrl) { this.picUrl = picUrl; }
    public String getCompany() { return company; }
    public void setCompany(String company) { this.company = company; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getContactExistSign() { return contactExistSign; }
    public void setContactExistSign(String contactExistSign) { this.contactExistSign = contactExistSign; }
    public String getReviewState() { return reviewState; }
    public void setReviewState(String reviewState) { this.reviewState = reviewState; }
    public void setGuarantorNube(String guarantorNube) { this.guarantorNube = guarantorNube; }
    public void setGuarantorName(String guarantorName) { this.guarantorName = guarantorName; }
    public void setGuarantorMobile(String guarantorMobile) { this.guarantorMobile = guarantorMobile; }
    public void setGuarantorCompany(String guarantorCompany) { this.guarantorCompany = guarantorCompany; }
}
