package cn.obvolor.datacenter.meetingmanage.data;

/** The video resolution of a meeting terminal. */
public enum DeviceResolutionType {
	qvga,
	vga,
	hdpi,
	xhdpi
}
