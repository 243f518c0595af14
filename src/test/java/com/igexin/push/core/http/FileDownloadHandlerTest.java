/*
 * Hands FileDownloadHandler a small PNG as downloaded bytes for a wallpaper download, and checks
 * that it saves the file under downloadDir with the given name, puts that path in the action's
 * extraData and passes the same action to the callback's onSuccess.
 */
package com.igexin.push.core.http;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.action2.ActionConfig;
import com.igexin.push.extension.mod.BaseActionBean;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileDownloadHandlerTest {
	@Test
	public void downloadedImageIsSavedAndItsPathGivenToTheAction() {
		// The trailing slash is needed because the saved path is downloadDir joined directly with
		// the name, as the assertion on extraData shows.
		PushConfig.downloadDir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl").getPath() + "/";
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		ActionConfig action = new ActionConfig();
		BaseActionBean[] delivered = new BaseActionBean[1];
		FileDownloadHandler handler = new FileDownloadHandler("http://h/i.png", "wall1", "f", action,
				FileDownloadHandler.TYPE_WALLPAPER, new DownloadCallback() {
					public void onSuccess(BaseActionBean bean) {
						delivered[0] = bean;
					}

					public void onFailure() {
					}
				});
		handler.onSuccess(png.toByteArray());
		assertTrue(handler.success);
		assertSame(action, delivered[0]);
		assertEquals(PushConfig.downloadDir + "wall1", action.extraData);
		assertTrue(new File(action.extraData).length() > 0);
	}
}
