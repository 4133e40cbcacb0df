/*
 * Builds a color picker grid: a fixed title row of column letters sits above a scrollable table.
 * Each table row starts with its row number and holds up to six preset color buttons from the
 * preset_colors array. Both constructors create the child views and call init, which lays out the
 * title, then the rows, and records the first row's buttons in mCustomBtnList. A button click
 * stores that button's color as the selection and passes it to the registered listener.
 * refreshCustomClr repaints the first row from the stored color history.
 */
package com.sysalor.drawshow.dialog.colorpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.util.Storage;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents the View which should be used for selecting colors.
 *
 */
public class PresetSelectorView extends LinearLayout {

	

	/**
	 * Called when the color is changed.
	 */
	public interface OnColorChangedListener {
		public void colorChanged(int color);
	}



	/**
	 * The maximum number of color buttons in a color row.
	 */
	private static int MAXIMUM_COLOR_BUTTONS_IN_COLOR_ROW = 7;



	/**
	 * The margins between the color buttons.
	 */
	private int COLOR_BUTTON_MARGIN = 5;

    /**
     * Buttons of the first row only, in left-to-right order; refreshCustomClr recolors them.
     */
    private List<ColorPickerPresetColorButton> mCustomBtnList = new ArrayList<ColorPickerPresetColorButton>();

	/**
	 * The "typedarray" which contains the preset colors.
	 */
	private TypedArray mPresetColors;

	/**
	 * The last selected color.
	 */
	private int mSelectedColor;

	/**
	 * The listener which is called when a color changes.
	 */
	private OnColorChangedListener mOnColorChangedListener;


	private TableLayout mTableLayout;

	private TableLayout mTitleTableLayout;
	private ScrollView mScrView;
	private Context mContext;


	public PresetSelectorView(Context context) {
		super(context);
		mContext = context;
		mScrView = new ScrollView(context);
		mTableLayout = new TableLayout(context);
		mTitleTableLayout = new TableLayout(context);
		init(context);
	}

