package com.zalrarex.pctheme.messengertheme.themeios12.view.handWriting;

/**
 * One recorded touch point of a handwriting stroke: where it is, its colour, and whether it starts
 * a new stroke (otherwise it is joined to the point before it).
 */
public class PointPaint {
    public float x, y;
    public int color;
    public boolean newLine;

    public PointPaint(float x, float y, int color, boolean newLine) {
        this.x = x;
        this.y = y;
        this.color = color;
        this.newLine = newLine;
    }
}
