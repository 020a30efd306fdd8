package cn.galnefen.rededu.util;

/** The app's name for cn.obvolor.util.CustomToast: a short message on screen. */
public class CustomToast extends cn.obvolor.util.CustomToast {
}
