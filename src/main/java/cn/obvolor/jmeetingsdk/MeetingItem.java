package cn.obvolor.jmeetingsdk;

import java.io.Serializable;

/**
 * 封装了某个会议相关信息的基础数据实体类
 */
public class MeetingItem implements Serializable {
    /**
     * Serializable with no explicit serialVersionUID, so changing the fields changes the default
     * ID, and earlier serialized items no longer deserialize.
     */
    public String creatorId;	//	会议主持人号码
    public String creatorName;	//	会议主持人姓名
    public String createTime;	//	会议创建时间 UTC时间戳 单位：秒
    public String meetingId;	//	会议号
    public int hasMeetingPwd;	//	是否设置会议密码   1:设置 0:未设置
    public String topic;//主题
    public int meetingType;	//	1:预约会议 2:即时会议 3:周期性会议 4:电话会议 5:离线会议 6:高级会议
    public int speakersMaxNum;   //	1-20min;2-50min;3-150min;4-500min
    public int fixedFlg;                //	是否是固定房间
    public String hostNube;
}
