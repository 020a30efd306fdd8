package cn.obvolor.datacenter.usercenter.data;

/** The status and message of a user center answer. */
public class BasicInfo {
	public String message;
	public int status;

	public BasicInfo() {
	}

	public BasicInfo(int status, String message) {
		this.status = status;
		this.message = message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
