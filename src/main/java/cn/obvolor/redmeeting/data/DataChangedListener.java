/*
 * ParticipantorList calls it with its live participant list and an empty second list.
 */
package cn.obvolor.redmeeting.data;

import java.util.List;

import cn.obvolor.menuview.vo.Person;

public interface DataChangedListener {
    void onDataChanged(List<Person> newData, List<Person> other);
}
