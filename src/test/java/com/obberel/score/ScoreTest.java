/*
 * Exercises the credits screen, its paged history and the invite-code flow, after openScore signs
 * in as user 1 and waits for the balance text. The score field holds that ScoreAty for the
 * helpers: credits reads its balance, openInvite follows its invite button to InviteCodeAty, and
 * submit types a code and commits. An accepted invite's result is handed back to the score screen
 * through receiveResult, after which the balance must update.
 */
package com.obberel.score;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obberel.R;
import com.obberel.ServerTest;
import com.obberel.score.bean.GradeBean;
import com.obberel.util.ResquestClient;
import com.obberel.util.SharedTools;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ScoreTest extends ServerTest {
    private ScoreAty score;

    @Before
    public void openScore() throws Exception {
        login("13800000001", "pass1234");
        score = Robolectric.buildActivity(ScoreAty.class).setup().get();
        // The wait ends once the label contains 当前积分, so every test starts from a loaded balance.
        waitFor(() -> credits().contains("当前积分"));
    }

    private String credits() {
        return ((TextView) score.findViewById(R.id.txt_scroe)).getText().toString();
    }

    private InviteCodeAty openInvite() {
        score.findViewById(R.id.txt_invite_code).performClick();
        // The invite screen is started for a result, so its intent is taken from that queue to
        // build InviteCodeAty.
        Intent intent = shadowOf(score).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(InviteCodeAty.class, intent).setup().get();
    }

    private static void submit(InviteCodeAty invite, String code) {
        // Clearing toasts first means a non-null latest toast can only come from this commit.
        ShadowToast.reset();
        ((EditText) invite.findViewById(R.id.edit_phone)).setText(code);
        invite.findViewById(R.id.txt_commit).performClick();
    }

    @Test
    public void creditsShownAndHistoryPaged() {
        assertEquals("当前积分: 120", credits());
        score.findViewById(R.id.txt_check).performClick();
        Intent intent = shadowOf(score).getNextStartedActivity();
        assertEquals(GradeListAty.class.getName(), intent.getComponent().getClassName());
        GradeListAty grades = Robolectric.buildActivity(GradeListAty.class, intent).setup().get();
        final ListAdapter rows = ((ListView) grades.findViewById(R.id.listView)).getAdapter();
        // Page 1 holds 3 rows; showing the last one loads page 2 with the fourth.
        waitFor(() -> rows.getCount() == 4);
        // After the fourth row arrives, a short settle and a recount confirm that no further page
        // adds rows.
        settle(300);
        assertEquals(4, rows.getCount());
        assertEquals("每日登录", ((GradeBean.DataEntity) rows.getItem(0)).getAction_desc());
        assertEquals("注册奖励", ((GradeBean.DataEntity) rows.getItem(3)).getAction_desc());
        ListView list = (ListView) grades.findViewById(R.id.listView);
        // Rows show a signed amount, +10 for the daily-login entry.
        assertEquals("+10", ((TextView) rows.getView(0, null, list).findViewById(R.id.txt_grade)).getText().toString());
    }

    @Test
    public void unreachableServerEndsTheLoads() {
        // A first visit with no user stored: the dialog closes and share does nothing.
        SharedTools.remove();
        // BASE_URL is a static field pointed at a loopback port the test expects to be
        // unreachable, so the screens' requests fail.
        ResquestClient.BASE_URL = "http://127.0.0.1:1/";
        ScoreAty first = Robolectric.buildActivity(ScoreAty.class).setup().get();
        final Dialog loading = ShadowDialog.getLatestDialog();
        // The latest dialog is taken as the loading dialog and must close once the request fails.
        waitFor(() -> !loading.isShowing());
        first.findViewById(R.id.txt_share).performClick();
        // The history's refresh fails and its header closes.
        GradeListAty grades = Robolectric.buildActivity(GradeListAty.class).setup().get();
        final ListView list = (ListView) grades.findViewById(R.id.listView);
        // The main looper is idled inside the wait so the header can move; it counts as closed
        // when the list's top padding is back to 0.
        waitFor(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return list.getPaddingTop() == 0;
        });
    }

    @Test
    public void validInviteCodeAddsCredits() {
        final InviteCodeAty invite = openInvite();
        submit(invite, "inv0002");
        waitFor(() -> invite.isFinishing());
        assertEquals("恭喜您获得100积分", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(invite).getResultCode());
        // receiveResult hands RESULT_OK and the invite's result intent to ScoreAty, whose balance
        // must then read 120 + 100 = 220.
        shadowOf(score).receiveResult(new Intent(score, InviteCodeAty.class), Activity.RESULT_OK,
                shadowOf(invite).getResultIntent());
        waitFor(() -> credits().equals("当前积分: 220"));
    }

    @Test
    public void refusedInviteCodesShowTheServersMessage() {
        InviteCodeAty invite = openInvite();
        // A blank code is refused at once, so that toast is read without waiting, while the two
        // server refusals are each awaited and the screen stays open.
        submit(invite, "  ");
        assertEquals("邀请码不能为空", ShadowToast.getTextOfLatestToast());
        String[][] cases = {{"NOPE99", "邀请码无效"}, {"INV0001", "不能填写自己的邀请码"}};
        for (String[] c : cases) {
            submit(invite, c[0]);
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            assertFalse(invite.isFinishing());
        }
        // A final settle gives any late reload time to land before confirming the balance stayed
        // at 120.
        settle(200);
        assertEquals("当前积分: 120", credits());
    }
}
