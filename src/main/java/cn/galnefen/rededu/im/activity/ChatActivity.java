/*
 * Lists the stored notices of the conversation whose recipient ids come in the intent. onResume
 * finds the thread for those ids, reads its notices through NoticesDao and sets a fresh adapter,
 * so coming back to the screen reloads the list. Each row shows noticeText, aligned to the end
 * when the sender is the logged-in user's nube and to the start otherwise.
 */
package cn.galnefen.rededu.im.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;
import android.view.ViewGroup;

import cn.galnefen.rededu.AccountManager;
import cn.galnefen.rededu.R;
import cn.galnefen.rededu.base.BaseActivity;
import cn.galnefen.rededu.im.bean.NoticesBean;
import cn.galnefen.rededu.im.bean.ThreadsBean;
import cn.galnefen.rededu.im.column.NoticesTable;
import cn.galnefen.rededu.im.dao.NoticesDao;
import cn.galnefen.rededu.im.dao.ThreadsDao;
import cn.obvolor.log.CustomLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The conversation with one contact (extra key_conversation_nubes, titled key_conversation_shortname):
 * the notices stored for it, oldest first, the user's own on the right. Opening it marks them read.
 */
public class ChatActivity extends BaseActivity {
    public static final String KEY_CONVERSATION_NUBES = "key_conversation_nubes";
    public static final String KEY_CONVERSATION_SHORTNAME = "key_conversation_shortname";

    private ListView chatList;
    private String nubes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        nubes = getIntent().getStringExtra(KEY_CONVERSATION_NUBES);
        getTitleBar().enableBack();
        getTitleBar().setTitle(getIntent().getStringExtra(KEY_CONVERSATION_SHORTNAME));
        chatList = (ListView) findViewById(R.id.chat_list);
        chatList.setEmptyView(findViewById(R.id.chat_empty_tv));
    }

    @Override
    protected void onResume() {
        super.onResume();
        final List<NoticesBean> notices = new ArrayList<>();
        NoticesDao noticesDao = new NoticesDao(this);
        // When no thread matches, the list stays empty and the empty view shows.
        ThreadsBean thread = new ThreadsDao(this).getThreadByRecipentIds(nubes);
        if (thread != null) {
            try {
                Cursor cursor = noticesDao.queryConvstNoticesCursor(thread.getId());
                while (cursor.moveToNext()) {
                    notices.add(NoticesTable.pureCursor(cursor));
                }
                cursor.close();
                // Runs after the cursor has been read; if reading throws, this step is skipped as
                // well.
                noticesDao.updateNewStatusInConvst(thread.getId());
            } catch (Exception e) {
                CustomLog.e(TAG, "load notices Exception " + e);
            }
        }
        final String myNube = AccountManager.getInstance(this).getNube();
        // The adapter reads from the same notices list it is built on, so the position lookup in
        // getView matches its rows.
        chatList.setAdapter(new ArrayAdapter<NoticesBean>(this, android.R.layout.simple_list_item_1, notices) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                NoticesBean notice = notices.get(position);
                view.setText(noticeText(notice));
                // TextUtils.equals accepts null: a null sender matches only a null nube.
                view.setGravity(TextUtils.equals(myNube, notice.getSender()) ? Gravity.END : Gravity.START);
                return view;
            }
        });
    }

    /** The notice's title and the text of its body ([{"txt": ...}], or a meeting's room). */
    private static String noticeText(NoticesBean notice) {
        String txt = "";
        try {
            // Only the first element of the body array is used; a body that is not a JSON array
            // goes to the catch and is shown as it is.
            JSONObject first = new JSONArray(notice.getBody()).optJSONObject(0);
            if (first != null) {
                // txt wins over meetingRoom, and with neither key optString gives an empty string;
                // for [{"meetingRoom":"A1"}] the text is A1.
                txt = first.optString("txt", first.optString("meetingRoom"));
            }
        } catch (JSONException e) {
            txt = notice.getBody();
        }
        return TextUtils.isEmpty(notice.getTitle()) ? txt : notice.getTitle() + " " + txt;
    }
}
