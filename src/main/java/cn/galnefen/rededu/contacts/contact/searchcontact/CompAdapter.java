/*
 * Binds enterprise contact search results to list rows, colouring the search text in each name and
 * tracking checked rows by nube. The search screen passes a new query and new result lists through
 * updateContactList, which redraws the list. getView then builds each row according to the mode
 * given at construction. Checked contacts live in a map that is not cleared when the lists change,
 * so getCheckedList returns picks made across searches. Each toggle notifies the hosting
 * SearchContactActivity, and a row's call area creates a one-person meeting and joins it.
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
 * 企业展会适配器
 *
 */
public class CompAdapter extends BaseAdapter {

    private final String TAG = getClass().getName();
    private Context mContext;
    private List<EnterpriseContact> enterpriseContactList;
    /**
     * Read only in mode 2, to mark enterprise contacts that are already saved personally. It stays
     * null until updateContactList supplies it, so mode 2 needs that call before any row is drawn.
     */
    private List<Contact> personalContactsList;
    /**
     * Current search text; when it is null or empty, names are shown without colouring.
     */
    private String mContent;
    /**
     * Display mode: 0 makes a row tap open a contact card, 1 and 2 show a selection checkbox, and
     * 2 also flags contacts already in the personal list.
     */
    private int mType;
    /**
     * Checked contacts keyed by nube, so a second contact with the same nube replaces the first.
     */
    private Map<String, EnterpriseContact> checkedMap;

    public CompAdapter(Context mContext, List<EnterpriseContact> enterpriseContactList, int mType) {
        this.mContext = mContext;
        this.enterpriseContactList = enterpriseContactList;
        this.mType = mType;
        checkedMap = new HashMap<>();
    }

    /**
     * Replaces the query and both lists without touching checkedMap, then asks the list to redraw.
     */
    public void updateContactList(String foot, List<EnterpriseContact> enterpriseContactList, List<Contact> personalContactsList) {
        this.mContent = foot;
        this.enterpriseContactList = enterpriseContactList;
        this.personalContactsList = personalContactsList;
        CustomLog.d(TAG, "updateContactList checkedMap.size=" + checkedMap.size());
        notifyDataSetChanged();
    }

