/*
 * Feeds a list of searched enterprise contacts, each row showing a checkbox, the contact name with
 * the search text highlighted, and a "来自" line built from the contact's name field. Checked
 * contacts are kept in a map keyed by nube that survives list replacement through
 * updateContactList and is read back by getCheckedList. Every checkbox toggle updates that map and
 * then calls the supplied listener; clearCheckedView empties the selection and redraws.
 */
package cn.obvolor.menuview.view;

import android.content.Context;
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
import android.widget.TextView;

import cn.obvolor.jmeetingsdk.R;
import cn.obvolor.log.CustomLog;
import cn.obvolor.menuview.vo.EnterpriseContact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CompAdapter extends BaseAdapter {
	private final String TAG = getClass().getSimpleName();
	private Context mContext;
	private List<EnterpriseContact> enterpriseContactList;
	private PersonalAdapter.OnCheckedChangedListener checkedChangedListener;
	/**
	 * Keyed by nube, so contacts sharing a nube occupy one entry and the later put wins.
	 */
	private Map<String, EnterpriseContact> checkedMap;
	private String mContent;

	public CompAdapter(Context context,
			List<EnterpriseContact> enterpriseContactList,
			PersonalAdapter.OnCheckedChangedListener checkedListener) {
		super();
		mContext = context;
		this.enterpriseContactList = enterpriseContactList;
		checkedChangedListener = checkedListener;
		checkedMap = new HashMap<String, EnterpriseContact>();
	}

	/**
	 * Only the rows and the highlight text change; checked contacts stay in checkedMap even when
	 * they are absent from the new list.
	 */
	public void updateContactList(String content,
			List<EnterpriseContact> list) {
		CustomLog.d(TAG, "updateContactList checkedMap.size="
				+ checkedMap.size());
		mContent = content;
		enterpriseContactList = list;
		notifyDataSetChanged();
	}

	/**
	 * Order follows HashMap iteration, not list order; an empty list comes back when nothing is
	 * checked.
	 */
	public List<EnterpriseContact> getCheckedList() {
		List<EnterpriseContact> list = new ArrayList<EnterpriseContact>();
		if (checkedMap != null && checkedMap.size() > 0) {
			Iterator iter = checkedMap.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				list.add((EnterpriseContact) entry.getValue());
			}
		}
		return list;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// 使用getTag的方式提高效率
		final EnterpriseContact contact = enterpriseContactList.get(position);
		// Blanks the remarks field of the caller's contact object every time its row is drawn.
		contact.contactInfo.remarks = "";
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.search_result_comp_meeting, null);
			holder = new ViewHolder();
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.search_result_checkBox);
			holder.nameTV = (TextView) convertView
					.findViewById(R.id.search_result_name);
			holder.departmentTV = (TextView) convertView
					.findViewById(R.id.search_result_department);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.departmentTV.setText("来自:" + contact.name);
		// The listener is replaced before setChecked below, so the state restore on a recycled row
		// fires this contact's callback rather than removing the previous row's contact.
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					checkedMap.put(contact.contactInfo.getNube(), contact);
				} else {
					checkedMap.remove(contact.contactInfo.getNube());
				}
				checkedChangedListener.onCheckedChanged();
			}
		});
		// Recycled views keep the old check state, so it is reset from the map on every bind.
		if (checkedMap.containsKey(contact.contactInfo.getNube())) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
		holder.checkBox
				.setVisibility(View.VISIBLE);

		String name = contact.contactInfo.getName();
		if (mContent != null && !mContent.equals("")) {
			// Case-sensitive and only the first match is coloured: name "Zhang Wei" with search
			// "Wei" gives index 6 and a span over characters 6 to 9.
			int index = name.indexOf(mContent);
			if (index != -1) {
				// highlight the matched search text in the name
				SpannableString ss = new SpannableString(name);
				ss.setSpan(new ForegroundColorSpan(Color.parseColor("#3AABCB")),
						index, index + mContent.length(),
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				holder.nameTV.setText(ss);
			} else {
				holder.nameTV.setText(contact.contactInfo.getName());
			}
		} else {
			holder.nameTV.setText(name);
		}
		return convertView;
	}

	class ViewHolder {
		CheckBox checkBox;
		TextView nameTV;
		TextView departmentTV;
	}

	/**
	 * On the redraw each visible box that was checked is set false, firing the listener once per
	 * such row.
	 */
	public void clearCheckedView() {
		checkedMap.clear();
		notifyDataSetChanged();
	}
}
