/*
 * Contract for a resettable popup that can be shown and hidden, reports visibility, and exposes
 * its PopupController and a nullable Boolean state.
 */
package app.popup;

import app.controller.PopupController;

public interface Popup extends Resettable {
    Boolean getState();

    PopupController getController();

    boolean isVisible();

    void hide();

    void show();

    static abstract class PopupDefaults {
        /**
         * Returns null for every popup, so the default state is absent rather than false.
         */
        public static Boolean getState(Popup popup) {
            return null;
        }
    }
}
