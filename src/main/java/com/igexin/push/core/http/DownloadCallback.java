package com.igexin.push.core.http;

import com.igexin.push.extension.mod.BaseActionBean;

// told when FileDownloadHandler has saved (or failed to save) an action's image
public interface DownloadCallback {
	void onSuccess(BaseActionBean actionBean);

	void onFailure();
}
