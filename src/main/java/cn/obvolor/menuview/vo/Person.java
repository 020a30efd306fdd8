/*
 * A mutable participant record with plain getters and setters and no checks. Fields start null, 0
 * or false, except the loudspeaker status, which starts at 1. SpecifySpeakWindowAdapter reads the
 * selected flag to highlight a row and compares accountId with the local account to label a row as
 * "me".
 */
package cn.obvolor.menuview.vo;

/** A participant as the panels list them. */
public class Person {
    private String accountId;
    private String name;
    private String accountName;
    private String photo;
    private int statusType;
    private boolean selected;
    private boolean waitingResult;
    private int loudSpeakerStatus = 1;

    public String getAccountId() { return accountId; }
    public void setAccountId(String accountId) { this.accountId = accountId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAccountName() { return accountName; }
    public void setAccountName(String accountName) { this.accountName = accountName; }
    public String getPhoto() { return photo; }
    public void setPhoto(String photo) { this.photo = photo; }
    public int getStatusType() { return statusType; }
    public void setStatusType(int statusType) { this.statusType = statusType; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    public boolean isWaitingResult() { return waitingResult; }
    public void setWaitingResult(boolean waitingResult) { this.waitingResult = waitingResult; }
    /** 1 = loudspeaker on, 2 = off. */
    public int getLoudSpeakerStatus() { return loudSpeakerStatus; }
    public void setLoudSpeakerStatus(int loudSpeakerStatus) { this.loudSpeakerStatus = loudSpeakerStatus; }

    @Override
    public String toString() {
        // Only the account id, name and status type are printed; the photo, flags and loudspeaker
        // status are left out.
        return "Person{accountId=" + accountId + ", name=" + name + ", statusType=" + statusType + "}";
    }
}
