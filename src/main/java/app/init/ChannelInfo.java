/*
 * Builds a serializable channel record from optional JSON text, keeping an empty string for any
 * key the JSON lacks.
 */
package app.init;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelInfo implements Serializable {

	private String market = "";
	public String channelCode = "";
	public String bind = "";

	public static ChannelInfo parse(String src) throws JSONException {
		ChannelInfo ci = new ChannelInfo();

		// Null or empty input returns a record with all three fields empty instead of throwing.
		if(TextUtils.isEmpty(src))
			return ci;

		JSONObject jobj = new JSONObject(src);
		if(jobj.has("market"))
			ci.market = jobj.optString("market");
		if(jobj.has("channelCode"))
			ci.channelCode = jobj.optString("channelCode");
		if(jobj.has("bind"))
			ci.bind = jobj.optString("bind");

		return ci;
	}
}
