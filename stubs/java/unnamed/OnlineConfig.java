// Plain stand-in for the online-config service: no network. Its parameters are the ones stored in
// the app's SharedPreferences file "online_config"; an update delivers them on the main looper.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class OnlineConfig {
	private static final String TAG = "OnlineConfig";
	private static OnlineConfigListener listener;

	public static void update(Context context) {
		Log.i(TAG, "update");
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null)
				listener.onDataReceived();
		});
	}

	public static void setDataListener(OnlineConfigListener dataListener) {
		listener = dataListener;
	}

	/** The stored value of key, or "" when there is none. */
	public static String getConfigParam(Context context, String key) {
		return context.getSharedPreferences("online_config", Context.MODE_PRIVATE).getString(key, "");
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause");
	}

	public static void onResume(Context context) {
		Log.i(TAG, "onResume");
	}
}
