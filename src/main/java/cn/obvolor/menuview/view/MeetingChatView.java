/*
 * Builds the chat panel from its layout, feeds the SDK's chat notices through a listener into a
 * list that MsgAdapter renders, and sends typed text through the SDK. Sent text is not added here;
 * it shows only once the SDK's notice carries it back. The listener is registered in the
 * constructor and removed only by release, so a panel dropped without release stays held by the
 * SDK and keeps receiving notices.
 */
package cn.obvolor.menuview.view;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import cn.obvolor.butelopensdk.GalnefenOpenSDK;
import cn.obvolor.butelopensdk.constconfig.ChatMessageInfo;
import cn.obvolor.im.ChatMessage;
import cn.obvolor.im.ItemClickListener;
import cn.obvolor.im.MsgAdapter;
import cn.obvolor.jmeetingsdk.R;
import cn.obvolor.log.CustomLog;

/**
 * The meeting chat: the messages the SDK delivers (notice 103, the sender's own coming back as the
 * meeting's broadcast) in MsgAdapter's list, and a line to send a message to everyone (chat type 5).
 */
public abstract class MeetingChatView extends BaseView {
    private static final String TAG = "MeetingChatView";

    private final GalnefenOpenSDK mGalnefenOpenSDK;
    private final String accountId;
    /**
     * Shared by reference with msgAdapter; addMessage appends here and then tells the adapter the
     * new index.
     */
    private final ArrayList<ChatMessage> msgList = new ArrayList<ChatMessage>();
    private final MsgAdapter msgAdapter;
    private final RecyclerView msgListView;
    private final EditText inputEdit;

    private final GalnefenOpenSDK.GalnefenOpenSDKNotifyListener chatListener = new GalnefenOpenSDK.GalnefenOpenSDKNotifyListener() {
        @Override
        public void onNotify(int type, Object data) {
            if (type == 103 && data instanceof ChatMessageInfo) {
                addMessage((ChatMessageInfo) data);
            }
        }
    };

    public MeetingChatView(Context context, GalnefenOpenSDK sdk, String accountId) {
        super(context, R.layout.meeting_room_im_view);
        mGalnefenOpenSDK = sdk;
        this.accountId = accountId;
        msgListView = findViewById(R.id.im_msg_list);
        inputEdit = findViewById(R.id.im_input_edit);
        msgAdapter = new MsgAdapter(context, msgList, new ItemClickListener() {
            @Override
            public void onItemClick(int viewId, int pos, int direction) {
                CustomLog.d(TAG, "onItemClick pos=" + pos + " direction=" + direction);
            }
        });
        msgListView.setLayoutManager(new LinearLayoutManager(context));
        msgListView.setAdapter(msgAdapter);
        findViewById(R.id.im_send_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
        findViewById(R.id.hide_view_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MeetingChatView.this.onClick(v);
            }
        });
        sdk.addGalnefenOpenSDKNotifyListener(chatListener);
    }

    private void sendMessage() {
        // Trimming first means input of only spaces counts as empty and sends nothing, while "  hi
        // " goes out as "hi".
        String content = inputEdit.getText().toString().trim();
        if (content.length() == 0) {
            return;
        }
        int ret = mGalnefenOpenSDK.sendMeetingChatMessage(5, content, "", null);
        CustomLog.i(TAG, "sendMeetingChatMessage ret=" + ret);
        // The field is cleared and the keyboard hidden whatever ret is, so the typed text is gone
        // even when the send did not go through.
        inputEdit.setText("");
        hideSoftInputFromWindow(getContext());
    }

    private void addMessage(ChatMessageInfo info) {
        // accountId must not be null, since equals is called on it; a null senderNube simply
        // counts as someone else's message.
        boolean mine = accountId.equals(info.senderNube);
        // The timestamp is read as epoch milliseconds and shown as local 24-hour time, so a
        // message sent at 9:05 in the evening shows as 21:05.
        String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(info.timestamp));
        msgList.add(new ChatMessage(info.msgContent, time, info.timestamp, info.senderName,
                info.chatType == 16 ? "私聊" : "", mine ? 1 : 2, info.receive, "", info.senderNube, info.senderName));
        // Only the appended last index is announced, then the list scrolls to it so the newest
        // message stays in view.
        msgAdapter.notifyItemInserted(msgList.size() - 1);
        msgListView.scrollToPosition(msgList.size() - 1);
    }

    @Override
    public void release() {
        // Unregisters before detaching, so no notice reaches the panel once it is off its parent.
        mGalnefenOpenSDK.removeGalnefenOpenSDKNotifyListener(chatListener);
        super.release();
    }
}
