/*
 * Empty open base class for the invite web bridges, with only a no-argument constructor.
 */
package cn.obvolor.web.invite

open class MeetingWebInterface{

    constructor()

}
