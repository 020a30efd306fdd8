/*
 * Nulls the static instance fields of the app's singletons by reflection, so that the first
 * getInstance in each test builds a fresh object bound to that test's Application.
 */
package cn.galnefen.rededu;

import cn.galnefen.rededu.boot.OKNps;
import cn.galnefen.rededu.boot.staffboot.StaffBootloader;
import cn.galnefen.rededu.control.RemoteControlManager;
import cn.galnefen.rededu.im.agent.IMCommunicateManager;
import cn.galnefen.rededu.meeting.meetingManage.MedicalMeetingManage;
import cn.obvolor.jmeetingsdk.MeetingManager;
import cn.obvolor.jmeetingsdk.P2PCommunicateManager;
import cn.obvolor.jmeetingsdk.contacttree.TreeNodeViewFactory;

import java.lang.reflect.Field;

/**
 * Robolectric gives each test a new Application while static fields live on: the app's singletons
 * that keep a context are dropped before a test, as a new process would have them.
 */
public final class Singletons {
    private Singletons() {
    }

    /**
     * Call this before each test. Each name must match a declared field exactly, or
     * getDeclaredField throws NoSuchFieldException and every class after it is left uncleared.
     */
    public static void reset() throws ReflectiveOperationException {
        clear(OKNps.class, "mInstance");
        clear(AccountManager.class, "instance");
        clear(StaffBootloader.class, "mInstance");
        clear(MedicalMeetingManage.class, "instance");
        clear(MeetingManager.class, "mInstance");
        clear(P2PCommunicateManager.class, "mInstance");
        clear(TreeNodeViewFactory.class, "mInstance");
        clear(cn.galnefen.rededu.contacts.EmergencyContactManager.class, "mInstance");
        clear(cn.galnefen.rededu.contacts.contact.manager.ContactManager.class, "mInstance");
        clear(cn.galnefen.rededu.contacts.contact.manager.ContactDBOperater.class, "mInstance");
        // Two classes share the simple name TreeNodeViewFactory: this is the app's own, and the
        // imported one comes from cn.obvolor.jmeetingsdk.contacttree.
        clear(cn.galnefen.rededu.contacts.contacttree.TreeNodeViewFactory.class, "mInstance");
        clear(IMCommunicateManager.class, "mInstance");
        clear(RemoteControlManager.class, "remoteControlManager");
    }

    /**
     * setAccessible allows private fields to be written. The null target works only for static
     * fields, and a static final field would make set throw IllegalAccessException.
     */
    private static void clear(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
