package net.valmetec.SecureCallAndSMSFree;

import android.app.AppOpsManager;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * The SMS write permission kept by AppOpsManager (OP_WRITE_SMS) from Android 4.4 on. The op, checkOp
 * and setMode taking an op code are hidden, so they are reached by reflection; where that fails the
 * permission reads as off and setting it does nothing.
 */
public class SmsWriteOpUtil {

	public static boolean isWriteEnabled(Context context)
	{
		try
		{
			AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
			int opWriteSms = AppOpsManager.class.getField("OP_WRITE_SMS").getInt(null);
			Method checkOp = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
			int mode = (Integer) checkOp.invoke(appOpsManager, opWriteSms, context.getApplicationInfo().uid, context.getPackageName());
			return mode == AppOpsManager.MODE_ALLOWED;
		}
		catch (Exception e)
		{
			Log.e("SmsWriteOpUtil isWriteEnabled", e.toString());
			return false;
		}
	}

	public static void setWriteEnabled(Context context, boolean enabled)
	{
		try
		{
			AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
			int opWriteSms = AppOpsManager.class.getField("OP_WRITE_SMS").getInt(null);
			Method setMode = AppOpsManager.class.getMethod("setMode", int.class, int.class, String.class, int.class);
			setMode.invoke(appOpsManager, opWriteSms, context.getApplicationInfo().uid, context.getPackageName(),
					enabled ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
		}
		catch (Exception e)
		{
			Log.e("SmsWriteOpUtil setWriteEnabled", e.toString());
		}
	}
}
