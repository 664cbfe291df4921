package panel;

import android.view.View;

import com.ixlevel.whochat.imkit.keyboard.PanelExtension;

/**
 * One panel of the chat input (voice, picture, emoji, mention, more): made when its button is bound,
 * opened when the button is tapped; its view, if it has one, is shown in the panel container.
 */
public interface PanelModule {
    void onPanelCreated(PanelExtension panelExtension);

    void onPanelOpened(PanelExtension panelExtension);

    View getView();
}
