/*
 * Scrolling container for the settings screen that fills its setting rows from the activity's
 * current state and coordinates them afterwards. setup must run once after the layout is inflated:
 * it collects the rows, gives each its position and a back reference, loads their values, listener
 * and font, and disables the colour rows when no custom colours exist. Afterwards rows call
 * elementExpand and scrollLock, the colour rows are switched with colorsEnabled and
 * colorsDisabled, and settingsClosed resets the screen. Rows are found by view id through a linear
 * search of the collected array.
 */
package SettingsPackage;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import zaltara.basiccalculator.MainActivity;
import zaltara.basiccalculator.R;

public class Settings extends ScrollView{

    public TitleView titleView;
    SettingsElement[] element;
    LinearLayout child;

    /**
     * When true, both touch handlers return false, so the view neither scrolls nor takes touches
     * from its children.
     */
    boolean scrollLock = false;

    public Settings(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(final MainActivity activity){
        child = findViewById(R.id.elementsHolder);
        titleView = findViewById(R.id.settingsTitle);

        // The holder's last child is left out of the array; every other child is cast to
        // SettingsElement, so each must be one.
        element = new SettingsElement[child.getChildCount() - 1];
        for (int i = 0; i < element.length; i++){
            element[i] = (SettingsElement) child.getChildAt(i);
            // This index is what each row passes back, for example to elementExpand.
            element[i].setIndex(i);
            element[i].attachSettingsListener(this);
        }

        // Each id looked up in this method must belong to a collected row, because a missing id
        // makes getSettingsElement return null.
        getSettingsElement(R.id.volume).setValueNumber(MainActivity.volume, MainActivity.MAX_VOLUME);
        getSettingsElement(R.id.hapticFeedback).setValueNumber((int) MainActivity.vibLength, (int) MainActivity.MAX_VIB_LENGTH);

        // With SFS rounding this row edits precision from 1 to MAX_PRECISION; otherwise it edits
        // decimal places from 0 to MAX_DPS.
        if (activity.roundingMethod == MainActivity.SFS) {
            getSettingsElement(R.id.dps).setValueNumber(activity.precision, 1, MainActivity.MAX_PRECISION);
        } else {
            getSettingsElement(R.id.dps).setValueNumber(activity.dps, 0, MainActivity.MAX_DPS);
        }

        // Index 0 selects the first option when hiddenMultiplier is on, 1 the second when it is
        // off.
        int hiddenMultiplyIndex = 0;
        if (!MainActivity.hiddenMultiplier){
            hiddenMultiplyIndex = 1;
        }
        getSettingsElement(R.id.hiddenMultiplySelect).setTextValueStringArray(new String[]{activity.getString(R.string.like_cas), activity.getString(R.string.like_tex)}, hiddenMultiplyIndex);
        // decimalMarker is used directly as the option index, so it must be 0 or 1.
        getSettingsElement(R.id.decimalMarker).setTextValueStringArray(new String[]{"2.5", "2,5"}, activity.decimalMarker);

        getSettingsElement(R.id.thouSep).setIsOn(activity.isSeparator);
        getSettingsElement(R.id.autoBrack).setIsOn(MainActivity.autoBracket);

        getSettingsElement(R.id.fadeCalculation).setIsOn(activity.fadeCalculation);
        getSettingsElement(R.id.showButtonDividers).setIsOn(activity.showButtonDividers);

        // The stored opacity from 0 to 255 becomes a position from 0 to 1, e.g. 128 gives about
        // 0.502.
        getSettingsElement(R.id.opacity).setPosition(activity.calculatorColors.answOpacity/255f);

        getSettingsElement(R.id.keepPhoneOn).setIsOn(activity.keepScreenOn);

        // The second separator option uses a different separator character depending on the
        // decimal marker.
        if (activity.decimalMarker == MainActivity.POINT){
            getSettingsElement(R.id.thouSepType).setTextValueStringArray(new String[]{"2\u2009500\u2009000", "2\ue921500\ue921000"}, activity.separatorType);
        } else {
            getSettingsElement(R.id.thouSepType).setTextValueStringArray(new String[]{"2\u2009500\u2009000", "2\ue922500\ue922000"}, activity.separatorType);
        }

        // The separator-type row is shown only while separators are turned on.
        if (activity.isSeparator){
            getSettingsElement(R.id.thouSepType).setVisibility(VISIBLE);
        } else{
            getSettingsElement(R.id.thouSepType).setVisibility(GONE);
        }

        // The font is loaded once and shared by every row.
        Typeface matColle = Typeface.createFromAsset(activity.getAssets(), "Roboto-Regular.ttf");
        for (SettingsElement e : element){
            e.addSettingsElementListener(activity);
            e.setFont(matColle);
        }

        getSettingsElement(R.id.button_colors_on).setIsOn(activity.changeButtonColors);
        // With no custom colours, every colour-related row starts disabled.
        if (activity.calculatorColors.customNumber == 0){
            colorsDisabled();
        }
    }

    /**
     * Linear search over the collected rows; returns null when no row has this id.
     */
    public SettingsElement getSettingsElement(int id){
        for (SettingsElement anElement : element) {
            if (anElement.getId() == id) {
                return anElement;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollLock) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollLock) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void elementExpand(int index){
        // If the row's bottom, offset by the title height, lies below the visible area, scroll
        // just enough to show it: with row y 900, title 100, row height 300, view height 1000 and
        // scroll 0, 1300 exceeds 1000 and the view scrolls to 300.
        if (element[index].getY() + titleView.height + element[index].getHeight() > getHeight() + getScrollY()) {
            scrollTo(0, ((int) element[index].getY()) + element[index].getHeight() + titleView.height - getHeight());
        }
    }

    public void scrollLock(Boolean scrollLock) {
        this.scrollLock = scrollLock;
    }

    /**
     * Disables the colour toggle, the opacity and reset rows and every colour-select row;
     * colorsEnabled re-enables exactly this set.
     */
    public void colorsDisabled(){
        getSettingsElement(R.id.button_colors_on).setEnabled(false);
        getSettingsElement(R.id.opacity).setEnabled(false);
        getSettingsElement(R.id.resetColors).setEnabled(false);

        for (SettingsElement element : element){
            if (element.getType() == SettingsElement.COLOR_SELECT){
                element.setEnabled(false);
            }
        }
    }

    public void colorsEnabled(){
        getSettingsElement(R.id.button_colors_on).setEnabled(true);
        getSettingsElement(R.id.opacity).setEnabled(true);
        getSettingsElement(R.id.resetColors).setEnabled(true);

        for (SettingsElement element : element){
            if (element.getType() == SettingsElement.COLOR_SELECT){
                element.setEnabled(true);
            }
        }
    }

    /**
     * Collapses every colour-select row and returns to the top, so the screen reopens in its
     * starting state.
     */
    public void settingsClosed(){
        for (SettingsElement element : element){
            if (element.getType() == SettingsElement.COLOR_SELECT){
                element.collapse();
            }
        }

        scrollTo(0, 0);
    }
}
