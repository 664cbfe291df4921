/*
 * Single-method reset contract extended by both Panel2 and Popup.
 */
package app.popup;

public interface Resettable {
    void reset();
}
