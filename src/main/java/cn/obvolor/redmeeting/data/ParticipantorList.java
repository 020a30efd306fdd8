/*
 * Holds one participant list and pushes every replacement to each registered listener.
 */
package cn.obvolor.redmeeting.data;

import java.util.ArrayList;
import java.util.List;

import cn.obvolor.log.CustomLog;
import cn.obvolor.menuview.vo.Person;

/** The meeting's participants; every listener set is told when the list changes. */
public class ParticipantorList {
    private static final String TAG = "ParticipantorList";
    private final List<Person> persons = new ArrayList<>();
    private final List<DataChangedListener> listeners = new ArrayList<>();

    public void setDataChangedListener(DataChangedListener listener) {
        // Listeners are added, not replaced, and never removed; adding the same listener twice
        // makes it hear each change twice.
        listeners.add(listener);
    }

    public List<Person> getPersons() {
        return persons;
    }

    public void setPersons(List<Person> newData) {
        CustomLog.d(TAG, "setPersons size=" + newData.size());
        persons.clear();
        persons.addAll(newData);
        for (DataChangedListener listener : listeners) {
            // Listeners get the live list itself, which the next setPersons clears and refills, so
            // a listener that keeps it sees later changes.
            listener.onDataChanged(persons, new ArrayList<Person>());
        }
    }
}
