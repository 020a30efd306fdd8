/*
 * Stores the single letter the sidebar reads through getLetterName; callers create it as an empty
 * anonymous subclass.
 */
package cn.galnefen.rededu.contacts;

import cn.galnefen.rededu.util.SideBase;

/**
 * 应急联系人界面的侧滑排序接口
 */

public abstract class LetterInfo implements SideBase {
    public String letter;

    public void setLetter(String letter) {
        this.letter = letter;
    }

    @Override
    public String getLetterName() {
        return letter;
    }
}
