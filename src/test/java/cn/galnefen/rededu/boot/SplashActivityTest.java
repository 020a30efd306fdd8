package cn.galnefen.rededu.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import cn.galnefen.rededu.R;
import cn.galnefen.rededu.accountoperate.activity.LoginActivity;
import cn.galnefen.rededu.boot.activity.PrivacyPolicyActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static ShadowActivity.IntentForResult startAndGetPolicyRequest(SplashActivity splash) {
        ShadowActivity.IntentForResult request = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(PrivacyPolicyActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(Constant.START_SERVICE_AGREEMENT_PAGE, request.requestCode);
        shadowOf(splash).getNextStartedActivity();
        return request;
    }

    @Test
    public void startShowsPolicyAndAgreeingOpensLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.IntentForResult request = startAndGetPolicyRequest(splash);

        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, request.intent)
                .setup().get();
        TextView third = policy.findViewById(R.id.third_paragraph_tv);
        assertEquals(policy.getString(R.string.privacy_policy_third), third.getText().toString());

        policy.findViewById(R.id.agree_btn).performClick();
        assertEquals(Constant.START_SERVICE_AGREEMENT_PAGE_AGREE, shadowOf(policy).getResultCode());
        assertTrue(policy.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(policy).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Constant.AGREE_SERVICE_PREFS_AGREE, RuntimeEnvironment.getApplication()
                .getSharedPreferences("PRIVACY_PREFS", Context.MODE_PRIVATE)
                .getString(Constant.AGREE_SERVICE_PREFS_KEY, null));

        shadowOf(splash).receiveResult(request.intent, Constant.START_SERVICE_AGREEMENT_PAGE_AGREE, null);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startAfterAgreeingGoesStraightToLogin() {
        RuntimeEnvironment.getApplication().getSharedPreferences("PRIVACY_PREFS", Context.MODE_PRIVATE)
                .edit().putString(Constant.AGREE_SERVICE_PREFS_KEY, Constant.AGREE_SERVICE_PREFS_AGREE).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingThePolicyEndsTheStart() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.IntentForResult request = startAndGetPolicyRequest(splash);
        assertTrue(!splash.isFinishing());

        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, request.intent)
                .setup().get();
        policy.findViewById(R.id.title_back_btn).performClick();
        assertEquals(Constant.START_SERVICE_AGREEMENT_PAGE_DISAGREE, shadowOf(policy).getResultCode());
        assertTrue(policy.isFinishing());
        assertNull(shadowOf(policy).getNextStartedActivity());

        shadowOf(splash).receiveResult(request.intent, Constant.START_SERVICE_AGREEMENT_PAGE_DISAGREE, null);
        assertTrue(splash.isFinishing());
    }
}
