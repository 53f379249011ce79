/*
 * Keeps receivers in registration order and passes each notified value to all of them
 * synchronously, on the caller's thread.
 */
package app.state;

import java.util.ArrayList;
import java.util.List;

public final class Observable<D> {
    private List<Receiver<D>> receivers = new ArrayList();

    public final void addReceiver(Receiver<D> receiver) {
        if (receiver == null) {
            return;
        }
        // contains uses equals, so an equal receiver is never added twice and is therefore called
        // at most once per value.
        if (this.receivers.contains(receiver)) {
            return;
        }
        this.receivers.add(receiver);
    }

    public final void removeReceiver(Receiver<D> receiver) {
        if (receiver == null) {
            return;
        }
        this.receivers.remove(receiver);
    }

    public final void notifyReceivers(D value) {
        for (Receiver r : this.receivers) {
            r.receive(value);
        }
    }
}
