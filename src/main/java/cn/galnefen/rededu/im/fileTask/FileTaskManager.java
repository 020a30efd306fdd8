package cn.galnefen.rededu.im.fileTask;

/** The IM message tasks; SCIMBean is one message for the IM service. */
public class FileTaskManager {

    /** A message: its kind ("common"), text, receivers and extra JSON (msgHead, ver). */
    public static class SCIMBean {
        public String msgType;
        public String text;
        public String[] recvs;
        public String extJson;
    }
}
