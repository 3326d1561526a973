package com.renlara.sdk.other;

import android.content.Context;
import android.content.pm.PackageManager;

class PermissionUtil {
	/**
	 * Returns an exception naming the first denied permission, or null when all are granted. The
	 * exception is only returned, never thrown here, so each caller chooses whether to throw it.
	 */
	static RuntimeException checkPermissions(Context context, String... perms) {
		RuntimeException exception = null;
		for (String permission : perms) {
			if (PackageManager.PERMISSION_DENIED == context
					.checkCallingOrSelfPermission(permission)) {
				exception = new RuntimeException("lack permission："
						+ permission);
				break;
			}
		}
		
		return exception;
	}

}
