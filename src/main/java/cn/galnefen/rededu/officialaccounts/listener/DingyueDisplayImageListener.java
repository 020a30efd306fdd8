package cn.galnefen.rededu.officialaccounts.listener;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/** Listens to the loading of an official account's logo and background; the default handling. */
public class DingyueDisplayImageListener extends SimpleImageLoadingListener {
}
