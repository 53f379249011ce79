/*
 * Converts dp and sp to pixels and reads screen sizes from the application's display metrics; the
 * real screen height is cached per orientation.
 */
package app.util2;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.quavolor.forest.App;

public final class DisplayUtils {
	/**
	 * Slot 0 is for portrait and slot 1 for every other orientation. Slots are filled lazily and
	 * never cleared.
	 */
	private static volatile Point[] realSizeCache = new Point[2];

	public static int dip2px(float dpValue) {
		final float scale = App.getInstance().getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
		// 27.5 + 0.5 = 28.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int sp2px(float spValue) {
		final float scale = App.getInstance().getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * scale + 0.5f);
	}

	public static float getDensity() {
		return App.getInstance().getResources().getDisplayMetrics().density;
	}

	public static int getScreenWidth() {
		return App.getInstance().getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		return App.getInstance().getResources().getDisplayMetrics().heightPixels;
	}

	public static int getRealScreenHeight() {
		int orientation = App.getInstance().getResources().getConfiguration().orientation;
		int index = orientation == Configuration.ORIENTATION_PORTRAIT ? 0 : 1;
		if(realSizeCache[index] == null){
			WindowManager manager = (WindowManager) App.getInstance().getSystemService(Context.WINDOW_SERVICE);
			if(manager == null) {
				// This fallback is not cached, so the next call tries the WindowManager again.
				return getScreenHeight();
			}
			Display display = manager.getDefaultDisplay();
			Point point = new Point();
			// getRealSize includes the system bars, unlike heightPixels in getScreenHeight.
			display.getRealSize(point);
			realSizeCache[index] = point;
		}

		return realSizeCache[index].y;
	}
}
