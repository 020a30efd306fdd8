/*
 * Adapts a ContactSetImp to a ListView. getView inflates a contacts_item row or reuses a recycled
 * one, fills it from the contact, and attaches a new click listener on each bind. The ticked
 * contacts live in one list shared by all rows. updateDataSet and turning multi-select off both
 * clear that list, while addDataSet keeps it. Each of these calls redraws the list.
 */
package cn.galnefen.rededu.contacts.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.galnefen.rededu.R;
import cn.galnefen.rededu.contacts.contact.galnefenDataAdapter.ContactSetImp;
import cn.galnefen.rededu.contacts.contact.interfaces.Contact;
import cn.galnefen.rededu.contacts.contact.invite.InviteContactCardActivity;
import cn.obvolor.log.CustomLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The personal contacts list: a row per contact under its index letter (shown on the first row of
 * each letter). A tap opens the contact's card; in multi-select mode it ticks the contact instead
 * and tells the listener the ticked contacts.
 */
public class EmergencyContactsAdapter extends BaseAdapter {
    private static final String TAG = "EmergencyContactsAdapter";

    public interface SelectedChangeListener {
        void onSelectedChanged(List<Contact> list, boolean isAdd, Contact item);
    }

    private final Context mContext;
    private final Activity mActivity;
    private ContactSetImp mContactSet;
    private SelectedChangeListener mListener;
    private boolean multiSelected;
    /**
     * A contact counts as ticked when List.contains finds an equal object here. Both the check
     * boxes and the toggle read this list.
     */
    private final List<Contact> selectedList = new ArrayList<>();

    /**
     * unreadCount is only logged and has no effect on any row.
     */
    public EmergencyContactsAdapter(Context context, Activity activity, int unreadCount) {
        mContext = context;
        mActivity = activity;
        CustomLog.i(TAG, "unread messages: " + unreadCount);
    }

    public void setSelectedChangedListener(SelectedChangeListener listener) {
        mListener = listener;
    }

    /**
     * Unlike updateDataSet, this keeps the current selection.
     */
    public void addDataSet(ContactSetImp set) {
        mContactSet = set;
        notifyDataSetChanged();
    }

    /** Replaces the set shown (the list has one set, at index 0). */
    public void updateDataSet(int index, ContactSetImp set) {
        // The index is only logged: the single set is replaced whatever its value.
        CustomLog.i(TAG, "updateDataSet " + index);
        mContactSet = set;
        selectedList.clear();
        notifyDataSetChanged();
    }

    public void enableMultiSelectedMode(boolean enable) {
        multiSelected = enable;
        if (!enable) {
            selectedList.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Without a set the count is 0, so the ListView asks for no rows and getItem is not
        // reached.
        return mContactSet == null ? 0 : mContactSet.getCount();
    }

    @Override
    public Object getItem(int position) {
        // Requires a set to be present, which holds whenever the position is below a non-zero
        // getCount.
        return mContactSet.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still shows the previous contact, so every widget is set again below,
        // including its visibility.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.contacts_item, parent, false);
        }
        final Contact contact = (Contact) getItem(position);
        TextView letter = (TextView) convertView.findViewById(R.id.contact_letter_tv);
        TextView name = (TextView) convertView.findViewById(R.id.contact_name_tv);
        final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.contact_select_cb);

        String firstName = contact.getFirstName();
        // The letter shows when it differs from the row above. For example, rows with A, A, B show
        // it on rows 0 and 2. String.valueOf turns a null letter into "null", so the comparison
        // cannot throw, and a null letter is hidden anyway.
        boolean firstOfLetter = position == 0
                || !String.valueOf(firstName).equals(((Contact) getItem(position - 1)).getFirstName());
        letter.setVisibility(firstOfLetter && firstName != null ? View.VISIBLE : View.GONE);
        letter.setText(firstName);
        name.setText(contact.getNickname());
        checkBox.setVisibility(multiSelected ? View.VISIBLE : View.GONE);
        // Rebinding from the shared list keeps the ticks right on recycled rows.
        checkBox.setChecked(selectedList.contains(contact));
        // A fresh listener per bind captures this row's contact and check box, replacing the one
        // left on a recycled row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (multiSelected) {
                    // Works as a toggle. Tapping an unticked contact adds it, and tapping it again
                    // removes it, so two taps leave the selection as it was.
                    boolean add = !selectedList.contains(contact);
                    if (add) {
                        selectedList.add(contact);
                    } else {
                        selectedList.remove(contact);
                    }
                    checkBox.setChecked(add);
                    if (mListener != null) {
                        // The listener gets a copy, so any change it makes to the list does not
                        // alter the adapter's selection.
                        mListener.onSelectedChanged(new ArrayList<>(selectedList), add, contact);
                    }
                } else {
                    // Outside multi-select, opens the person card with both the contact's number
                    // and its nube.
                    Intent intent = new Intent(mActivity, InviteContactCardActivity.class);
                    intent.putExtra(InviteContactCardActivity.KEY_TYPE, InviteContactCardActivity.TYPE_PERSON);
                    intent.putExtra(InviteContactCardActivity.KEY_DATA, contact.getNumber());
                    intent.putExtra(InviteContactCardActivity.KEY_DATA_NUBE, contact.getNubeNumber());
                    mActivity.startActivity(intent);
                }
            }
        });
        return convertView;
    }
}
