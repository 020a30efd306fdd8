/*
 * Sets up the screen once in onCreate with an empty adapter. Each onResume then requests the
 * invite list with the stored token and hands the answer to the adapter, so coming back from the
 * invite form shows the server's current list. A failed request leaves the shown rows unchanged
 * and shows a short toast.
 */
package cn.galnefen.rededu.contacts.contact.invite;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import cn.galnefen.rededu.AccountManager;
import cn.galnefen.rededu.R;
import cn.galnefen.rededu.base.BaseActivity;
import cn.galnefen.rededu.util.CustomToast;
import cn.galnefen.rededu.util.TitleBar;
import cn.obvolor.datacenter.JasCenter.GetInviteList;
import cn.obvolor.datacenter.JasCenter.data.InviteUserInfo;
import cn.obvolor.log.CustomLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The people I invited (GetInviteList), each with its review state; one waiting for review opens
 * the identity review. The title bar's button invites another person (InvitePersonActivity).
 */
public class InvitePersonListActivity extends BaseActivity {
    private InvitePersonAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_person_list);
        getTitleBar().enableBack();
        getTitleBar().setTitle(getString(R.string.invite_person_list));
        // Opens the invite form. The new person appears when this screen resumes and reloads the
        // list.
        getTitleBar().enableRightBtn(getString(R.string.invite_person), TitleBar.NOT_NEED_ICON, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(InvitePersonListActivity.this, InvitePersonActivity.class));
            }
        });
        // Starts empty so the ListView has an adapter before any answer arrives.
        adapter = new InvitePersonAdapter(this, new ArrayList<InviteUserInfo>());
        ((ListView) findViewById(R.id.invite_person_list)).setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on the first, so the list follows changes made on other
        // screens.
        new GetInviteList() {
            @Override
            protected void onSuccess(List<InviteUserInfo> infoList) {
                super.onSuccess(infoList);
                CustomLog.d(TAG, "getInviteList: " + infoList.size());
                adapter.updateContactList(infoList);
            }

            @Override
            protected void onFail(int retCode, String error) {
                super.onFail(retCode, error);
                CustomToast.show(getApplicationContext(), getString(R.string.toast_load_failed), Toast.LENGTH_SHORT);
            }
        }.getInviteList(AccountManager.getInstance(this).getToken());
    }
}
