package cn.galnefen.rededu.util;

/**
 * An entry of a list indexed by the letter side bar (SideBar): the letter it stands under.
 */
public interface SideBase {
    String getLetterName();
}
