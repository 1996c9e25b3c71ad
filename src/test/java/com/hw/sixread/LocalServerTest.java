/*
 * Calls the local server both through the app's Retrofit UserApi and through raw OkHttp requests.
 * It checks the JSON envelope of flag, code, message and content on success, code 401 with no
 * content for a wrong sign, and code 404 for an unknown path. It also checks that user/info reads
 * user_id and user_sign the same way from a url-encoded form as from multipart parts. A fresh
 * server runs for each test.
 */
package com.hw.sixread;

import com.hw.sixread.api.UserApi;
import com.hw.sixread.comment.http.ApiFactory;
import com.hw.sixread.comment.http.HttpResult;
import com.hw.sixread.lib.UserSession;
import com.hw.sixread.lib.entity.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import server.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The envelope and its error paths; parameters from the query, a form and multipart parts alike. */
@RunWith(RobolectricTestRunner.class)
public class LocalServerTest {

    @Before public void startServer() {
        ServerTestSupport.start();
    }

    @After public void stopServer() {
        ServerTestSupport.stop();
    }

    @Test
    public void answersTheEnvelopeAndRefusesUnknownPathsAndBadSigns() throws Exception {
        UserApi api = ApiFactory.create(UserApi.class);
        String id = ServerTestSupport.signIn("阿青");
        // The raw sign key is used for the bad-sign call and for both raw POST bodies below; the
        // first Retrofit call passes UserSession's MD5 form instead.
        String sign = UserSession.getUserSignKey();
        // Crediting 30 coins gives the money field a known non-zero value to check.
        LocalServer.credit(id, 30);

        HttpResult<UserInfo> info = api.getUserInfo(id, UserSession.getMd5UserSignKey(), "1", "1.2").execute().body();
        assertTrue(info.isFlag());
        assertEquals(0, info.getCode());
        assertEquals(30, info.getContent().getMoney());
        assertFalse(info.getContent().isVipUser());

        // Appending one character makes the sign mismatch; the envelope then has flag false, code
        // 401 and null content.
        HttpResult<UserInfo> bad = api.getUserInfo(id, sign + "x", "1", "1.2").execute().body();
        assertFalse(bad.isFlag());
        assertEquals(401, bad.getCode());
        assertNull(bad.getContent());

        OkHttpClient http = new OkHttpClient();
        String unknown = http.newCall(new Request.Builder().url(LocalServer.BASE_URL + "no/such").build()).execute().body().string();
        // The whole 404 body is compared as a string, so the field order and the path echoed in
        // the message are part of the expected format.
        assertEquals("{\"flag\":false,\"code\":404,\"message\":\"未知路径: no/such\"}", unknown);

        RequestBody form = new FormBody.Builder().add("user_id", id).add("user_sign", sign).build();
        // One field is built with createFormData and the other with addFormDataPart and an
        // explicit text/plain body, so both ways of writing a multipart form field are covered.
        RequestBody parts = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addPart(MultipartBody.Part.createFormData("user_id", id))
                .addFormDataPart("user_sign", null, RequestBody.create(MediaType.parse("text/plain"), sign)).build();
        for (RequestBody body : new RequestBody[]{form, parts}) {
            String json = http.newCall(new Request.Builder().url(LocalServer.BASE_URL + "user/info").post(body).build())
                    .execute().body().string();
            // Only the prefix up to the user id is checked, because the later fields of content
            // are not fixed here. The json itself is the failure message.
            assertTrue(json, json.startsWith("{\"flag\":true,\"code\":0,\"message\":\"\",\"content\":{\"user_id\":\"" + id + "\""));
        }
    }
}
