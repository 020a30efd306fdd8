package cn.obvolor.datacenter.meetingmanage;

/** The answer of a request whose body holds nothing the caller reads. */
public class ResponseEmpty {
}
