/*
 * Builds a meeting menu panel that lists participants and lets the logged-in account, when it is
 * the current host, hand host rights to another participant. The constructor hooks the participant
 * source's data-changed callback so each update is copied into the static mDataList, which the
 * inner adapter renders row by row. Tapping an eligible row closes the panel, notifies
 * DISMISS_MAIN_VIEW and asks the SDK to transfer the host role, reporting the outcome by toast. An
 * SDK notify listener is added in the constructor and removed in release(), and redraws the rows
 * when notify type 94 arrives.
 */
package cn.obvolor.menuview.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.obvolor.butelopensdk.GalnefenOpenSDK;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.datacenter.medicalcenter.MDSAppSearchUsers;
import cn.obvolor.jmeetingsdk.MeetingRoomActivity;
import cn.obvolor.jmeetingsdk.R;
import cn.obvolor.log.CustomLog;
import cn.obvolor.menuview.vo.Person;
import cn.obvolor.redmeeting.data.DataChangedListener;
import cn.obvolor.redmeeting.data.ParticipantorList;
import cn.obvolor.util.CustomToast;
import cn.obvolor.util.MResource;
import cn.obvolor.util.RoundImageView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public abstract class TransferHostView extends BaseView {

    private final String TAG = "TransferHostView";

    public TransferHostListViewAdapter transferHostListViewAdapter;

    private ListView mParticipatorListView;

    private TextView mParticipantorCount;

    /**
     * Static, so every instance shares one list; the adapter keeps this same reference, so updates
     * must clear and refill it in place rather than assign a new list, or the adapter would keep
     * drawing the old one.
     */
    public static List<Person> mDataList = new ArrayList<Person>();

    public static final int DISMISS_MAIN_VIEW = 101;

    /**
     * Static, so each new instance overwrites the source and its single data-changed listener set
     * by the previous instance.
     */
    private static ParticipantorList mParticipantorList;

    private Button hideViewBtn;

    private ImageView lockButton;

    /**
     * Static as well; the constructor overwrites it, and the row renderer and click handler read
     * whichever SDK was passed in last.
     */
    private static GalnefenOpenSDK mGalnefenOpenSDK;

    private String mToken;

    private String mAccountId;

    private Context mContext;

    private MDSAppSearchUsers mdsAppSearchUsers = null;

    /**
     * Written by getView for every row it draws, so after a layout pass it holds the account id of
     * the last row rendered, not the tapped one.
     */
    private String currentItemNube;

    /**
     * Both ids are resolved by resource name on each click; either match forwards the view to the
     * base view's onClick. The instrumentation enter and exit calls wrap the whole handler so they
     * stay paired.
     */
    private View.OnClickListener btnOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (v.getId() == MResource.getIdByName(mContext, "id", "hide_view_btn")) {

                TransferHostView.this.onClick(v);

            } else if (v.getId() == MResource.getIdByName(mContext, "id",
                    "meeting_room_menu_participators_view_lock_icon")) {
                TransferHostView.this.onClick(v);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };



    /**
     * Renders one participant row per entry of the list it was given, which the outer view passes
     * as the shared mDataList.
     */
    public class TransferHostListViewAdapter extends BaseAdapter {

        private final String TAG = this.getClass().getName();

        private LayoutInflater mInflater;

        private String mAccountId;

        private List<Person> mParticipatorList = null;

        private MeetingDisplayImageListener mMeetingDisplayImageListener = null;

        class ViewHolder {
            ImageView audioSpeakerOff;

            TextView participatorName;

            TextView participatorAccountId;

            TextView addToTxlIcon;

            RoundImageView participatorImg;
        }

        private Context mContext;

        public TransferHostListViewAdapter(Context context, List<Person> data, String account) {

            mInflater = LayoutInflater.from(context);
            mParticipatorList = data;
            mAccountId = account;
            mContext = context;

            mMeetingDisplayImageListener = new MeetingDisplayImageListener(mContext);
        }

        @Override
        public int getCount() {
            return mParticipatorList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Loads a participant photo with the default head image for the stub, empty URL and failed
         * load, caching in memory and on disk, rounding corners with radius 20, decoding as
         * RGB_565 and waiting 100 ms before loading.
         */
        private void show(RoundImageView image, String url) {
            ImageLoader.getInstance().displayImage(
                    url,
                    image,
                    new DisplayImageOptions.Builder()
                            .showStubImage(
                                    MResource.getIdByName(mContext, "drawable",
                                            "jmeetingsdk_defaultheadimage"))
                            .showImageForEmptyUri(
                                    MResource.getIdByName(mContext, "drawable",
                                            "jmeetingsdk_defaultheadimage"))
                            .showImageOnFail(
                                    MResource.getIdByName(mContext, "drawable",
                                            "jmeetingsdk_defaultheadimage")).cacheInMemory(true)
                            .cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(20))
                            .bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(100).build(),
                    mMeetingDisplayImageListener);
        }

        /**
         * Inflates and binds a fresh row on each call rather than reusing convertView, so the
         * holder tag is set but never read back here.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            convertView = mInflater.inflate(
                    MResource.getIdByName(mContext, "layout",
                            "meeting_room_menu_participator_view_list_item"), null);
            ViewHolder holder = new ViewHolder();
            holder.participatorName = (TextView) convertView.findViewById(MResource.getIdByName(
                    mContext, "id",
                    "meeting_room_menu_participator_view_list_item_participator_name"));
            holder.participatorAccountId = (TextView) convertView.findViewById(MResource
                    .getIdByName(
                            mContext,
                            "id",
                            "meeting_room_menu_participator_view_list_item_participator_account_id"));
            holder.addToTxlIcon = (TextView) convertView.findViewById(MResource.getIdByName(
                    mContext, "id",
                    "meeting_room_menu_participator_view_list_item_add_to_txl_btn"));
            holder.participatorImg = (RoundImageView) convertView.findViewById(MResource.getIdByName(
                    mContext,
                    "id",
                    "meeting_room_menu_participator_view_list_item_participator_img"));

            holder.audioSpeakerOff = (ImageView) convertView.findViewById(MResource.getIdByName(
                    mContext, "id", "meeting_room_menu_audio_speaker_off_img"));

            convertView.setTag(holder);

            holder.participatorName.setText(mParticipatorList.get(position).getAccountName());

            holder.participatorAccountId.setText(mParticipatorList.get(position).getAccountId());

            TransferHostView.this.currentItemNube = mParticipatorList.get(position).getAccountId();

            CustomLog.d(TAG, "mParticipatorList.get(position).getAccountId():"
                    + mParticipatorList.get(position).getAccountId());
            CustomLog.d(
                    TAG,
                    "mParticipatorList.get(position).getLoudSpeakerStatus():"
                            + mParticipatorList.get(position).getLoudSpeakerStatus());

            // The Person's own loudspeaker status sets a first value: 2 shows the speaker-off
            // icon, any other value hides it.
            if (mParticipatorList.get(position).getLoudSpeakerStatus() == 2) {
                holder.audioSpeakerOff.setVisibility(View.VISIBLE);
            } else {
                holder.audioSpeakerOff.setVisibility(View.GONE);
            }

            CustomLog.d(TAG, "MeetingRoomActivity.mLoudspeakerInfoList.size():"
                    + String.valueOf(MeetingRoomActivity.mLoudspeakerInfoList.size()));

            // Any entry in the activity's loudspeaker list with the same account id then overrides
            // that choice, 2 showing and 1 hiding the icon; other statuses leave the earlier
            // choice, and with several matches the last one wins.
            for (int a = 0; a < MeetingRoomActivity.mLoudspeakerInfoList.size(); a++) {

                CustomLog.d(
                        TAG,
                        "MeetingRoomActivity.mLoudspeakerInfoList.get(a).getAccountId():"
                                + MeetingRoomActivity.mLoudspeakerInfoList.get(a).getAccountId()
                                + " MeetingRoomActivity.mLoudspeakerInfoList.get(a).getLoudspeakerStatus():"
                                + String.valueOf(MeetingRoomActivity.mLoudspeakerInfoList.get(a)
                                        .getLoudspeakerStatus()));

                if (mParticipatorList.get(position).getAccountId()
                        .equals(MeetingRoomActivity.mLoudspeakerInfoList.get(a).getAccountId())) {
                    if (MeetingRoomActivity.mLoudspeakerInfoList.get(a).getLoudspeakerStatus() == 2) {
                        holder.audioSpeakerOff.setVisibility(View.VISIBLE);
                    } else if (MeetingRoomActivity.mLoudspeakerInfoList.get(a).getLoudspeakerStatus() == 1)
                        holder.audioSpeakerOff.setVisibility(View.GONE);
                }

            }
            // An empty name falls back to the unnamed string resource.
            if (holder.participatorName.getText().toString() == null
                    || holder.participatorName.getText().toString().equals("")) {
                holder.participatorName.setText(R.string.unnamed);

            }

            // 设置转授主持人隐藏
            if (mGalnefenOpenSDK.getMasterAccountId().equals(
                    mParticipatorList.get(position).getAccountId())) {
                holder.addToTxlIcon.setVisibility(View.GONE);
            } else {
                holder.addToTxlIcon.setVisibility(View.VISIBLE);
                holder.addToTxlIcon.setText(R.string.transfer_host);
                holder.addToTxlIcon.setTextColor(Color.argb(255, 51, 181, 229));
            }

            show(holder.participatorImg, mParticipatorList.get(position).getPhoto());
            return convertView;
        }
    }

    /**
     * Refreshes the rows before showing so host and speaker state reflect the latest data each
     * time the panel opens.
     */
    @Override
    public void show() {
        if (transferHostListViewAdapter != null) {
            transferHostListViewAdapter.notifyDataSetChanged();
        }
        super.show();
    }

    /**
     * Removes the SDK listener added in the constructor; without this the SDK would keep calling
     * into a released view.
     */
    @Override
    public void release() {
        super.release();
        mGalnefenOpenSDK.removeGalnefenOpenSDKNotifyListener(mGalnefenOpenSDKNotifyListener);
    }

    /**
     * The notify listener field is already set here, since field initializers run after the super
     * call and before this body.
     */
    public TransferHostView(Context context, GalnefenOpenSDK mGalnefenOpenSDK,
            ParticipantorList mParticipantorList, String mAccountId, String mToken) {
        super(context, MResource.getIdByName(context, "layout",
                "meeting_room_menu_transfer_host_view"));
        this.mToken = mToken;
        this.mAccountId = mAccountId;
        mContext = context;
        TransferHostView.mGalnefenOpenSDK = mGalnefenOpenSDK;

        mParticipantorCount = (TextView) this.findViewById(MResource.getIdByName(mContext, "id",
                "meeting_room_menu_participators_view_participator_count"));
        mParticipatorListView = (ListView) this.findViewById(MResource.getIdByName(mContext, "id",
                "meeting_room_menu_participators_view_listview"));

        TransferHostView.mParticipantorList = mParticipantorList;
        TransferHostView.mParticipantorList
                .setDataChangedListener(new DataChangedListener() {

                    @Override
                    public void onDataChanged(List<Person> newData, List<Person> removeData) {
                        CustomLog.d(TAG, "收到刷新列表通知。列表大小：" + newData.size());
                        // Clears and refills the shared list in place so the adapter, which holds
                        // the same reference, sees the new data before it is told to redraw.
                        TransferHostView.mDataList.clear();
                        TransferHostView.mDataList.addAll(newData);
                        transferHostListViewAdapter.notifyDataSetChanged();
                    }

                });

        // The adapter gets the static mDataList itself, which is why every update to it elsewhere
        // is done by clear and addAll.
        transferHostListViewAdapter = new TransferHostListViewAdapter(context, mDataList, mAccountId);
        mParticipatorListView.setAdapter(transferHostListViewAdapter);

        transferHostListViewAdapter.notifyDataSetChanged();

        hideViewBtn = (Button) findViewById(MResource.getIdByName(mContext, "id", "hide_view_btn"));

        hideViewBtn.setOnClickListener(btnOnClickListener);

        lockButton = (ImageView) findViewById(MResource.getIdByName(mContext, "id",
                "meeting_room_menu_participators_view_lock_icon"));
        lockButton.setOnClickListener(btnOnClickListener);
        TransferHostView.mGalnefenOpenSDK.addGalnefenOpenSDKNotifyListener(mGalnefenOpenSDKNotifyListener);

        // The tapped position indexes mDataList directly, since the adapter's getItem returns
        // null.
        mParticipatorListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view,
							final int position, long l)
					{
						NBSActionInstrumentation.onItemClickEnter(view, position, this);
						// Host status is read from the SDK at tap time, so a transfer done since
						// the last redraw is already taken into account.
						boolean prisider = mGalnefenOpenSDK.getMasterAccountId()
								.equals(mDataList.get(position).getAccountId());
						boolean loginAccount = mGalnefenOpenSDK.getMasterAccountId()
								.equals(mAccountId);
						
						// Tapping the current host's row does nothing; each early return calls the
						// instrumentation exit so it stays paired with the enter call.
						if (prisider) {
							NBSActionInstrumentation.onItemClickExit();
							return;
						}
						// Only the logged-in account that is currently host may transfer, so
						// anyone else's tap is ignored.
						if (!loginAccount) {
							NBSActionInstrumentation.onItemClickExit();
							return;
						}
						// The panel closes and the main view is told to close before the request
						// is sent, so the result is shown by toast and not in this list.
						dismiss();
						TransferHostView.this.onNotify(DISMISS_MAIN_VIEW,null);
						// The name is captured before the asynchronous call because the shared
						// list may be refilled before the callback runs.
						final String accountName = mDataList.get(position).getAccountName();
						mGalnefenOpenSDK.masterTransferMasterId(mDataList.get(position).getAccountId(),
								new GalnefenOpenSDK.GalnefenOpenSDKOperationListener()
								{
									@Override
									public void onOperationSuc(Object params)
									{
										CustomLog.i(TAG,"转授主持人成功");
										CustomToast.show(mContext, accountName+"已成为主持人",Toast.LENGTH_LONG);
										// After success, notify type 24 is passed on through the
										// view's own notify path.
										TransferHostView.this.onNotify(24,null);
									}

									@Override
									public void onOperationFail(Object params)
									{
										CustomLog.i(TAG,"转授主持人失败");
										// A Cmd status of -982 shows the no-internet toast; a null
										// params or any other status shows the generic
										// operation-failed message.
										if (params != null
                                                && ((Cmd) params).getStatus() == -982) {
                                            CustomToast.show(
                                                    mContext,R.string.no_internet_check_internet,Toast.LENGTH_LONG);
                                        } else {
                                            CustomToast.show(
                                            		mContext,mContext.getString(R.string.operation_failed),Toast.LENGTH_LONG);
                                        }
										
									}

								});
						NBSActionInstrumentation.onItemClickExit();
					}
				});
         
    }

    /**
     * Added in the constructor and removed in release(); it handles only type 94 and ignores every
     * other notify type.
     */
    private GalnefenOpenSDK.GalnefenOpenSDKNotifyListener mGalnefenOpenSDKNotifyListener = new GalnefenOpenSDK.GalnefenOpenSDKNotifyListener() {

        @Override
        public void onNotify(int type, Object obj) {
            switch (type) {

                case 94:
                    CustomLog.i(TAG,"服务器通知终端移交主持人权限 TransferHostView");

                    // The list is copied, cleared and refilled with the same entries, so its
                    // contents do not change; the refresh that follows redraws every row so the
                    // host label moves to the new host.
                    List<Person> temp = new ArrayList<Person>();
                    temp.addAll(mDataList);
                    mDataList.clear();
                    mDataList.addAll(temp);
                    transferHostListViewAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

}
