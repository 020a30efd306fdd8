package cn.galnefen.rededu.im.manager;

import cn.galnefen.rededu.MedicalApplication;
import cn.galnefen.rededu.im.dao.NoticesDao;

/** The user's conversations as the contacts screens see them: how many notices are still new. */
public class FriendsManager {
    private static FriendsManager mInstance;

    public static synchronized FriendsManager getInstance() {
        if (mInstance == null) {
            mInstance = new FriendsManager();
        }
        return mInstance;
    }

    /** The number of received notices not read yet. */
    public int getNotReadMsgSize() {
        return new NoticesDao(MedicalApplication.getContext()).getNewNoticeCount();
    }
}
