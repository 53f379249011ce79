/*
 * Runs when a request's wait ends. It removes the task by id and notifies it with 1003, and does
 * nothing if no task comes back.
 */
package push.client;

final class TimeoutTask implements Runnable {

    final PushClientManager client;
    final String clientId;

    TimeoutTask(PushClientManager client, String clientId) {
        this.client = client;
        this.clientId = clientId;
    }

    @Override
    public final void run() {
        final PushClientManager.RequestTask task = this.client.takeTask(this.clientId);
        if (task != null) {
            task.notifyState(1003);
        }
    }
}
