/*
 * A plain Serializable holder for an outside staff member's details, with public fields read and
 * written directly and no checks on any value.
 */
package cn.galnefen.rededu.boot.bean;

import java.io.Serializable;

/** An outside staff member's details, as submitted for review and as a reviewer sees them. */
public class StaffUserInfo implements Serializable {
    public String staffName;
    public String groupId;
    public String firstGroup;
    public String secondGroup;
    public String thirdGroup;
    public String fourthGroup;
    public String fiveGroup;
    public String guarantorName;
    public String guarantorPhone;
    public String company;
    public String phone;
    public String mobile;
    public String outsideStaffNube;
    public String headUrl;
    public String reviewState;
    public String refuseReason;

    /**
     * Leaves every field null, so the fields can be filled one by one.
     */
    public StaffUserInfo() {
    }

    /**
     * Fills only the fields a submission carries: the name, the group id, the five group fields in
     * order and the guarantor. The company, phone, mobile, outsideStaffNube, headUrl, reviewState
     * and refuseReason fields stay null.
     */
    public StaffUserInfo(String staffName, String groupId, String firstGroup, String secondGroup, String thirdGroup,
            String fourthGroup, String fiveGroup, String guarantorName, String guarantorPhone) {
        this.staffName = staffName;
        this.groupId = groupId;
        this.firstGroup = firstGroup;
        this.secondGroup = secondGroup;
        this.thirdGroup = thirdGroup;
        this.fourthGroup = fourthGroup;
        this.fiveGroup = fiveGroup;
        this.guarantorName = guarantorName;
        this.guarantorPhone = guarantorPhone;
    }
}
