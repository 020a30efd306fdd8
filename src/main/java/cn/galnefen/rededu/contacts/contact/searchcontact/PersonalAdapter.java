/*
 * Binds personal contact search results to list rows in the same way as CompAdapter.
 * updateContactList supplies the query and the list, getView builds each row by mode, and checked
 * contacts are kept in a map keyed by nube number. Modes are simpler here: 0 opens a contact card
 * on tap and 1 shows a checkbox. Names are matched against the nickname. Each checkbox toggle
 * notifies the hosting SearchContactActivity, and getCheckedList returns the current selection in
 * map order.
 */
package cn.galnefen.rededu.contacts.contact.searchcontact;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galnefen.rededu.R;
import cn.galnefen.rededu.contacts.contact.interfaces.Contact;
import cn.galnefen.rededu.contacts.contact.invite.InviteContactCardActivity;
import cn.galnefen.rededu.meeting.meetingManage.MedicalMeetingManage;
import cn.galnefen.rededu.util.CustomToast;
import cn.obvolor.jmeetingsdk.MeetingInfo;
import cn.obvolor.log.CustomLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 个人适配器
 *
 */
public class PersonalAdapter extends BaseAdapter {

    private final String TAG = getClass().getName();
    private Context mContext;
    private List<Contact> contactList;
    /**
     * Search text to colour; when it is null or empty, nicknames are shown plain.
     */
    private String mContent;
    /**
     * 0 hides the checkbox and call area and makes the area layout open a contact card; 1 shows
     * the checkbox.
     */
    private int mType;
    /**
     * Keyed by getNubeNumber(), so contacts sharing a nube number collapse into one entry.
     */
    private Map<String, Contact> checkedMap;

    public PersonalAdapter(Context mContext, List<Contact> contactList, int mType) {
        this.mContext = mContext;
        this.contactList = contactList;
        this.mType = mType;
        checkedMap = new HashMap<>();

    }

    /**
     * Swaps the query and the list while keeping checked entries from earlier searches, then
     * redraws.
     */
    public void updateContactList(String foot, List<Contact> contactList) {
        this.mContent = foot;
        this.contactList = contactList;
        CustomLog.d(TAG, "updateContactList checkedMap.size=" + checkedMap.size());
        notifyDataSetChanged();
    }

    /**
     * Returns a new list of the checked contacts in HashMap order; it is empty when nothing is
     * checked.
     */
    public List<Contact> getCheckedList() {
        List<Contact> checkedList = new ArrayList<>();
        if (checkedMap != null && checkedMap.size() > 0) {
            Iterator iter = checkedMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                Object val = entry.getValue();
                checkedList.add((Contact) val);
            }
        }
        return checkedList;
    }

    @Override
    public int getCount() {
        CustomLog.d(TAG, "getView size=" + contactList.size());
        return contactList.size();
    }

    @Override
    public Object getItem(int position) {
        return contactList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CustomLog.d(TAG, "getView position=" + position + " mType=" + mType);
        final Contact contact = contactList.get(position);
        // Inflates a new row every time instead of reusing convertView, so each row's state comes
        // only from checkedMap.
        View view = LayoutInflater.from(mContext).inflate(R.layout.search_result_personal, null);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.search_result_checkBox);
        RelativeLayout callLayout = (RelativeLayout) view.findViewById(R.id.search_result_call);
        LinearLayout areaLayout = (LinearLayout) view.findViewById(R.id.ll_area);
        // Each toggle calls notifyDataChanged on the host, so mContext must be a
        // SearchContactActivity.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkedMap.put(contact.getNubeNumber(), contact);
                } else {
                    checkedMap.remove(contact.getNubeNumber());
                }
                ((SearchContactActivity) mContext).notifyDataChanged();
            }
        });

        callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> nubes = new ArrayList<String>();
                nubes.add(contact.getNubeNumber());
                createMeeting((ArrayList) nubes);
            }
        });


        // Because the listener is set first, restoring the check re-puts the same entry and
        // notifies the activity once more.
        if (checkedMap.containsKey(contact.getNubeNumber())) {
            CustomLog.d(TAG, "setChecked nube=" + contact.getNubeNumber());
            checkBox.setChecked(true);
        }

        if (mType == 0) {
            checkBox.setVisibility(View.GONE);
            callLayout.setVisibility(View.GONE);
            areaLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, InviteContactCardActivity.class);
                    // Sends key_type 2 with getNumber(), not the nube number used as the key
                    // elsewhere in this adapter.
                    intent.putExtra("key_type", 2);
                    intent.putExtra("key_data", contact.getNumber());
                    mContext.startActivity(intent);
                }
            });
        } else if (mType == 1) {
            checkBox.setVisibility(View.VISIBLE);
            callLayout.setVisibility(View.GONE);
        }

        TextView nameText = (TextView) view.findViewById(R.id.search_result_name);
        if (mContent != null && !mContent.equals("")) {
            String name = contact.getNickname();
            // Only the first case-sensitive match is coloured. For nickname 李小明 and query 小明, foot
            // is 1 and characters 1 to 3, end exclusive, are coloured.
            int foot = name.indexOf(mContent);
            if (foot != -1) {
                SpannableString spannableString = new SpannableString(name);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3AABCB")), foot, foot + mContent.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                nameText.setText(spannableString);
            } else {
                nameText.setText(contact.getNickname());
            }
        } else {
            nameText.setText(contact.getNickname());
        }

        return view;
    }

    private void initButtomView() {
    }

    /**
     * 创建会议并加入
     *
     * @param nubes 参会人号码
     */
    private void createMeeting(ArrayList<String> nubes) {
        // Only a NETWORK_ERROR return is shown, as a network error. Unlike CompAdapter, the search screen
        // stays open after success.
        int result = MedicalMeetingManage.getInstance().createMeeting(TAG, nubes, new MedicalMeetingManage.OnCreateMeetingListener() {
            @Override
            public void onCreateMeeting(int code, MeetingInfo meetingInfo) {
                // The join runs only after creation reports code 0.
                if (code == 0) {
                    CustomLog.i(TAG, "meetingInfo==" + meetingInfo.meetingId);
                    MedicalMeetingManage.getInstance().joinMeeting(meetingInfo.meetingId, "", 1, true, MedicalMeetingManage.OBEY_MIC_SETTINGS_PREF, new MedicalMeetingManage.OnJoinMeetingListener() {
                        @Override
                        public void onJoinMeeting(String nube, int status) {
                            // Shown from the join callback, only when its status reports success.
                            if (status == 0) {
                                CustomToast.show(mContext, "加入会议成功", 0);
                            }
                        }
                    });
                }
            }
        });
        if (result == MedicalMeetingManage.NETWORK_ERROR) {
            CustomToast.show(mContext, mContext.getString(R.string.login_checkNetworkError), 1);
        }

    }

}
