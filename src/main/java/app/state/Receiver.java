/*
 * Callback that Observable invokes for each notified value.
 */
package app.state;

public interface Receiver<D> {
    void receive(D value);
}