	public PresetSelectorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// The attribute set is passed on to the child views as well.
		mScrView = new ScrollView(context, attrs);
		mTableLayout = new TableLayout(context, attrs);
		mTitleTableLayout = new TableLayout(context, attrs);
		init(context);
	}


	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }



    /**
     * Fills mTitleTableLayout with one row of seven cells: a blank cell above the row-number
     * column, then one letter for each of the six color columns.
     */
    private void initTitle(Context context){
		//Create TableRow
		TableRow colorButtonsTableRow = new TableRow(context);
		mTitleTableLayout.setStretchAllColumns(true);
		
		//calculate LayoutParams
		int cellW = context.getResources().getDimensionPixelSize(R.dimen.dialog_cp_cell_size);
        int marginW = context.getResources().getDimensionPixelSize(R.dimen.dialog_cp_cell_margin);
		
        int rowTitleH = context.getResources().getDimensionPixelSize(R.dimen.dialog_cp_first_row_height);
		TableRow.LayoutParams rowTitleParam = new TableRow.LayoutParams();
		rowTitleParam.setMargins(marginW, 0, marginW, 0);
		rowTitleParam.height = rowTitleH;
		rowTitleParam.width = cellW;

		TableRow.LayoutParams firstParam = new TableRow.LayoutParams();
		firstParam.height = rowTitleH;
		firstParam.width = context.getResources().getDimensionPixelSize(R.dimen.dialog_cp_firt_cell_width);
		TextView tv = null;
        // add the column titles (blank, then A, B, C, ...) to the title row
        for (int colorButtonIndexInRow = 0; colorButtonIndexInRow < MAXIMUM_COLOR_BUTTONS_IN_COLOR_ROW; colorButtonIndexInRow++) {
        	tv = new TextView(context);
        	
        	if (colorButtonIndexInRow == 0)
        		tv.setText("");
        	else
        		tv.setText(String.valueOf( (char) (colorButtonIndexInRow + 64)));

        		// These style lines run for every cell, including the blank one, because the
        		// if/else governs only setText.
        		tv.setTextColor(getResources().getColor(R.color.text_color));
        		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_small_size));
        		tv.setGravity(Gravity.CENTER);
        	
        	if (colorButtonIndexInRow == 0)
        		colorButtonsTableRow.addView(tv, firstParam);
        	else
        		colorButtonsTableRow.addView(tv, rowTitleParam);
        }
        mTitleTableLayout.addView(colorButtonsTableRow);
	}

   /**
    * Copies the stored history onto the first-row buttons in order, parsing each entry with
    * Integer.valueOf. The history must hold no more entries than there are first-row buttons (six
    * at most), and every entry must be a decimal integer string, or this throws. Buttons beyond
    * the end of the history keep their colors.
    */
   public void refreshCustomClr() {
        List<String> cutomColorList = Storage.getColorHistory(mContext);
        if (cutomColorList != null) {
            for (int i = 0; i < cutomColorList.size(); i++)
                mCustomBtnList.get(i).setColor(Integer.valueOf(cutomColorList.get(i)));
        }
    }


	private void init(Context context) {

	    setOrientation(LinearLayout.VERTICAL);
		initTitle(context);
		// The title table sits outside the scroll view, so the letters stay in place while the
		// rows scroll.
		addView(mTitleTableLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(mScrView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		mTableLayout.setStretchAllColumns(true);
		
		// get the preset colors
		mPresetColors = getResources().obtainTypedArray(R.array.preset_colors);
		
		// one click listener shared by all color buttons
		OnClickListener presetButtonListener = new OnClickListener() {
			public void onClick(View v) {
				// The selection changes only here, on a click; setSelectedColor does not notify
				// the listener.
				mSelectedColor = ((ColorPickerPresetColorButton)v).getColor();
				onColorChanged();
			}
		};

		//calculate LayoutParams
	    int cellW = context.getResources().getDimensionPixelSize(R.dimen.dialog_cp_cell_size);
	    int cellH = cellW;
        int colTitleW = context.getResources().getDimensionPixelSize(R.dimen.dialog_cp_firt_cell_width);
        int marginW = context.getResources().getDimensionPixelSize(R.dimen.dialog_cp_cell_margin);
	    int marginH = marginW;


        // create a new TableRow
        TableRow colorButtonsTableRow = new TableRow(context);
		
		//Set the param of button.
		TableRow.LayoutParams colorButtonLayoutParameters = new TableRow.LayoutParams();
		colorButtonLayoutParameters.setMargins(marginW, marginH, marginW, marginH);
		colorButtonLayoutParameters.height = cellH;
		colorButtonLayoutParameters.width = cellW;


		TableRow.LayoutParams colTitleParam = new TableRow.LayoutParams();
		// The row-number cell fills the full height of its row.
		colTitleParam.height = ViewGroup.LayoutParams.MATCH_PARENT;
		colTitleParam.width = colTitleW;

		int rowIndex = 0;




		// Number of rows, ceil(n / 6), written as (n + 5) / 6. With 14 presets this gives 3; with
		// 0 presets it gives 0 and no row is built.
		int rowNum = (mPresetColors.length() + MAXIMUM_COLOR_BUTTONS_IN_COLOR_ROW -2) / (MAXIMUM_COLOR_BUTTONS_IN_COLOR_ROW - 1);
        // each row starts with its number, followed by the color buttons
        for (int colorButtonIndexInRow = 0; colorButtonIndexInRow < mPresetColors.length() + rowNum; colorButtonIndexInRow++) {


            if (colorButtonIndexInRow % MAXIMUM_COLOR_BUTTONS_IN_COLOR_ROW == 0) {
                rowIndex++;
                TextView tv = new TextView(context);
                tv.setText(String.valueOf(rowIndex));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_small_size));
        		tv.setTextColor(getResources().getColor(R.color.text_color));
        		tv.setGravity(Gravity.CENTER);
                colorButtonsTableRow.addView(tv, colTitleParam);

            } else {
                // The cell index minus the number cells passed so far gives the preset index. For
                // example, cell 8 in row 2 maps to preset 6, and cell 16 in row 3 maps to preset
                // 13.
                ColorPickerPresetColorButton colorButton = new ColorPickerPresetColorButton(context, mPresetColors.getColor(colorButtonIndexInRow-rowIndex, 0));
      
                if (rowIndex == 1) {
                        mCustomBtnList.add(colorButton);
                }
                		
                // Each button's view id equals its preset index.
                colorButton.setId(colorButtonIndexInRow-rowIndex);
                colorButton.setOnClickListener(presetButtonListener);
        		colorButtonsTableRow.addView(colorButton, colorButtonLayoutParameters);

            	//add tablerow and redefine.
            	if ((colorButtonIndexInRow + 1) % MAXIMUM_COLOR_BUTTONS_IN_COLOR_ROW == 0) {
            		mTableLayout.addView(colorButtonsTableRow);
                    
                    colorButtonsTableRow = new TableRow(context);
                }           	
            }

        }

		// Adds the final partial row. When n is a multiple of six, the last row was already added
		// inside the loop and this row is empty. For example, 12 presets end at cell 13, which
		// adds the second row there.
		if (colorButtonsTableRow.getChildCount() > 0) {
			mTableLayout.addView(colorButtonsTableRow);
		}

		mScrView.addView(mTableLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

	}
	

	/**
	 * Returns the selected color.
	 * 
	 * @return the selected color
	 */
	public int getSelectedColor() {
		return mSelectedColor;
	}
	
	/**
	 * Sets the selected color.
	 * 
	 * @param selectedColor the new selected color
	 */
	public void setSelectedColor(int selectedColor) {
		// Only stores the value; neither the listener nor any button is updated.
		if (selectedColor != this.mSelectedColor) {
			this.mSelectedColor = selectedColor;
		}
	}


	/**
	 * Called when the color changes. Calls the listener with the new color.
	 */
	private void onColorChanged() {	
		// Nothing happens when no listener is set.
		if (mOnColorChangedListener != null) {
			mOnColorChangedListener.colorChanged(getSelectedColor());
		}
	}
	
	/**
	 * Sets the listener which will be called on color changes.
	 * @param listener the listener which will be called when the color changes
	 */
	public void setOnColorChangedListener(OnColorChangedListener listener) {
		this.mOnColorChangedListener = listener;
	}
	
}
