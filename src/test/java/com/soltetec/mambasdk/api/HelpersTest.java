/*
 * Robolectric tests of helpers the SDK core relies on: request signing with a key stored
 * compressed, the game id and settings reads, a toast, looking up a saved account by login ticket,
 * and the permission request. The zipped helper produces gzip-then-Base64 text, the form in which
 * the key is passed to setKey.
 */
package com.soltetec.mambasdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;

import com.soltetec.mambasdk.netmanager.DpsJsonBuilder;
import com.soltetec.mambasdk.userinfo.DpsUserInfoManager;
import com.soltetec.mambasdk.userinfo.DpsUserModel;
import com.soltetec.mambasdk.utils.CheckPermission;
import com.soltetec.mambasdk.utils.DpsSignUtil;
import com.soltetec.mambasdk.utils.DpsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.zip.GZIPOutputStream;

import support.Sdk;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    /**
     * A field initializer runs for each test instance, so each test gets a fresh activity that is
     * already created, started and resumed.
     */
    private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();

    private static String zipped(String text) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
    }

    @Test
    public void mapsAreSignedWithTheSortedValuesAndTheStoredKey() throws Exception {
        // The key goes in compressed, but the expected signatures below use the plain "s3cret", so
        // signing must decompress it first.
        MultiSDKUtils.setKey(game, zipped("s3cret"));
        DpsJsonBuilder.initDpsJsonContext(game);
        Map<String, String> map = new DpsJsonBuilder().buildgetVfCodeInfo("0912345678");
        // The sign is the MD5 of app_id, merchant_id, the phone number and timestamp joined in
        // that order, with the key last.
        String source = map.get("app_id") + map.get("merchant_id") + "0912345678" + map.get("timestamp") + "s3cret";
        assertEquals(DpsUtil.Md5(source), map.get("sign"));

        HashMap<String, String> pay = new HashMap<>();
        pay.put("trade_no", "T1");
        pay.put("product_id", "gem.60");
        // Only trade_no's value and the key enter this sign and product_id is left out, so the
        // expected value is Md5("T1" + "s3cret").
        assertEquals(DpsUtil.Md5("T1s3cret"), DpsSignUtil.signString(game, pay));
    }

    @Test
    public void settingsAssetPropertiesAndTips() {
        // 1000001 is the value read before any setGID.
        assertEquals("1000001", MultiSDKUtils.getGID(game));
        MultiSDKUtils.setGID(game, "42");
        assertEquals("42", MultiSDKUtils.getGID(game));

        // An existing file yields Properties and a missing one yields null. The bean made from it
        // must have useDPSExit 1, and null Properties give no bean.
        Properties properties = MultiSDKUtils.readPropertites(game, "any_channel_config.json");
        assertNotNull(properties);
        assertNull(MultiSDKUtils.readPropertites(game, "missing.properties"));
        InitBean bean = InitBean.inflactBean(game, properties);
        assertEquals(1, bean.useDPSExit);
        assertNull(InitBean.inflactBean(game, null));

        MultiSDKUtils.showTips(game, "hello");
        // Robolectric's ShadowToast records the latest toast's text, so showTips is checked
        // without a screen.
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedAccountsAreFoundByTokenAndNoneGivesABlankOne() throws Exception {
        // After the reset, the current model is a blank one whose account is null, not a null
        // model.
        Sdk.reset();
        DpsUserInfoManager users = DpsUserInfoManager.getInstance();
        assertNull(users.getCurrentUserModel().getUserAccount());
        DpsUserModel model = new DpsUserModel();
        model.setUserAccount("erin2024");
        model.setMainUserId("u1");
        model.setLoginTicket("tk9");
        users.addUserModel(model);
        // Lookup goes by the login ticket, tk9, and not by the account name or the user id.
        assertEquals("erin2024", users.getUserModelbytoken("tk9").getUserAccount());
    }

    @Test
    public void missingPermissionsAreAskedFor() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The first check fails and requests the permission with the class's request code. Once
        // Robolectric grants it, the same check passes.
        assertFalse(CheckPermission.checkPermissions(activity, new String[]{Manifest.permission.CAMERA}));
        assertEquals(CheckPermission.MY_PERMISSIONS_REQUEST_CODE, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(CheckPermission.checkPermissions(activity, new String[]{Manifest.permission.CAMERA}));
    }
}
