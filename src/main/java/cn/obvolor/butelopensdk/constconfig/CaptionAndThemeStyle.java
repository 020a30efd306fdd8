/*
 * Plain public fields with no behaviour. Colours are kept as strings, and margin and opacity are
 * kept as doubles.
 */
package cn.obvolor.butelopensdk.constconfig;

/**
 * 会议字幕或主题的样式（黑盒缓存命令 meet_caption、meet_theme）
 */
public class CaptionAndThemeStyle {
    public int state;
    public String content;
    public int size;
    public String color;
    public int align;
    public double bottomMargin;
    public int speed;
    public String bgcolor;
    public double bgopacity;
}