    /**
     * Copies the checked contacts into a new list in HashMap iteration order, not list position;
     * an empty map yields an empty list.
     */
    public List<EnterpriseContact> getCheckedList() {
        List<EnterpriseContact> checkedList = new ArrayList<>();
        if (checkedMap != null && checkedMap.size() > 0) {
            Iterator iter = checkedMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                Object val = entry.getValue();
                checkedList.add((EnterpriseContact) val);
            }
        }
        return checkedList;
    }

    @Override
    public int getCount() {
        CustomLog.d(TAG, "getView size=" + enterpriseContactList.size());
        return enterpriseContactList.size();
    }

    @Override
    public Object getItem(int position) {
        return enterpriseContactList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are only positions, so they change whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final EnterpriseContact contact = enterpriseContactList.get(position);
        // Clears the remark first so the mode-2 check below recomputes it on every draw; a contact
        // that has left the personal list then stops showing as added.
        contact.contactInfo.remarks="";
        // A fresh row is inflated on every call and convertView is not reused, so listeners and
        // checkbox state always start from scratch.
        View view = LayoutInflater.from(mContext).inflate(R.layout.search_result_comp, null);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.search_result_checkBox);
        RelativeLayout callLayout = (RelativeLayout) view.findViewById(R.id.search_result_call);
        RelativeLayout compLayout = (RelativeLayout) view.findViewById(R.id.search_result_comp_rl);
        // Each toggle adds or removes this contact by nube and asks the host to refresh. mContext
        // must be a SearchContactActivity, or the cast fails.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkedMap.put(contact.contactInfo.getNube(), contact);
                } else {
                    checkedMap.remove(contact.contactInfo.getNube());
                }

                ((SearchContactActivity) mContext).notifyDataChanged();


            }
        });

        callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> nubes = new ArrayList<String>();
                nubes.add(contact.contactInfo.getNube());
                createMeeting((ArrayList) nubes);
            }
        });

        // Restores the check for contacts picked earlier. The listener is already attached, so
        // this also re-puts the same entry and notifies the activity again.
        if (checkedMap.containsKey(contact.contactInfo.getNube())) {
            CustomLog.d(TAG, "setChecked nube=" + contact.contactInfo.getNube());
            checkBox.setChecked(true);
        }

        if (mType == 0) {
            checkBox.setVisibility(View.GONE);
            callLayout.setVisibility(View.GONE);
            compLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    //查看并新增名片
                    Intent intent = new Intent(mContext, InviteContactCardActivity.class);
                    // Sends key_type 1 with the mobile and nube; PersonalAdapter sends key_type 2
                    // with only a number.
                    intent.putExtra("key_type", 1);
                    intent.putExtra("key_data", contact.contactInfo.mobile);
                    intent.putExtra("KEY_DATA_NUBE", contact.contactInfo.nube);
                    mContext.startActivity(intent);
                }
            });
        } else if (mType == 1 || mType == 2) {
            checkBox.setVisibility(View.VISIBLE);
            callLayout.setVisibility(View.GONE);
        }

        TextView isCheckedText = (TextView) view.findViewById(R.id.tv_add_flag);
        TextView nameText = (TextView) view.findViewById(R.id.search_result_name);
        String name = contact.contactInfo.getName();
        String nube = contact.contactInfo.getNube();
        // 已在个人联系人中的企业联系人标记为已添加
        if(mType == 2){
            // Scans the whole personal list, and any nube match sets the added remark, so the row
            // shows the added label instead of a checkbox. Example: nube 8001 in both lists gives
            // remarks 已添加.
            for (int i = 0; i < personalContactsList.size(); i++) {
                if (nube.equals(personalContactsList.get(i).getNubeNumber())) {
                    contact.contactInfo.remarks="已添加";
                }
            }
            if (contact.contactInfo.remarks==null||!contact.contactInfo.remarks.equals("已添加")) {
                isCheckedText.setVisibility(View.GONE);
                checkBox.setVisibility(View.VISIBLE);
            } else {
                isCheckedText.setVisibility(View.VISIBLE);
                checkBox.setVisibility(View.GONE);
            }
        }
        if (mContent != null && !mContent.equals("")) {
            // indexOf finds only the first, case-sensitive match. For name 张三丰 and query 三, foot
            // is 1 and the span colours characters 1 to 2, end exclusive.
            int foot = name.indexOf(mContent);
            if (foot != -1) {
                SpannableString spannableString = new SpannableString(name);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3AABCB")), foot, foot + mContent.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                nameText.setText(spannableString);
            } else {
                nameText.setText(contact.contactInfo.getName());
            }
        } else {
            nameText.setText(name);
        }

        TextView departView = (TextView) view.findViewById(R.id.search_result_department);
        // Shows the enterprise contact's own name field as the source line.
        departView.setText("来自:" + contact.name);

        return view;
    }

    /**
     * 创建会议并加入
     *
     * @param nubes 参会人号码
     */
    private void createMeeting(ArrayList<String> nubes) {
        // Only a NETWORK_ERROR return is shown to the user, as a network error. Other nonzero returns and
        // nonzero callback codes give no feedback.
        int result = MedicalMeetingManage.getInstance().createMeeting(TAG, nubes, new MedicalMeetingManage.OnCreateMeetingListener() {
            @Override
            public void onCreateMeeting(int code, MeetingInfo meetingInfo) {
                // Joining starts only after creation reports code 0, and it uses the new
                // meetingId.
                if (code == 0) {
                    CustomLog.i(TAG, "meetingInfo==" + meetingInfo.meetingId);
                    MedicalMeetingManage.getInstance().joinMeeting(meetingInfo.meetingId, "", 1, true, MedicalMeetingManage.OBEY_MIC_SETTINGS_PREF, new MedicalMeetingManage.OnJoinMeetingListener() {
                        @Override
                        public void onJoinMeeting(String nube, int status) {
                            // Shown from the join callback, only when its status reports success.
                            if (status == 0) {
                                CustomToast.show(mContext, "加入会议成功", 0);
                                // Closes the search screen through its static instance once the join succeeds.
                                if (SearchContactActivity.instance != null) {
                                    SearchContactActivity.instance.finish();
                                }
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
