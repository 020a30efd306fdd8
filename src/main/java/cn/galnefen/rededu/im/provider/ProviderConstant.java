package cn.galnefen.rededu.im.provider;

import android.net.Uri;

/** The addresses of the app's provider (MedicalProvider): its own paths and its tables. */
public class ProviderConstant {
    public static final String AUTHORITY = "cn.galnefen.rededu.provider";

    /** The provider itself; its query paths (QUERY_ALL_NOTICES/<thread>, ...) are appended. */
    public static final Uri MEDICAL_URI = Uri.parse("content://" + AUTHORITY);

    /** The IM notices table. */
    public static final Uri NETPHONE_NOTICE_URI = Uri.withAppendedPath(MEDICAL_URI, "notices");

    /** The conversations (threads) table. */
    public static final Uri NETPHONE_THREADS_URI = Uri.withAppendedPath(MEDICAL_URI, "threads");
}
