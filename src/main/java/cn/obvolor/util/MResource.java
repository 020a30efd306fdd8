package cn.obvolor.util;

import android.content.Context;

/** Resource ids looked up by type and name, for the meeting views that name their resources. */
public class MResource {

    /** The id of the resource, or 0 when the app has none of that name. */
    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
