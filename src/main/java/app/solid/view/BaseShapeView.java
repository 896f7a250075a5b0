package app.solid.view;

import android.content.Context;
import android.graphics.Paint;

import app.core.figure.FigureAttributes;
import calc.core.Dimens;

/**
 * A figure view drawn from its attributes (helper triangle type, shown labels), with the kinds of
 * paint from Dimens under the names the views use. setMode reaches every view's selection.
 */
public class BaseShapeView extends ViewBase {
    // lines
    protected final Paint linePaint = Dimens.outlinePaint();
    protected final Paint strokePaint = Dimens.outlinePaint();
    protected final Paint outlinePaint = Dimens.outlinePaint();
    protected final Paint edgePaint = Dimens.edgePaint();
    protected final Paint markedLinePaint = Dimens.outlinePaint();
    // hidden and helper lines
    protected final Paint hiddenPaint = Dimens.dimensionPaint();
    protected final Paint dashedPaint = Dimens.dimensionPaint();
    protected final Paint auxiliaryPaint = Dimens.dimensionPaint();
    protected final Paint secondaryLinePaint = Dimens.dimensionPaint();
    // shades
    protected final Paint fillPaint = Dimens.fillPaint();
    protected final Paint arcPaint = Dimens.fillPaint();
    // highlighted lines
    protected final Paint highlightPaint = Dimens.highlightPaint();
    protected final Paint shadePaint = Dimens.highlightPaint();
    protected final Paint accentPaint = Dimens.highlightPaint();
    protected final Paint anglePaint = Dimens.highlightPaint();
    // highlighted areas
    protected final Paint highlightFillPaint = Dimens.highlightFillPaint();
    protected final Paint areaPaint = Dimens.highlightFillPaint();
    protected final Paint accentArcPaint = Dimens.highlightFillPaint();
    protected final Paint secondaryArcPaint = Dimens.highlightFillPaint();
    // label text
    protected final Paint labelPaint = Dimens.labelPaint();
    protected final Paint pathTextPaint = Dimens.labelPaint();
    protected final Paint textPaint = Dimens.labelPaint();
    // angle text
    protected final Paint angleLabelPaint = Dimens.angleTextPaint();
    protected final Paint angleTextPaint = Dimens.angleTextPaint();
    protected final Paint symbolPaint = Dimens.angleTextPaint();
    protected final Paint subscriptPaint = Dimens.angleTextPaint();

    /**
     * The space between the view's edge and the figure, in pixels.
     */
    protected final int framePadding = Dimens.dp(16);
    protected final int padding = framePadding;
    protected final int margin = framePadding;

    /**
     * The views read the attributes in their constructors.
     */
    public BaseShapeView(Context context, FigureAttributes attributes) {
        super(context);
    }

    /**
     * Each view takes the selection under one of these names; the others stay empty.
     */
    @Override
    public void setMode(int index) {
        setQuantity(index);
        setFigureType(index);
        setShapeIndex(index);
        onValueChanged(index);
    }

    public void setQuantity(int index) {
    }

    public void setFigureType(int index) {
    }

    public void setShapeIndex(int index) {
    }

    public void onValueChanged(int index) {
    }
}
