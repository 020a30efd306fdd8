/*
 * Empty class with no fields or members, so only its type carries meaning.
 */
package cn.galnefen.rededu.eventbus

class BackKeyPress
