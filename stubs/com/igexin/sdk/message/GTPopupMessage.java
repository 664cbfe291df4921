// Stand-in for the Getui push SDK's GTPopupMessage (com.igexin.sdk, not served here): a pushed in-
// app popup.
package com.igexin.sdk.message;

public class GTPopupMessage {
    private int elementType;
    private final Action action = new Action();

    public int getElementType() { return elementType; }
    public Action getAction() { return action; }

    public static class Action {
        private boolean closePopup;
        private int actionType;
        private String url, intent;

        public boolean isClosePopup() { return closePopup; }
        public int getActionType() { return actionType; }
        public String getUrl() { return url; }
        public String getIntent() { return intent; }
    }
}
