/* Stand-in for the QuadFlask colour picker (not served here): a grid of colour swatches, `density`
   columns wide: full, pale and dark hues, then greys from white to black. */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

public class ColorPickerView extends LinearLayout {
    private static final float[][] HUE_ROWS = {{1f, 1f}, {0.4f, 1f}, {1f, 0.6f}}; // saturation, value
    private final Integer[] colors;
    private int selectedColor;
    private View selectedSwatch;

    public ColorPickerView(Context context, int density, final OnColorSelectedListener listener) {
        super(context);
        setOrientation(VERTICAL);
        int rowHeight = (int) (40 * getResources().getDisplayMetrics().density);
        // These swatch rows of hue and grey stand in for the colour wheel that QuadFlask's view
        // draws.
        colors = new Integer[(HUE_ROWS.length + 1) * density];
        LinearLayout row = null;
        for (int n = 0; n < colors.length; n++) {
            int r = n / density, i = n % density;
            colors[n] = r < HUE_ROWS.length
                    ? Color.HSVToColor(new float[]{360f * i / density, HUE_ROWS[r][0], HUE_ROWS[r][1]})
                    : Color.HSVToColor(new float[]{0f, 0f, 1f - i / (density - 1f)});
            if (i == 0) {
                row = new LinearLayout(context);
                addView(row, LayoutParams.MATCH_PARENT, rowHeight);
            }
            final View swatch = new View(context);
            final int color = colors[n];
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(v -> {
                select(swatch, color);
                listener.onColorSelected(color);
            });
            row.addView(swatch, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            if (n == 0) select(swatch, color);
        }
    }

    /** The selected swatch is drawn smaller than the others. */
    private void select(View swatch, int color) {
        if (selectedSwatch != null) {
            selectedSwatch.setScaleX(1f);
            selectedSwatch.setScaleY(1f);
        }
        swatch.setScaleX(0.6f);
        swatch.setScaleY(0.6f);
        selectedSwatch = swatch;
        selectedColor = color;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public Integer[] getAllColors() {
        return colors;
    }

    public enum WHEEL_TYPE {
        FLOWER
    }
}
