/*
 * Sends requests through RequestDataUtils and checks the Message its handler gets: replies are
 * parsed into the bean for the resource, error replies into ErrorBean, and a server fault leaves
 * obj null. Each call builds a RequestBaseBean aimed at a main-looper Handler that copies every
 * Message into got; request() clears got, waits for the first Message, checks its what is the
 * resource id and returns it.
 */
package com.obberel.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obberel.R;
import com.obberel.ServerTest;
import com.obberel.bean.ErrorBean;
import com.obberel.home.bean.HomeBean;
import com.obberel.login.bean.LoginBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** RequestDataUtils against the server stand-in: the Message a resource's handler gets. */
public class RequestDataUtilsTest extends ServerTest {

    private final List<Message> got = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A copy is kept because the Looper recycles the Message once handleMessage returns,
            // which would clear its fields.
            got.add(Message.obtain(msg));
        }
    };

    /** Sends the request (POST when post) and answers the Message the handler got. */
    private Message request(int apiRes, HashMap<String, String> params, boolean post) {
        got.clear();
        RequestBaseBean bean = new RequestBaseBean(RuntimeEnvironment.getApplication(), apiRes, params, handler, false);
        // method holds the negation of post, so true here sends a GET and false a POST.
        bean.method = !post;
        RequestDataUtils.getInatance().requestData(bean);
        waitFor(() -> !got.isEmpty());
        // what carries the resource id the bean was built with.
        assertEquals(apiRes, got.get(0).what);
        return got.get(0);
    }

    private static HashMap<String, String> credentials(String username, String password) {
        // Adds the password-grant fields to the map getParams() returns.
        HashMap<String, String> params = ResquestClient.getParams();
        params.put("grant_type", "password");
        params.put("username", username);
        params.put("password", password);
        return params;
    }

    @Test
    public void repliesAreParsedIntoTheBeansTheirHandlersRead() {
        HomeBean home = (HomeBean) request(R.string.api_home, new HashMap<String, String>(), false).obj;
        // The home reply holds 5 banners and 3 waterfall items; the first top item has object id
        // 104.
        assertEquals(5, home.getBanners().size());
        assertEquals(3, home.getWaters().size());
        assertEquals(104, home.getTopWater().get(0).getObject_id());

        LoginBean user = (LoginBean) request(R.string.oauth_access_token_code, credentials("13800000001", "pass1234"), true).obj;
        assertEquals("藏友小张", user.getName());
        assertEquals("Bearer", user.getToken_type());
        assertTrue(user.getAccess_token().length() > 0);
    }

    @Test
    public void errorRepliesBecomeErrorBeansAndServerFaultsGiveNull() throws Exception {
        ErrorBean bad = (ErrorBean) request(R.string.oauth_access_token_code, credentials("13800000001", "wrong1"), true).obj;
        assertEquals("用户名或密码错误", bad.getMessage());

        HashMap<String, String> taken = credentials("13800000002", "pass1234");
        // Registering user 2's number again is refused, with the message under the username field.
        taken.put("verify_code", "000000");
        ErrorBean refused = (ErrorBean) request(R.string.oauth_register_code, taken, true).obj;
        assertEquals("该手机号已注册", refused.getErrors().getUsername().get(0));

        // a server fault (5xx) is no reply a handler can read, even with a body
        serverFails();
        // Even though the failing server sends a body, obj stays null.
        assertNull(request(R.string.api_home, new HashMap<String, String>(), false).obj);
    }
}
