/*
 * List adapter showing invited users with their name, mobile number and review outcome. Each row
 * is built fresh from one InviteUserInfo. Rows in state 3 show an examine button, and both the row
 * and the button open IdentityVerifyActivity in search-by-phone mode for that mobile. Rows in
 * other states show a text result instead. updateContactList swaps the backing list and refreshes
 * the list view.
 */
package cn.galnefen.rededu.contacts.contact.invite;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galnefen.rededu.R;
import cn.galnefen.rededu.im.activity.IdentityVerifyActivity;
import cn.obvolor.datacenter.JasCenter.data.InviteUserInfo;
import cn.obvolor.log.CustomLog;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class InvitePersonAdapter extends BaseAdapter {

    private final String TAG = getClass().getName();

    private Context mContext;
    /**
     * The list is stored by reference as given, so changes to the caller's list show up after the
     * next refresh.
     */
    private List<InviteUserInfo> mUserInfoList;

    public InvitePersonAdapter(Context context, List<InviteUserInfo> userInfoList) {
        mContext = context;
        mUserInfoList = userInfoList;
    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged, so the list view asks again for
     * getCount and getView.
     */
    public void updateContactList(List<InviteUserInfo> userInfoList){
        this.mUserInfoList = userInfoList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must be non-null; neither the constructor nor updateContactList checks the
        // argument.
        return mUserInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mUserInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an item's id changes whenever the list order changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final InviteUserInfo inviteUserInfo = mUserInfoList.get(position);
        // A new row is inflated on every call and convertView is ignored, so no listener or
        // visibility carries over from a recycled row. Passing a null parent means the root layout
        // params of the item layout are not applied.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.invite_person_item, null);

        TextView personNameText = (TextView) convertView.findViewById(R.id.invite_person_name);
        TextView personMobileText = (TextView) convertView.findViewById(R.id.invite_person_mobile);
        TextView personMobileOnlyText = (TextView)convertView.findViewById(R.id.invite_person_mobile_only);
        TextView examineResult = (TextView) convertView.findViewById(R.id.examine_result);
        Button examineBtn = (Button) convertView.findViewById(R.id.btn_examine);
        RelativeLayout itemLayout = (RelativeLayout) convertView.findViewById(R.id.invite_person_item_rl);

        // A null or empty name hides both the name view and its paired mobile view, and the mobile
        // is shown alone in its own view.
        if(inviteUserInfo.name == null || inviteUserInfo.name.equals("")){
            personNameText.setVisibility(View.GONE);
            personMobileText.setVisibility(View.GONE);
            personMobileOnlyText.setVisibility(View.VISIBLE);
            personMobileOnlyText.setText(inviteUserInfo.mobile);//当没有姓名的时候，将手机号显示在手机号框中
        }else{
            personNameText.setVisibility(View.VISIBLE);
            personMobileText.setVisibility(View.VISIBLE);
            personMobileOnlyText.setVisibility(View.GONE);
            personNameText.setText(inviteUserInfo.name);
            personMobileText.setText(inviteUserInfo.mobile);
        }


        // The state is parsed again at each comparison, so a null or non-numeric state throws
        // NumberFormatException.
        if(Integer.parseInt(inviteUserInfo.state) ==3 ){
            examineResult.setVisibility(View.GONE);
            examineBtn.setVisibility(View.VISIBLE);
            // The whole row and the button launch the same intent, so a tap anywhere on a pending
            // row opens verification.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    CustomLog.d(TAG,"点击审核");
                    //跳转到身份审核界面
                    Intent intent = new Intent(mContext, IdentityVerifyActivity.class);
                    intent.putExtra(IdentityVerifyActivity.INTENT_KEY_PAGE_TYPE, IdentityVerifyActivity.PAGE_TYPE_SEARCH_BY_PHONE);
                    intent.putExtra(IdentityVerifyActivity.INTENT_KEY_PHONE, inviteUserInfo.mobile);
                    mContext.startActivity(intent);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            examineBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    CustomLog.d(TAG,"点击审核按钮");
                    //跳转到身份审核界面
                    Intent intent = new Intent(mContext, IdentityVerifyActivity.class);
                    intent.putExtra(IdentityVerifyActivity.INTENT_KEY_PAGE_TYPE, IdentityVerifyActivity.PAGE_TYPE_SEARCH_BY_PHONE);
                    intent.putExtra(IdentityVerifyActivity.INTENT_KEY_PHONE, inviteUserInfo.mobile);
                    mContext.startActivity(intent);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

        }else{
            examineResult.setVisibility(View.VISIBLE);
            examineBtn.setVisibility(View.GONE);
            // States other than 2, 4 and 5 leave examineResult visible with the default text from
            // the layout, since every row is freshly inflated.
            if(Integer.parseInt(inviteUserInfo.state) ==4 ){
                examineResult.setText("审核通过");
            }else if(Integer.parseInt(inviteUserInfo.state) ==5 ){
                examineResult.setText("审核未通过");
            }else if(Integer.parseInt(inviteUserInfo.state) ==2 ){
                examineResult.setText("已邀请");
            }

        }


        return convertView;
    }
}
