package com.beldevio.yh.personal.member;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.beldevio.yh.homePage.activity.HomePageAct;
import com.beldevio.yh.host.AppHost;
import com.beldevio.yh.personal.activity.CropperActivity;
import com.beldevio.yh.personal.activity.MyAccountActivity;
import com.beldevio.yh.server.AccountEndpoints;
import com.beldevio.yh.server.MemberEndpoints;
import com.beldevio.yh.server.OrderEndpoints;
import com.beldevio.yh.testutil.LogIn;
import com.beldevio.yh.testutil.StandInServer;
import com.beldevio.yh.utils.LoginControl;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Editing the account from the member centre: name, ID card, avatar, logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /** A valid ID card number (its check code is X). */
    private static final String ID_CARD = "11010519491231002X";

    @Rule
    public StandInServer standIn = new StandInServer();

    /**
     * JUnit creates a new test instance for every test method, so each test also gets a new
     * AppHost.
     */
    private final AppHost host = new AppHost();

    @Before
    public void openAccount() {
        AccountEndpoints.register(standIn.server);
        OrderEndpoints.register(standIn.server);
        MemberEndpoints.register(standIn.server);
        LogIn.asDemoUser(host);
        host.launch(HomePageAct.class);
        host.tap("my_account");
    }

    @Test
    public void changedNameAndIdCardShowAfterReopening() {
        host.tap("name_edit_icon");
        host.type("name_edit", "李四");
        host.tap("name_save_button");
        host.tap("idcard_add_button");
        host.type("idcard_edit", ID_CARD);
        host.tap("idcard_save_button");
        host.tap("dialogConfirm");

        // Leaving and reopening rebuilds the screen, so the assertions below check stored values
        // rather than the text just typed.
        host.back();
        host.tap("my_account");
        assertEquals("李四", host.text("name_text"));
        // The masked form keeps the first four and last four of the 18 characters and stars the
        // ten between: 1101, ten stars, 002X.
        assertEquals("1101**********002X", host.text("idcard_text"));
        // set once: the add button is gone
        assertFalse(host.view("idcard_add_button").isShown());
        assertEquals(ID_CARD, userInfo().get("id_card").getAsString());
    }

    @Test
    public void anInvalidIdCardIsRefusedWithTheScreensMessage() {
        host.tap("idcard_add_button");
        // This differs from ID_CARD only in its last character, so the check code does not match.
        host.type("idcard_edit", "110105194912310021");
        host.tap("idcard_save_button");

        assertEquals("非法的身份证号", host.latestToast());
        // A refused number opens no confirm dialog and sends nothing, so the stored id_card stays
        // an empty string.
        assertNull(host.openDialog());
        assertEquals("", userInfo().get("id_card").getAsString());
    }

    @Test
    public void avatarFromTheGalleryIsCroppedUploadedAndServedBack() throws Exception {
        host.tap("avatar");
        host.tap("album_option");
        // The newest intent sent outside the app is the gallery pick that album_option started.
        Intent pick = host.outsideIntents().get(host.outsideIntents().size() - 1);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        // A real 400x300 JPEG is written so that the cropper has an image it can decode.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Activity account = host.top();
        // The same pick intent is passed so Robolectric matches the result to that request, and
        // the data URI points at the file just written.
        shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        host.settle();
        assertTrue(host.top() instanceof CropperActivity);
        host.tap("btn_cropper");
        assertTrue(host.top() instanceof MyAccountActivity);
        // Returning to the account screen happens before the upload finishes, so the test polls
        // for the toast instead of asserting at once.
        waitForToast("头像更新成功");

        String url = userInfo().get("img_url").getAsString();
        // cropped_image.jpg in the cache dir holds the cropped output, and the URL the server
        // stored must serve exactly those bytes.
        byte[] cropped = Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getCacheDir(),
                "cropped_image.jpg").toPath());
        assertArrayEquals(cropped, read(url));
        // The logged-in session's cached user info must carry the same URL the server recorded.
        assertEquals(url, LoginControl.getInstance(account).getUserInfo().userInfo.imgUrl);
    }

    @Test
    public void logoutEndsTheSessionAndTheMemberCentreOffersLoginAgain() {
        host.tap("logout_button");
        host.tap("dialogConfirm");

        assertTrue(host.top() instanceof HomePageAct);
        assertFalse(LoginControl.getInstance(host.top()).isLoggedIn());
        assertTrue(host.view("login_layout").isShown());
    }

    private JsonObject userInfo() {
        return AccountEndpoints.account(standIn.server, LogIn.DEMO_MOBILE).getAsJsonObject("user_info");
    }

    /** The upload runs on a background task; its answer arrives on the main looper. */
    private void waitForToast(String text) {
        // The wait is bounded at 10 seconds and polls every 50 ms; on timeout the final
        // assertEquals reports the last toast seen.
        long end = System.currentTimeMillis() + 10000;
        while (!text.equals(host.latestToast()) && System.currentTimeMillis() < end) {
            host.waitFor(50);
        }
        assertEquals(text, host.latestToast());
    }

    private static byte[] read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
