/*
 * Declares an empty open base class with no members for subclasses to extend.
 */
package cn.obvolor.redmeeting.base

open class MeetingWebInterface
