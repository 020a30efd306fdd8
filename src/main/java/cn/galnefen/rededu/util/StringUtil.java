package cn.galnefen.rededu.util;

import cn.galnefen.rededu.contacts.contact.interfaces.Contact;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/** String helpers of the IM and contacts stores. */
public class StringUtil {

    /** A new random id. */
    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    /** The items joined by the separator. */
    public static String list2String(List<String> list, char separator) {
        StringBuilder builder = new StringBuilder();
        for (String item : list) {
            if (builder.length() > 0) {
                builder.append(separator);
            }
            builder.append(item);
        }
        return builder.toString();
    }

    /** The nube numbers of the contacts. */
    public static List<String> contacts2Nubes(List<Contact> contacts) {
        List<String> nubes = new ArrayList<>();
        for (Contact contact : contacts) {
            nubes.add(contact.getNubeNumber());
        }
        return nubes;
    }

    /** The separated ids in sorted order, so that the same recipients give the same string. */
    public static String sortRecipentIds(String ids, char separator) {
        if (ids == null || ids.indexOf(separator) < 0) {
            return ids;
        }
        List<String> list = new ArrayList<>(Arrays.asList(ids.split(String.valueOf(separator))));
        Collections.sort(list);
        return list2String(list, separator);
    }

    /** The items as the quoted list of an SQL IN ( ... ). */
    public static String list2DBINString(List<String> list) {
        List<String> quoted = new ArrayList<>();
        for (String item : list) {
            quoted.add("'" + item.replace("'", "''") + "'");
        }
        return list2String(quoted, ',');
    }
}
