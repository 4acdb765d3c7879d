/*
 * Scrollable settings screen. In setup it collects the SettingsElement children of the
 * elementsHolder layout, fills each one from MainActivity's current values, and registers both
 * this view and the activity as their listeners. Elements are then looked up by view id. The view
 * also scrolls an expanding element into sight, can ignore all touches while scrollLock is set,
 * and enables or disables the colour-related rows as a group. Every other method reads the element
 * array, so setup must run first.
 */
package zaltara.basiccalculator;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class Settings extends ScrollView {

    TitleView titleView;
    LinearLayout child;
    SettingsElement[] element;
    boolean scrollLock = false;

    public Settings(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(MainActivity mainActivity) {
        child = (LinearLayout) findViewById(R.id.elementsHolder);
        titleView = (TitleView) findViewById(R.id.settingsTitle);
        // The last child of the holder is left out of the array; every earlier child is cast, so
        // any non-SettingsElement among them throws ClassCastException.
        element = new SettingsElement[child.getChildCount() - 1];

        for (int i = 0; i<element.length; i++) {
            element[i] = (SettingsElement) child.getChildAt(i);
            // The index is the element's position in the array, which elementExpand receives back
            // to find it.
            element[i].setIndex(i);
            element[i].attachSettingsListener(this);
        }

        getSettingsElement(R.id.volume).setValueNumber(MainActivity.volume, MainActivity.MAX_VOLUME);
        getSettingsElement(R.id.hapticFeedback).setValueNumber((int) MainActivity.vibLength, (int) MainActivity.MAX_VIB_LENGTH);
        getSettingsElement(R.id.dps).setValueNumber(mainActivity.precision, MainActivity.MAX_PRECISION);

        // If hiddenMultiplier is true, the first option is preselected; otherwise the second is.
        int hiddenMultiplyType = 1;
        if (MainActivity.hiddenMultiplier) {
            hiddenMultiplyType = 0;
        }
        getSettingsElement(R.id.hiddenMultiplySelect).setTextValueStringArray(new String[] {mainActivity.getString(R.string.like_cas), mainActivity.getString(R.string.like_tex)}, hiddenMultiplyType);

        getSettingsElement(R.id.decimalMarker).setTextValueStringArray(new String[] {"2.5", "2,5"}, mainActivity.decimalMarker);
        getSettingsElement(R.id.thouSep).setIsOn(mainActivity.isSeparator);
        getSettingsElement(R.id.autoBrack).setIsOn(MainActivity.autoBracket);
        getSettingsElement(R.id.fadeCalculation).setIsOn(mainActivity.fadeCalculation);
        getSettingsElement(R.id.showButtonDividers).setIsOn(mainActivity.showButtonDividers);

        // Opacity is stored as 0..255 and the slider uses 0..1, so 128 becomes about 0.502.
        getSettingsElement(R.id.opacity).setPosition((float) mainActivity.calculatorColors.answOpacity / 255);

        getSettingsElement(R.id.keepPhoneOn).setIsOn(mainActivity.keepScreenOn);

        // Both variants share the thin-space first option; only the second option's separator
        // character changes with the decimal marker.
        if (mainActivity.decimalMarker == MainActivity.POINT) {
            getSettingsElement(R.id.thouSepType).setTextValueStringArray(new String[] {"2" + '\u2009' + "500" + '\u2009' + "000", "2" + '\ue921' + "500" + '\ue921' + "000"}, mainActivity.separatorType);

        } else {
            getSettingsElement(R.id.thouSepType).setTextValueStringArray(new String[] {"2" + '\u2009' + "500" + '\u2009' + "000", "2" + '\ue922' + "500" + '\ue922' + "000"}, mainActivity.separatorType);

        }

        // The separator-type row is only shown while thousands separators are on.
        if (mainActivity.isSeparator) {
            getSettingsElement(R.id.thouSepType).setVisibility(View.VISIBLE);
        } else {
            getSettingsElement(R.id.thouSepType).setVisibility(View.GONE);
        }

        // The font is loaded once here and shared by all elements.
        Typeface typeface = Typeface.createFromAsset(mainActivity.getAssets(), "Roboto-Regular.ttf");
        //Add listeners
        for (SettingsElement settingsElement : element) {
            settingsElement.addSettingsElementListener(mainActivity);
            settingsElement.setFont(typeface);
        }

        getSettingsElement(R.id.button_colors_on).setIsOn(mainActivity.changeButtonColors);

        // A customNumber of zero leaves every colour-related control disabled.
        if (mainActivity.calculatorColors.customNumber == 0) {
            colorsDisabled();
        }
    }

    /**
     * This is a linear search that returns null when no element has the id; callers in this class
     * use the result directly, so a missing id throws NullPointerException.
     */
    public SettingsElement getSettingsElement(int id) {
        for (SettingsElement settingsElement : element) {
            if (settingsElement.getId() == id) {
                return settingsElement;
            }
        }

        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false from both touch methods while locked means the view neither scrolls nor
        // intercepts gestures meant for its children.
        if (scrollLock) {
            return false;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollLock) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    public void elementExpand(int index) {
        // The element's bottom edge is its Y plus its height plus the title height. If it lies
        // below the visible bottom, the view scrolls so that edge lines up with the bottom; for
        // example, Y 900, title 100, element 200 and view 1000 at scrollY 0 scrolls to 200.
        if (element[index].getY() + titleView.height + element[index].getHeight() > getHeight() + getScrollY()) {
            scrollTo(0, (int) element[index].getY() + element[index].getHeight() + titleView.height - getHeight());
        }
    }

    public void scrollLock(Boolean isLocked) {
        scrollLock = isLocked;
    }

    /**
     * Disables the colour switch, the opacity row, the reset row and every COLOR_SELECT element;
     * colorsEnabled below reverses exactly this set.
     */
    public void colorsDisabled() {
        getSettingsElement(R.id.button_colors_on).setEnabled(false);
        getSettingsElement(R.id.opacity).setEnabled(false);
        getSettingsElement(R.id.resetColors).setEnabled(false);

        for (SettingsElement settingsElement : element) {
            if (settingsElement.getType() == SettingsElement.COLOR_SELECT) {
                settingsElement.setEnabled(false);
            }
        }
    }

    public void colorsEnabled() {
        getSettingsElement(R.id.button_colors_on).setEnabled(true);
        getSettingsElement(R.id.opacity).setEnabled(true);
        getSettingsElement(R.id.resetColors).setEnabled(true);

        for (SettingsElement settingsElement : element) {
            if (settingsElement.getType() == SettingsElement.COLOR_SELECT) {
                settingsElement.setEnabled(true);
            }
        }
    }

    /**
     * Collapses every colour picker and returns to the top, so the screen reopens in its initial
     * state.
     */
    public void settingsClosed() {
        for (SettingsElement settingsElement : element) {
            if (settingsElement.getType() == SettingsElement.COLOR_SELECT) {
                settingsElement.collapse();
            }
        }

        scrollTo(0, 0);
    }
}
