/*
 * Shared string and integer constants for screen recording: action names, intent extra keys,
 * surface state codes and four bitrate presets. getState turns a surface state code into a short
 * lowercase name for logs.
 */
package com.galnefen.screenrecord;

public class Const {

    public static final String SCREEN_RECORDING_START = "screenrecord.action.start";
    public static final String SCREEN_RECORDING_STOP = "screenrecord.action.stop";
    public static final String SCREEN_RECORDING_PAUSE = "screenrecord.action.pause";
    public static final String SCREEN_RECORDING_RESUME = "cscreenrecord.action.resume";
    public static final String SCREEN_RECORDING_CHANGE = "screenrecord.action.change";
    public static final String SCREEN_RECORDING_EnaleGraffiti = "screenrecord.action.enaleGraffiti";
    public static final String SCREEN_RECORDING_DisableGraffiti = "screenrecord.action.disableGraffiti";

    public static final String INTENT_DATA = "intent_data";
    public static final String INTENT_CONFIG = "intent_config";
    public static final String INTENT_GRAFFITI = "intent_graffiti";
    public static final int STATE_SURFACE_HIDE = 0;
    public static final int STATE_SURFACE_SHOW = 1;
    public static final int STATE_SURFACE_CREATED = 10;
    public static final int STATE_SURFACE_DESTROYED = 11;
    public static final int STATE_SURFACE_REASSIGN = 12;
    public static final String INTENT_RESULT = "intent_result";

    /**
     * These are bitrates in bits per second, and ScreenRecordConfig's BitrateTable maps exactly
     * these four to a frame size.
     */
    public static final int kBitrateFluentDefination = 400000; // 流畅
    public static final int kBitrateStandardDefination = 600000; // 标清
    public static final int kBitrateHighDefination = 1000000; // 高清
    public static final int kBitrateSuperDefination = 1500000; // 超清

    /**
     * Any code other than the five states falls through to the default name.
     */
    public static String getState(int constId) {
        switch (constId) {
            case STATE_SURFACE_HIDE:
                return "hide";
            case STATE_SURFACE_SHOW:
                return "show";
            case STATE_SURFACE_CREATED:
                return "created";
            case STATE_SURFACE_DESTROYED:
                return "destroyed";
            case STATE_SURFACE_REASSIGN:
                return "reassign";
            default:
                return "unkown";
        }
    }
}
