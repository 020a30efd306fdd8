/*
 * Drives the NPS server list screen through its real views under Robolectric and checks what it
 * stores when the user backs out. Views are reached by resource id or by the text they show, and
 * the list is given a fixed layout after each change so it binds rows and returns view holders by
 * position. Tests add an entry through the add dialog, tick and delete entries through row views,
 * then call onBackPressed and read the stored JSON back with Gson along with the result code and
 * intent.
 */
package cn.galnefen.rededu.boot.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.galnefen.rededu.R;
import cn.galnefen.rededu.boot.Constant;
import cn.galnefen.rededu.util.CustomDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NpsServerActivityTest {

    /**
     * Reads NPS_LIST_INFO_KEY back as NpsAddressData through Gson; with nothing stored the default
     * is an empty string, for which Gson's fromJson returns null.
     */
    private static List<NpsAddressData> stored(Activity activity) {
        String json = activity.getSharedPreferences(Constant.NPS_SERVER_LIST_PREFS, Context.MODE_PRIVATE)
                .getString(Constant.NPS_LIST_INFO_KEY, "");
        return new Gson().fromJson(json, new TypeToken<List<NpsAddressData>>() {}.getType());
    }

    /**
     * Depth-first walk that gathers every TextView, buttons included, whose text equals the given
     * one, in tree order; callers take get(0), which throws when nothing matched.
     */
    private static List<View> find(View view, String text, List<View> found) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
        return found;
    }

    /**
     * A RecyclerView that is never measured and laid out has no size and binds no rows; the fixed
     * 720x1280 pass gives it one, and idling the main looper runs the updates the adapter posted.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addingTickingAndDeletingAServerIsKept() {
        NpsServerActivity activity = Robolectric.buildActivity(NpsServerActivity.class).setup().get();
        SwipeRecyclerView list = activity.findViewById(R.id.npsRecyclerView);
        layout(list);
        // A fresh screen lists a single entry, the default address, as the final asserts confirm.
        assertEquals(1, list.getAdapter().getItemCount());

        // add: the title bar's right button, then the two fields of the dialog
        find(activity.getWindow().getDecorView(), activity.getString(R.string.add), new ArrayList<>()).get(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's fields sit inside the first child of edit_parent_layout; children 0 and 2
        // take the name and the address.
        ViewGroup fields = (ViewGroup) ((FrameLayout) dialog.findViewById(R.id.edit_parent_layout)).getChildAt(0);
        ((EditText) fields.getChildAt(0)).setText("lab");
        ((EditText) fields.getChildAt(2)).setText("http://10.0.0.1/nps/%http://10.0.0.2/nps/");
        ((Button) dialog.findViewById(R.id.dialog_positive_btn)).performClick();
        layout(list);
        assertEquals(2, list.getAdapter().getItemCount());

        // tick the default entry again
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        ((CheckBox) first.itemView.findViewById(R.id.first_nps_cb)).performClick();
        layout(list);

        // delete the new entry through its swipe menu
        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(1);
        ((View) find(second.itemView, activity.getString(R.string.chat_delete), new ArrayList<>()).get(0).getParent())
                .performClick();
        CustomDialog confirm = (CustomDialog) ShadowDialog.getLatestDialog();
        // Confirming in the CustomDialog removes the row, taking the count from 2 back to 1.
        find(confirm.getWindow().getDecorView(), activity.getString(R.string.btn_ok), new ArrayList<>()).get(0).performClick();
        layout(list);
        assertEquals(1, list.getAdapter().getItemCount());

        // Backing out stores the list and sets RESULT_OK; only the default entry remains, ticked
        // again.
        activity.onBackPressed();
        List<NpsAddressData> kept = stored(activity);
        assertEquals(1, kept.size());
        assertEquals(activity.getString(R.string.default_nps_address), kept.get(0).getMasterNpsUrl());
        assertEquals(true, kept.get(0).isChecked());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void anAddedServerIsKeptTicked() {
        NpsServerActivity activity = Robolectric.buildActivity(NpsServerActivity.class).setup().get();
        find(activity.getWindow().getDecorView(), activity.getString(R.string.add), new ArrayList<>()).get(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup fields = (ViewGroup) ((FrameLayout) dialog.findViewById(R.id.edit_parent_layout)).getChildAt(0);
        ((EditText) fields.getChildAt(0)).setText("lab");
        ((EditText) fields.getChildAt(2)).setText("http://10.0.0.1/nps/%http://10.0.0.2/nps/");
        ((Button) dialog.findViewById(R.id.dialog_positive_btn)).performClick();
        // This test never lays the list out, so only the data path of adding and storing is
        // exercised.
        activity.onBackPressed();

        List<NpsAddressData> kept = stored(activity);
        assertEquals(2, kept.size());
        // The new entry is appended at index 1 with the address split at '%', and it holds the
        // tick while the default at index 0 loses it.
        assertEquals("http://10.0.0.1/nps/", kept.get(1).getMasterNpsUrl());
        assertEquals("http://10.0.0.2/nps/", kept.get(1).getSlaveUrl());
        assertEquals(true, kept.get(1).isChecked());
        assertEquals(false, kept.get(0).isChecked());
        // The result intent carries the ticked entry's master URL under
        // SELECT_NPS_ADDR_INTENT_KEY.
        assertEquals("http://10.0.0.1/nps/",
                shadowOf(activity).getResultIntent().getStringExtra(Constant.SELECT_NPS_ADDR_INTENT_KEY));
    }
}
