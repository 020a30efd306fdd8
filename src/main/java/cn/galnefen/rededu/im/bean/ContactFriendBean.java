package cn.galnefen.rededu.im.bean;

/** A personal contact (friend) as the IM side reads it from the address book. */
public class ContactFriendBean {
    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
