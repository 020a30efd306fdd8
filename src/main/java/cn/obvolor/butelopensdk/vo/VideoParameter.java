/*
 * Holds capture width, height, frame rate and encoder bitrate for a video stream, defaulting to
 * 640x480, DEFAULT_FPS and 300; its setters always return 0, isParamEqual compares all four
 * values, and isUpVGA tests sizes beyond 640x480.
 */
package cn.obvolor.butelopensdk.vo;

import cn.obvolor.log.CustomLog;

public class VideoParameter {
	
	private static final String TAG = VideoParameter.class.getCanonicalName();
	
	/**
	 * Public and mutable; both constructors reset it to 15 after field initializers run, so the
	 * no-arg constructor copies whatever value it held into capFps before resetting it.
	 */
	public static int DEFAULT_FPS = 15;
	
	private int capWidth = 640;
	private int capHeight = 480;
	private int capFps = DEFAULT_FPS;
	private int encBitrate = 300;
	
	public VideoParameter() {
		capWidth = 640;
		capHeight = 480;
		encBitrate = 300;
		DEFAULT_FPS = 15;
	}
	
	public VideoParameter(int width, int height, int fps, int bitrate) {
		capWidth = width;
		capHeight = height;
		capFps = fps;
		encBitrate = bitrate;
		DEFAULT_FPS = 15;
	}
	
	public void logSelf() {
		CustomLog.d(TAG, "VideoParameter::logSelf() width: " + getCapWidth() + " | height: " + getCapHeight() + " | fps: " + getCapFps() + " | bitrate: " + getEncBitrate());
	}
	
	public int setCapWidth(int width) {
		capWidth = width;
		return 0;
	}
	
	public int getCapWidth() {
		return capWidth;
	}
	
	public int setCapHeight(int height) {
		capHeight = height;
		return 0;
	}
	
	public int getCapHeight() {
		return capHeight;
	}
	
	public int setCapFps(int fps) {
		capFps = fps;
		return 0;
	}
	
	public int getCapFps() {
		return capFps;
	}
	
	public int setEncBitrate(int bitrate) {
		encBitrate = bitrate;
		return 0;
	}
	
	public int getEncBitrate() {
		return encBitrate;
	}
	
	/**
	 * Compares the four values field by field; a null argument throws NullPointerException.
	 */
	public boolean isParamEqual(VideoParameter vdParam) {
		return (vdParam.getCapWidth() == getCapWidth() && vdParam.getCapHeight() == getCapHeight()
				&& vdParam.getEncBitrate() == getEncBitrate() && vdParam.getCapFps() == getCapFps());
	}
	
	/**
	 * True when either side exceeds VGA: 800x400 gives true, 640x480 gives false.
	 */
	public static boolean isUpVGA(int width, int height) {
		boolean result = false;
		if (width > 640 || height > 480) {
			result = true;
		}
		CustomLog.d(TAG, "VideoParameter::isUpVGA() width:" + width + " | height: " + height + " |result: " + result);
		return result;
	}
}
