package cn.obvolor.redmeeting.interfaces;

/** An answer: status below 0 is a failure; content is a DataSet of contacts. */
public class ResponseEntry {
    public int status;
    public Object content;
}
