package cn.galnefen.rededu.im.bean;

/** The two parties of the current call: the caller's and the callee's nube. */
public class CallerUserInfo {
    private String callerNube;
    private String calleeNube;

    public CallerUserInfo(String callerNube, String calleeNube) {
        this.callerNube = callerNube;
        this.calleeNube = calleeNube;
    }

    public String getCallerNube() {
        return callerNube;
    }

    public String getCalleeNube() {
        return calleeNube;
    }

    /** The call is over: both parties are forgotten. */
    public void earseAll() {
        callerNube = "";
        calleeNube = "";
    }
}
