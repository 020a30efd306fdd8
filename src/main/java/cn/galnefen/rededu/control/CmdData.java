/*
 * Holds one command's fields as a plain mutable bean: each private field has one getter and one
 * setter that read or write it directly, with no validation, conversion or derived values. Callers
 * fill it through the setters and read it back through the getters. It keeps no other state, needs
 * no order of calls and does no locking, so the caller decides how one instance is shared between
 * threads.
 */
package cn.galnefen.rededu.control;

/**
 * One remote-control command as RemoteControlManager keeps it: the task (id, name, heartbeat interval in
 * seconds, the report address), the plugin it runs, and the execution result that is reported.
 */
public class CmdData {
    /**
     * Every int field here starts at 0 and every String field at null, and a getter called before
     * its setter returns those defaults.
     */
    private int cmdId;
    /**
     * Stored exactly as set, with no range check, so a zero or negative interval reaches any
     * reader unchanged.
     */
    private int heartBeat;
    private String subtype;
    private String taskId;
    private String taskName;
    private String httpUrl;
    private String pluginId;
    private String pluginName;
    private String pluginUrl;
    private String pluginVersion;
    /**
     * Kept as the string the caller supplies; nothing here computes or compares a digest.
     */
    private String pluginMD5;
    private String pluginParam;
    private String pluginExecResult;
    /**
     * Before setPluginExecStatus is called this reads 0, which looks the same as a status
     * explicitly set to 0.
     */
    private int pluginExecStatus;
    private String pluginExecDesc;

    public int getCmdId() {
        return cmdId;
    }

    public void setCmdId(int cmdId) {
        this.cmdId = cmdId;
    }

    public int getHeartBeat() {
        return heartBeat;
    }

    public void setHeartBeat(int heartBeat) {
        this.heartBeat = heartBeat;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getHttpUrl() {
        return httpUrl;
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    public String getPluginId() {
        return pluginId;
    }

    public void setPluginId(String pluginId) {
        this.pluginId = pluginId;
    }

    public String getPluginName() {
        return pluginName;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public String getPluginUrl() {
        return pluginUrl;
    }

    public void setPluginUrl(String pluginUrl) {
        this.pluginUrl = pluginUrl;
    }

    public String getPluginVersion() {
        return pluginVersion;
    }

    public void setPluginVersion(String pluginVersion) {
        this.pluginVersion = pluginVersion;
    }

    public String getPluginMD5() {
        return pluginMD5;
    }

    public void setPluginMD5(String pluginMD5) {
        this.pluginMD5 = pluginMD5;
    }

    public String getPluginParam() {
        return pluginParam;
    }

    public void setPluginParam(String pluginParam) {
        this.pluginParam = pluginParam;
    }

    public String getPluginExecResult() {
        return pluginExecResult;
    }

    public void setPluginExecResult(String pluginExecResult) {
        this.pluginExecResult = pluginExecResult;
    }

    public int getPluginExecStatus() {
        return pluginExecStatus;
    }

    public void setPluginExecStatus(int pluginExecStatus) {
        this.pluginExecStatus = pluginExecStatus;
    }

    public String getPluginExecDesc() {
        return pluginExecDesc;
    }

    public void setPluginExecDesc(String pluginExecDesc) {
        this.pluginExecDesc = pluginExecDesc;
    }
}
