package cn.galnefen.rededu.util;

import cn.galnefen.rededu.contacts.contact.interfaces.Contact;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * String helpers of the address book and the IM notices: ids, joined nube lists, recipient ids.
 */
public class StringUtil {

    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    /** The strings joined with the separator, e.g. "a,b". */
    public static String list2String(List<String> list, char separator) {
        StringBuilder sb = new StringBuilder();
        for (String item : list) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(item);
        }
        return sb.toString();
    }

    /** The nube numbers of the contacts. */
    public static List<String> contacts2Nubes(List<Contact> contacts) {
        List<String> nubes = new ArrayList<>();
        for (Contact contact : contacts) {
            nubes.add(contact.getNubeNumber());
        }
        return nubes;
    }

    /** The separated ids in sorted order, so one set of recipients gives one string. */
    public static String sortRecipentIds(String recipentIds, char separator) {
        if (recipentIds == null) {
            return null;
        }
        String[] ids = recipentIds.split(java.util.regex.Pattern.quote(String.valueOf(separator)));
        Arrays.sort(ids);
        return list2String(Arrays.asList(ids), separator);
    }

    /** The strings as an SQL IN list of quoted values: 'a','b' (a quote inside is doubled). */
    public static String list2DBINString(List<String> list) {
        StringBuilder sb = new StringBuilder();
        for (String item : list) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append('\'').append(item.replace("'", "''")).append('\'');
        }
        return sb.toString();
    }
}
