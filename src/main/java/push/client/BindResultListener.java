/*
 * Handles the outcome of a bind request. State 0 takes the first result of the bound request task
 * as the token and passes it to the client. Any other state reports a bind failure and removes the
 * stored APP_TOKEN preference.
 */
package push.client;

import com.vivo.push.util.r_2;

final class BindResultListener implements StateListener {
    final PushClientManager.RequestTask bindTask;
    final PushClientManager client;

    BindResultListener(PushClientManager client, PushClientManager.RequestTask bindTask) {
        this.client = client;
        this.bindTask = bindTask;
    }

    @Override
    public final void onStateChanged(int state) {
        if (state == 0) {
            // A success with no results stops here, and the token is left unchanged.
            if (this.bindTask.results == null || this.bindTask.results.length == 0) {
                r_2.a("PushClientManager", "bind app result is null");
                return;
            }

            String token = (String) this.bindTask.results[0];
            this.client.updateToken(token);
        } else {
            this.client.onBindFailed();
            this.client.preferences.remove("APP_TOKEN");
        }
    }
}
