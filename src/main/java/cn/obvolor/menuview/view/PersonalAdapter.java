/*
 * Shows a list of contacts as checkable rows, coloring the first match of the current search
 * keyword inside each nickname. Checked contacts are kept in a map keyed by nube number, which
 * lives apart from the displayed list. Because of that, selections survive calls to
 * updateContactList and are restored when rows are rebuilt. Every check change updates the map and
 * then calls the listener. The caller can read the selection through getCheckedList or reset it
 * with clearCheckedView.
 */
package cn.obvolor.menuview.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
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

import cn.obvolor.jmeetingsdk.R;
import cn.obvolor.log.CustomLog;
import cn.obvolor.redmeeting.interfaces.Contact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalAdapter extends BaseAdapter  {

    private final String TAG = PersonalAdapter.class.getSimpleName();

    private List<Contact> contactList;

    private String mContent;

    private Context mContext;

    private OnCheckedChangedListener listener;

    /**
     * Keyed by nube number, so two contacts with the same number count as one selection. It is
     * emptied only by clearCheckedView.
     */
    private Map<String, Contact> checkedMap;

    public PersonalAdapter(Context mContext, List<Contact> contactList, OnCheckedChangedListener listener) {
        this.mContext = mContext;
        this.contactList = contactList;
        this.listener = listener;
        checkedMap = new HashMap<>();
    }

    /**
     * Replaces the rows and the highlight keyword but keeps checkedMap. A contact checked under
     * one search is therefore shown checked again in a later result that contains it.
     */
    public void updateContactList(String keyword, List<Contact> contactList) {
        this.mContent = keyword;
        this.contactList = contactList;
        CustomLog.d(TAG, "updateContactList checkedMap.size=" + checkedMap.size());
        notifyDataSetChanged();
    }

    /**
     * Builds a new list from the map's values on each call. The order follows HashMap iteration,
     * not the display order.
     */
    public List<Contact> getCheckedList() {
        List<Contact> list = new ArrayList<>();
        if (null != checkedMap && checkedMap.size() > 0) {
            for (Map.Entry<String,Contact> entry : checkedMap.entrySet()) {
                list.add(entry.getValue());
            }
        }
        return list;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Contact contact = contactList.get(position);
        // A fresh row is inflated on every call, so the checkbox starts unchecked and only the
        // checked case has to be set below.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.search_result_personal_meeting, null);
        final CheckBox resultPersonCheckBox = itemView.findViewById(R.id.search_result_checkBox);
        final RelativeLayout callLayout = itemView.findViewById(R.id.search_result_call);
        final LinearLayout areaLayout = itemView.findViewById(R.id.ll_area);
        // The listener is attached before the checked state is restored. Restoring therefore
        // re-puts the same entry and also fires listener.onCheckedChanged.
        resultPersonCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    checkedMap.put(contact.getNubeNumber(), contact);
                } else {
                    checkedMap.remove(contact.getNubeNumber());
                }
                listener.onCheckedChanged();
            }
        });


        if (checkedMap.containsKey(contact.getNubeNumber())) {
            CustomLog.d(TAG, "setChecked nube=" + contact.getNubeNumber());
            resultPersonCheckBox.setChecked(true);
        }

        resultPersonCheckBox.setVisibility(View.VISIBLE);
        callLayout.setVisibility(View.GONE);
        TextView personContent = (TextView) itemView.findViewById(R.id.search_result_name);
        // With keyword "li" and nickname "Alice", indexOf returns 1 and the span covers indices 1
        // to 3, coloring "li". Only the first, case-sensitive match is colored, and the nickname
        // must not be null here.
        if (mContent != null && !mContent.equals("")) {
            //给TextView添加内容，并设置其中部分文字的颜色
            String name = contact.getNickname();
            int index = name.indexOf(mContent);
            if (index != -1) {
                SpannableString spannableStr = new SpannableString(name);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#3AABCB"));
                spannableStr.setSpan(foregroundColorSpan, index, index + mContent.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                personContent.setText(spannableStr);
            } else {
                personContent.setText(contact.getNickname());
            }
        } else {
            personContent.setText(contact.getNickname());
        }
        return itemView;
    }

    /**
     * Carries no arguments, so the implementer reads the current selection back through
     * getCheckedList.
     */
    public interface OnCheckedChangedListener {
        public void onCheckedChanged();
    }

    /**
     * Redraws the rows after clearing so that every checkbox is rebuilt unchecked.
     */
    public void clearCheckedView() {
        checkedMap.clear();
        notifyDataSetChanged();
    }

}
