package cn.galnefen.rededu.accountoperate.activity;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/** Listens to the loading of the avatar on the attendee-data screen; the default handling. */
public class RegistDisplayImageListener extends SimpleImageLoadingListener {
}
