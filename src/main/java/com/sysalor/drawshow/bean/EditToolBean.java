/*
 * Keeps the current drawing-tool settings as public mutable fields: colors, alphas and widths for
 * the pencil, brush, two eraser modes, filling and flood fill, plus the selected tool and a record
 * state. A caller sets mEditToolSelectType, and getWidth and getAlpha then switch on it to return
 * the matching stored value as a float. Alpha defaults follow the 0 to 255 scale, where 255 is
 * fully opaque.
 */
package com.sysalor.drawshow.bean;

import android.graphics.Color;

public class EditToolBean {


    public int mPencilColor = Color.BLACK;
    public float mPencilWidth = 1F;
    public int mPencilAlpha = 255;
    public int mPencilStyle = 0;
    public String mPencilShapeType = "splines";
    public float mPencilWidthA = 1F;
    public int mPencilAlphaA = 255;


    public int mBrushColor = 0xFFC4C432;
    public int mBrushAlpha = 127;
    public float mBrushWidth = 1F;
    public int mBrushStyle = 0;
    public String mBrushShapeType = "splines";
    public int mBrushAlphaA = 127;
    public float mBrushWidthA = 1F;


    /**
     * The eraser's color and alpha are final, so only its width can change. The blend eraser has
     * its own mutable color, width and alpha.
     */
    public final int mEraseColor = Color.WHITE;
    public float mEraseWidth = 5;
    public final int mEraseAlpha = 255;
    public int mEraseBlendColor = Color.WHITE;
    public float mEraseBlendWidth = 5;
    public int mEraseBlendAlpha = 130;


    public int mFillingColor = Color.BLACK;
    public int mFillingAlpha = 127;

    public int mFloodFillColor = Color.BLACK;
    public int mFloodFillAlpha = 127;

    public boolean mDisplayTools = true;
    //回放状态
    public RecordState mRecordState = RecordState.STOP;
    /**
     * Defaults to Pencil. getWidth and getAlpha switch on this field, so setting it to null makes
     * both throw NullPointerException.
     */
    public EditToolSelectType mEditToolSelectType = EditToolSelectType.Pencil;

    public EditToolBean() {
        mDisplayTools = true;
    }

    /**
     * Returns mBrushAlpha for Brush (127.0f by default) and mEraseBlendAlpha for EraseB (130.0f by
     * default); every other selection returns the initial 0.
     */
    public float getAlpha(){
        float alpha = 0;
        switch (mEditToolSelectType){
            case Pencil:

                break;
            case Brush:
                alpha = mBrushAlpha;
                break;
            case EraseB:
                alpha = mEraseBlendAlpha;
                break;
            case PencilA:

                break;
            case BrushA:

                break;
            case Filling:

                break;
            case Floodfill:

                break;
        }
        return alpha;
    }

    /**
     * Maps the selected tool to its own width field. For example, Pencil gives mPencilWidth (1.0f)
     * and EraseA gives mEraseWidth (5.0f), while Filling and Floodfill keep the initial 0.
     */
    public float getWidth(){
        float width = 0;
        switch (mEditToolSelectType){
            case Pencil:
                width = mPencilWidth;
                break;
            case Brush:
                width = mBrushWidth;
                break;
            case EraseA:
                width = mEraseWidth;
                break;
            case EraseB:
                width = mEraseBlendWidth;
                break;
            case PencilA:
                width = mPencilWidthA;
                break;
            case BrushA:
                width = mBrushWidthA;
                break;
            case Filling:

                break;
            case Floodfill:

                break;
        }
        return width;
    }

}
