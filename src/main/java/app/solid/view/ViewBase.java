package app.solid.view;

import android.content.Context;
import android.view.View;

import calc.core.Dimens;

/**
 * A figure view: it takes the highlighted quantity by the ordinal of its own enum.
 */
public class ViewBase extends View {
    public ViewBase(Context context) {
        super(context);
        // The views' field initialisers, which run after this, take sizes and paints from Dimens.
        Dimens.init();
    }

    /**
     * Highlights the quantity of this ordinal of the view's enum.
     */
    public void setMode(int mode) {
    }
}
