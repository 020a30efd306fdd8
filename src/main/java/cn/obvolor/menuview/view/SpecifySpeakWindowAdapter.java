/*
 * Adapts a list of Person to plain TextView rows for the specify-speaker panel. It keeps the
 * caller's list itself rather than a copy, so the caller must change that list and then call
 * notifyDataSetChanged for the rows to follow.
 */
package cn.obvolor.menuview.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import cn.obvolor.jmeetingsdk.R;
import cn.obvolor.menuview.vo.Person;

/** The rows of the specify-speaker panel: each person's name, the chosen one marked. */
public class SpecifySpeakWindowAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<Person> mList;
    private final String mAccountId;

    public SpecifySpeakWindowAdapter(Context context, List<Person> list, String accountId) {
        mContext = context;
        mList = list;
        mAccountId = accountId;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is a TextView; anything else is replaced by a new
        // one.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        Person person = mList.get(position);
        // mAccountId must not be null; the row matching it shows the "me" string instead of the
        // person's name.
        String name = mAccountId.equals(person.getAccountId()) ? mContext.getString(R.string.me) : person.getName();
        tv.setText(name);
        // Both the text and the color are set on every bind, so a recycled row keeps no color from
        // its earlier person.
        tv.setTextColor(person.isSelected() ? Color.YELLOW : Color.WHITE);
        return tv;
    }
}
