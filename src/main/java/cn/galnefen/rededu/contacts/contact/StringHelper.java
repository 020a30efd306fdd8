package cn.galnefen.rededu.contacts.contact;

import cn.obvolor.util.PinyinUtil;

/**
 * The pinyin forms a contact's name is stored, indexed and searched under, in upper case as the
 * search compares them with the upper-cased text typed.
 */
public class StringHelper {

    /** The letter a name is indexed under: the first letter of its pinyin in upper case, or "#". */
    public static String getHeadChar(String text) {
        String head = getPinYinHeadChar(text);
        if (head.length() > 0) {
            char c = Character.toUpperCase(head.charAt(0));
            if (c >= 'A' && c <= 'Z') {
                return String.valueOf(c);
            }
        }
        return "#";
    }

    /** The full pinyin of the name, e.g. "李明" gives "LIMING". */
    public static String getAllPingYin(String text) {
        return PinyinUtil.getPinYin(text).toUpperCase();
    }

    /** The first letters of the name's pinyin, e.g. "李明" gives "LM". */
    public static String getPinYinHeadChar(String text) {
        return PinyinUtil.getPinYinHeadChar(text).toUpperCase();
    }
}
