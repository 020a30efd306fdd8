/*
 * One view of a layout: its id, nube, name and type, as public fields.
 */
package cn.obvolor.butelopensdk.constconfig;

/**
 * 主持人布局中的一个画面
 */
public class ViewInfo {
    public int id;
    public String nube;
    public String name;
    public int type;
}
