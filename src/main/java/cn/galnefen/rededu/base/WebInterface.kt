package cn.galnefen.rededu.base

/**
 * web 页面扩展接口
 *
 */
open class WebInterface{

}
