/*
 * Defines integer status codes, 0 for success and negative values for failures, and turns a code
 * into a readable Chinese message. The codes cluster at -900 to -923, -932 to -935, -980 to -982
 * and -999, and all are distinct. getDescriptionOfStatusCode is a static lookup that reads only
 * its argument and shares no state, so it needs no setup and no particular call order.
 */
package cn.obvolor.butelopensdk.constconfig;

/**
 * 返回状态码
 */
public class RespModelStatusCode {
    /**
     * 成功
     */
    public static final int SUCCESS = 0;

    /**
     * Token不存在或已过期
     */
    public static final int TOKEN_TIME_OUT = -900;

    /**
     * 无效的会议Id
     */
    public static final int INVALID_MEETING_ID = -901;

    /**
     * 无效的账户Id
     */
    public static final int INVALID_ACCOUNT_ID = -902;

    /**
     * 会议未开始即已结束
     */
    public static final int MEETING_NOT_START = -903;

    /**
     * 会议方数达到上限
     */
    public static final int PARTICIPANT_FULL = -904;

    /**
     * 无效的会场Id
     */
    public static final int INVALID_MIC_ID = -905;

    /**
     * 已经加入该会议
     */
    public static final int ALREADY_JOINED_MEETING = -906;

    /**
     * 会议已经停止
     */
    public static final int MEETING_STOP = -907;

    /**
     * 权限不足
     */
    public static final int AUTHORITY_WRONG = -908;

    /**
     * 已参加其他会议
     */
    public static final int ACCOUNT_IN_OTHER_MEETING = -909;

    /**
     * 无效的发言者ID
     */
    public static final int INVALID_SPEAKER_ID = -910;

    /**
     * 会议已经开始
     */
    public static final int MEETING_ALREADY_START = -911;

    /**
     * 无效的命令
     */
    public static final int INVALID_CMD = -912;

    /**
     * 参数错误
     */
    public static final int PARAMS_WRONG = -913;

    /**
     * 会议已结束
     */
    public static final int MEETING_FINISHED = -914;

    /**
     * 会议上下文初始化失败
     */
    public static final int MEETING_CONTEXT_INIT_FAILED = -915;

    /**
     * 账号对应的上下文不存在
     */
    public static final int ACCOUNT_CONTEXT_NOT_EXIST = -916;

    /**
     * 管理员不存在
     */
    public static final int MANAGER_NOT_EXIST = -917;

    /**
     * 用户未登录或已退出
     */
    public static final int USER_LOG_OUT_OR_NOT_LOGIN = -918;

    /**
     * Json操作失败
     */
    public static final int JSON_CONTROL_FAILED = -919;

    /**
     * 分配内存失败
     */
    public static final int MEMORY_ALLOCATE_FAILED = -920;

    /**
     * 用户处于暂离状态，无法发言
     */
    public static final int IS_LEAVING = -921;

    /**
     * 用户正在讲话，无法暂离
     */
    public static final int IS_SPEAKING = -922;

    /**
     * 您为该会议管理员，请在管理会议页面中选择该会议进入。
     */
    public static final int MANAGER_JOIN_MEETING_ERROR = -923;

    /**
     * 其他异常
     */
    public static final int OTHER_EXCEPTION = -999;

    /**
     * 网络错误
     */
    public static final int LOCAL_NET_WRONG = -980;

    /**
     * 服务器错误
     */
    public static final int SERVER_WRONG = -981;

    /**
     * 超时回应
     */
    public static final int TIME_OUT = -982;

    /**
     * 拓扑获取失败
     */
    public static final int TOPO_WRONG = -932;

    /**
     * 赋权限失败
     */
    public static final int GIVE_MIC_FAILED = -933;
    /**
     * 锁定会议失败
     */
    public static final int LOCK_OR_UNLOCK_MEETING_FAILED = -934;
    /**
     * 会议已经锁定
     */
    public static final int MEETING_LOCKED = -935;

    /**
     * Builds the message as the text for a known code followed by "(code: N)"; for example -913
     * gives "参数错误(code: -913)" and 0 gives "SUCCESS(code: 0)".
     */
    public static String getDescriptionOfStatusCode(int code) {
        // Starts empty so a code without a case still yields a usable string made of the suffix
        // alone.
        String result = "";
        // Case labels must be distinct compile-time constants, so a new status code that shares a
        // value with an existing one would stop this switch compiling once given its own case.
        switch (code) {
            case SUCCESS:
                result = "SUCCESS";
                break;
            // TOPO_WRONG (-932) is the only code of the -932 to -935 group that gets its own
            // message.
            case TOPO_WRONG:
                result = "拓扑获取失败";
                break;
            case JSON_CONTROL_FAILED:
                result = "Json操作失败";
                break;
            case MANAGER_NOT_EXIST:
                result = "管理员不存在";
                break;
            case MEMORY_ALLOCATE_FAILED:
                result = "分配内存失败";
                break;
            case INVALID_CMD:
                result = "无效的命令";
                break;
            case PARAMS_WRONG:
                result = "参数错误";
                break;
            case MEETING_CONTEXT_INIT_FAILED:
                result = "会议上下文初始化失败";
                break;
            case ACCOUNT_IN_OTHER_MEETING:
                result = "已参加其他会议";
                break;
            case USER_LOG_OUT_OR_NOT_LOGIN:
                result = "用户未登录或已退出";
                break;
            case ACCOUNT_CONTEXT_NOT_EXIST:
                result = "账号对应的上下文不存在";
                break;
            case AUTHORITY_WRONG:
                result = "权限不足";
                break;
            case TOKEN_TIME_OUT:
                result = "Token不存在或已过期";
                break;
            case INVALID_MEETING_ID:
                result = "无效的会议Id";
                break;
            case INVALID_MIC_ID:
                result = "无效的会场Id";
                break;
            case INVALID_ACCOUNT_ID:
                result = "无效的账户Id";
                break;
            case INVALID_SPEAKER_ID:
                result = "无效的发言者ID";
                break;
            case PARTICIPANT_FULL:
                result = "会议方数达到上限";
                break;
            case MEETING_FINISHED:
                result = "会议已结束";
                break;
            case MEETING_STOP:
                result = "会议已经停止";
                break;
            case ALREADY_JOINED_MEETING:
                result = "已经加入该会议";
                break;
            case MEETING_ALREADY_START:
                result = "会议已经开始";
                break;
            case IS_LEAVING:
                result = "用户处于暂离状态，无法发言";
                break;
            case IS_SPEAKING:
                result = "用户正在讲话，无法暂离";
                break;
            case MANAGER_JOIN_MEETING_ERROR:
                result = "您为该会议管理员，请在管理会议页面中选择该会议进入。";
                break;
            case OTHER_EXCEPTION:
                // The message for -999 is "其它错误"; code that matches on message text must use this
                // exact string, not the wording of the constant's Javadoc.
                result = "其它错误";
                break;
            case LOCAL_NET_WRONG:
                result = "本地网络错误";
                break;
            case SERVER_WRONG:
                result = "与服务器通信异常";
                break;
            case TIME_OUT:
                result = "超时回应";
                break;
            // Declared codes with no case here, MEETING_NOT_START (-903), GIVE_MIC_FAILED (-933),
            // LOCK_OR_UNLOCK_MEETING_FAILED (-934) and MEETING_LOCKED (-935), end up here with any
            // unknown value and return only the suffix, e.g. "(code: -935)".
            default:
                break;
        }
        // Concatenation makes the result non-null for every int input, and the numeric code is
        // appended in every case, SUCCESS included.
        return result + "(code: " + code + ")";
    }

}
