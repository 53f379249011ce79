/*
 * Sends a bind request and then starts the timeout for the task registered under the given id.
 * Here the token field holds that task id, not an app token.
 */
package push.client;

import command.BindAppCommand;

final class RegisterTask implements Runnable {
    final PushClientManager client;
    final BindAppCommand request;
    final String token;

    RegisterTask(PushClientManager client, BindAppCommand request, String token) {
        this.client = client;
        this.request = request;
        this.token = token;
    }

    @Override
    public final void run() {
        this.client.sendCommand(this.request);
        this.client.scheduleTimeout(this.token);
    }
}
