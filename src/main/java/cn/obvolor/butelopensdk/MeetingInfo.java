/*
 * Holds one meeting's state as public fields, plus a private speaker list that the add, remove and
 * lookup methods manage by account id. Speakers are matched with equals on each entry's
 * getAccountId. addSpeaker does not check for duplicates, and removeSpeaker drops only the first
 * match. The speaker-to-stream bit mask built by getStreamDesp depends on getSpeakerByAccountId,
 * so a speaker that is not in the list reports no streams.
 */
package cn.obvolor.butelopensdk;

import cn.obvolor.butelopensdk.constconfig.MpuSpeaker;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.constconfig.StreamInfo;
import cn.obvolor.log.CustomLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前会议的信息：会议号、本端帐号、主持人、会议状态和发言者列表
 */
public class MeetingInfo {
    private final String TAG = getClass().getName();

    public int meetingId;
    public String accountId;
    public String accountName;
    public String adminId;
    /** 主持人 */
    public String mMeetingMasterAccountId = "";
    public String mMeetingMasterName = "";
    /** 本端角色：2 主持人，1 普通参会方 */
    public int mCurrentRole;
    public int mMeetingStyle;
    public int mLiveStatus;
    public int meetingChatState;
    public int mpuMode;
    public List<MpuSpeaker> mpuSpeakerList = new ArrayList<MpuSpeaker>();
    public int speakersNum;
    /** 加锁意向：1 加锁，0 解锁 */
    public int intentLockInfo;
    public boolean isAutoSpeak;
    public int isSpeaker;
    public String shareDocName;
    /** 处理 981 异常时重新参会的次数 */
    public int exceptionRetryTime;
    public boolean isDealWith981;

    private List<SpeakerInfo> mSpeakerInfoList = new ArrayList<SpeakerInfo>();
    /** 本端是否在发言 */
    private boolean mSpeakStatus = false;
    /** 扬声器状态：1 打开，2 关闭 */
    private int mLoudspeakerStatus = 1;

    public void addSpeaker(SpeakerInfo speaker) {
        mSpeakerInfoList.add(speaker);
    }

    public void removeSpeaker(String accountId) {
        // Removes by index and returns at once, so only the first entry with that id goes and the
        // loop never continues past a removal.
        for (int i = 0; i < mSpeakerInfoList.size(); i++) {
            if (mSpeakerInfoList.get(i).getAccountId().equals(accountId)) {
                mSpeakerInfoList.remove(i);
                return;
            }
        }
    }

    /**
     * Returns the internal list, not a copy, so a caller that changes it changes this meeting's
     * speakers.
     */
    public List<SpeakerInfo> getSpeakers() {
        return mSpeakerInfoList;
    }

    /**
     * Returns null when no speaker has that id; getStreamDesp turns that into 0.
     */
    public SpeakerInfo getSpeakerByAccountId(String accountId) {
        for (SpeakerInfo speaker : mSpeakerInfoList) {
            if (speaker.getAccountId().equals(accountId)) {
                return speaker;
            }
        }
        return null;
    }

    public List<String> getSpeakersAccountIdList() {
        List<String> accountIds = new ArrayList<String>();
        for (SpeakerInfo speaker : mSpeakerInfoList) {
            accountIds.add(speaker.getAccountId());
        }
        return accountIds;
    }

    /**
     * 发言者已发布的流类型：视频 1、音频 2、文档视频 4 按位或，不在发言者列表中为 0
     */
    public int getStreamDesp(String accountId) {
        SpeakerInfo speaker = getSpeakerByAccountId(accountId);
        int streamTypes = 0;
        if (speaker != null) {
            for (StreamInfo stream : speaker.getmStreamsInfo().values()) {
                // Media type n sets bit n-1, so types 1, 2 and 3 give 1, 2 and 4, and a speaker
                // with types 1 and 2 yields 3. Types of 0 or less are skipped, because a negative
                // shift count would set an unrelated high bit.
                if (stream.getMediaType() > 0) {
                    streamTypes |= 1 << (stream.getMediaType() - 1);
                }
            }
        }
        return streamTypes;
    }

    public boolean getSpeakStatus() {
        return mSpeakStatus;
    }

    public void setSpeakStatus(boolean speakStatus) {
        mSpeakStatus = speakStatus;
    }

    public int getLoudspeakerStatus() {
        return mLoudspeakerStatus;
    }

    public void setLoudspeakerStatus(int status) {
        mLoudspeakerStatus = status;
    }

    public void LogSpeakersInfo() {
        CustomLog.d(TAG, "meetingId=" + meetingId + " speakers=" + mSpeakerInfoList.size() + " " + mSpeakerInfoList);
    }
}
