package cn.galnefen.rededu.im.util;

/**
 * The app's name for the pinyin helper the meeting SDK's contact search uses
 * (cn.obvolor.util.PinyinUtil: getPinYin, getPinYinHeadChar).
 */
public class PinyinUtil extends cn.obvolor.util.PinyinUtil {
}
