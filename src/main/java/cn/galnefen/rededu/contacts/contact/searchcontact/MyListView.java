package cn.galnefen.rededu.contacts.contact.searchcontact;

import android.content.Context;
import android.util.AttributeSet;

import cn.obvolor.util.ExpandHeightListView;

/**
 * The search screen's result lists: the SDK's list that is as tall as all its rows, so both lists
 * scroll together in the page.
 */
public class MyListView extends ExpandHeightListView {

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
