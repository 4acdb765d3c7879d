/*
 * Holds the calculator's active color palette in one shared object and paints it onto the main
 * activity's views. setUpColors fills every color field from fixed resources, chosen by the scheme
 * index in mainActivity.colorScheme. loadColors runs setUpColors and then, when customNumber is
 * nonzero, replaces seven of those fields with values stored in SharedPreferences; saveColors
 * stages the same seven values for writing. setColors reads the fields and applies them to the
 * status bar, screen, answers panel, settings elements, outline bars and the optional link views.
 * The calls need this order: setUpCalculatorColors, then setUpColors or loadColors, then
 * setColors, because setColors only reads fields that the earlier calls fill.
 */
package zaltara.basiccalculator;

import SettingsPackage.CopyPasteButtonColors;
import SettingsPackage.SettingsButtonColor;
import SettingsPackage.SettingsColor;
import SettingsPackage.SettingsNumber;
import SettingsPackage.SettingsSlider;
import SettingsPackage.SettingsToggle;

import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.StateSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

/**
 * Singleton: the only constructor is private and is called only from setUpCalculatorColors, which
 * creates it once, so every reference obtained through getInstance is the same object. The color
 * fields are plain ARGB ints. setUpColors and loadColors write them, and setColors and saveColors
 * read them; nothing recomputes them behind the caller's back.
 */
public class CalculatorColors {
  //Color Scheme Highlight (White Screen) Elements
  public static final int RED_HL = 0;
  /**
   * In setUpColors the highlight codes share one treatment: a white screen,
   * MainActivity.originalTextColor as the screen text, the shared highlight element and dialog
   * resources, dialogCheck copied from themeColor, and answOpacity 55. The codes only have to be
   * distinct from each other, because the switch and getInitialScheme compare them by equality.
   */
  public static final int BLUE_HL = 100;
  public static final int PURPLE_HL = 200;
  public static final int GREEN_HL = 400;
  public static final int PINK_HL = 600;
  //Color Scheme Coloured Screen Elements
  public static final int RED = 1000000;
  public static final int BLUE = 2000000;
  public static final int PURPLE = 3000000;
  public static final int GREEN = 4000000;
  public static final int PINK = 6000000;
  public static final int DARK = 7000000;
  /**
   * BLACK_RED is the only coloured-screen code that setUpColors gives answOpacity 55, the value
   * the highlight codes use. RED gets 154, and BLUE through DARK get 80.
   */
  public static final int BLACK_RED = 100000000;

  /**
   * Stays null until setUpCalculatorColors runs. getInstance returns it unchanged, so a caller
   * that asks before setup receives null.
   */
  private static CalculatorColors calculatorColors = null;

  /**
   * The position in this array is the scheme index. setUpColors indexes it with
   * mainActivity.colorScheme, getInitialScheme maps a code back to its position, and schemeTexts
   * is built in the same order. For example, GREEN sits at index 8 and BLACK_RED at index 11.
   * Adding a scheme takes a matching entry here, a label in setSchemeTexts and a case in
   * setUpColors, or the index and the label drift apart.
   */
  public final int[] schemeCodes = {RED_HL, BLUE_HL, PURPLE_HL, GREEN_HL, PINK_HL, RED, BLUE,
      PURPLE, GREEN, PINK, DARK, BLACK_RED};
  /**
   * Display labels that line up index for index with schemeCodes, so schemeTexts[i] names the
   * scheme whose code is schemeCodes[i].
   */
  public String[] schemeTexts;
  /**
   * Selects a saved custom palette. With 0, loadColors keeps the scheme defaults and saveColors
   * writes nothing. Any other value is appended to the preference keys, so each number keeps its
   * own set of seven stored values.
   */
  public int customNumber = 0;

  /**
   * Main accent color. setColors puts it on the action bar, the answers titles, the menu title,
   * the settings toggles' on state, the opacity slider and the ad view. It is also the base for
   * the darker status bar color.
   */
  int themeColor;
  /**
   * Text color for surfaces painted with themeColor: the settings and answers buttons, the app
   * title, the answers titles and the menu title.
   */
  int themeTextColor;

  /**
   * Background of the calculator screen, of the activity's screenBlock reference and of the
   * answers panel.
   */
  int screenColor;
  /**
   * Text color on screenColor. It also colors every previous-answer entry and fills the divider
   * drawable shared by both answers holders.
   */
  int screenTextColor;

  /**
   * Cursor color of the calculator screen. The blue, purple, green and pink highlight schemes copy
   * it from themeColor; every other scheme reads it from its own resource.
   */
  int cursorColor;

  /**
   * Applied to all 32 outline bars and shown as the value of the keypad divider color setting.
   */
  int fieldOutlinesColor;
  /**
   * Background of the settings panel and of the dialogButtonColor and screenBlock views. It is
   * also the cover paint behind toggles and sliders and the block back paint behind color
   * elements.
   */
  int themeBackground;
  /**
   * Main text of the settings rows, button color boxes, copy and paste boxes, reward button and
   * link rows. In the link ColorStateList this is the color shown when the link is not pressed.
   */
  int themeElementText;
  /**
   * Secondary text under settings rows and links. In the link ColorStateList it becomes the
   * pressed color, so the link switches to this color while touched.
   */
  int themeElementSmallText;
  /**
   * Color of the plus and minus controls on the three SettingsNumber elements: volume,
   * hapticFeedback and dps.
   */
  int elementPlusMinus;
  /**
   * Fills the divider drawable between the rows of elementsHolder and colors the three butColorDiv
   * views.
   */
  int menuDividers;
  /**
   * Off-state color for the six settings toggles. Their on state uses themeColor.
   */
  int toggleOffColor;
  /**
   * setUpColors sets the dialog colors for every scheme, but loadColors never overrides them from
   * preferences, so a custom palette keeps the scheme's dialog colors.
   */
  int dialogBackground;
  int dialogText;
  /**
   * In the highlight schemes this is themeColor as read from resources, before loadColors applies
   * any custom override. The coloured schemes read it from their own resource.
   */
  int dialogCheck;
  int dialogCheckText;
  int dialogDividers;
  /**
   * Link colors for the normal, focused and pressed states. Each comes from its own resource in
   * every scheme.
   */
  int dialogLink;
  int dialogLinkFocused;
  int dialogLinkPressed;

  /**
   * Passed to screen.setOpacity at the end of setColors. The schemes set 55, 80 or 154, and for a
   * nonzero customNumber loadColors can replace it with a stored value. Unlike the color fields,
   * it is public.
   */
  public int answOpacity;

  /**
   * Private, so setUpCalculatorColors is the only way to create the instance. Because the
   * constructor calls setSchemeTexts, CalculatorTexts.getInstance() must already return a ready
   * object before the first setUpCalculatorColors call; otherwise the getString calls have nothing
   * to work on.
   */
  private CalculatorColors() {
    setSchemeTexts();
  }

  /**
   * Rebuilds schemeTexts with one label per scheme code, in the same order as schemeCodes. Each
   * call replaces the array with strings fetched fresh through CalculatorTexts, so calling it
   * again picks up whatever CalculatorTexts returns at that moment.
   */
  public void setSchemeTexts() {
    CalculatorTexts calculatorTexts = CalculatorTexts.getInstance();
    // The twelve labels must stay in the order of schemeCodes (RED_HL first, BLACK_RED last),
    // because callers pair them by index.
    schemeTexts = new String[] {calculatorTexts.getString(R.string.red_hl), calculatorTexts.getString(R.string.blue_hl),
        calculatorTexts.getString(R.string.purple_hl), calculatorTexts.getString(R.string.green_hl),
        calculatorTexts.getString(R.string.pink_hl), calculatorTexts.getString(R.string.red),
        calculatorTexts.getString(R.string.blue), calculatorTexts.getString(R.string.purple),
        calculatorTexts.getString(R.string.green), calculatorTexts.getString(R.string.pink),
        calculatorTexts.getString(R.string.dark), calculatorTexts.getString(R.string.black_red)};
  }

  /**
   * Turns a scheme code into its index in schemeCodes with a linear search. Example: 4000000,
   * which is GREEN, returns 8. A code that is not in the table, such as 300, falls through to 0,
   * which is RED_HL, so an unknown value selects the first scheme instead of raising an error.
   */
  public int getInitialScheme(int scheme) {
    for (int counter = 0; counter < schemeCodes.length; counter++) {
      if (schemeCodes[counter] == scheme)
        return counter;
    }

    // Fallback index 0 selects RED_HL.
    return 0;
  }

  /**
   * Creates the singleton only on the first call. Later calls keep the existing instance, so its
   * customNumber and colors survive, and the constructor's labels are not fetched again.
   */
  public static void setUpCalculatorColors() {
    if (calculatorColors == null) {
      calculatorColors = new CalculatorColors();
    }
  }

  /**
   * Returns null until setUpCalculatorColors has run.
   */
  public static CalculatorColors getInstance() {
    return calculatorColors;
  }

  /**
   * Only stores the number. The palette is not reloaded here, so loadColors must run afterwards
   * for the new number's saved values to take effect.
   */
  public void setCustomNumber(int customNumber) {
    this.customNumber = customNumber;
  }

  /**
   * Resets every color field and answOpacity to the built-in values of the scheme at index
   * mainActivity.colorScheme, discarding custom values loaded earlier. The index must lie in
   * 0..11, the range of schemeCodes. Every one of the twelve codes has a case, so a valid index
   * always assigns all fields.
   */
  public void setUpColors(MainActivity mainActivity) {
    // The switch tests the code rather than the index, so the cases stay tied to the named
    // constants. Reordering schemeCodes changes which index picks a scheme without touching any
    // case.
    switch (schemeCodes[mainActivity.colorScheme]) {
      // RED_HL differs from the other highlight cases: its theme text is plain white, and its
      // cursor and field outline colors come from their own resources instead of themeColor and a
      // themed key-divider color.
      case RED_HL:
        themeColor = mainActivity.getResources().getColor(R.color.red_theme);
        themeTextColor = mainActivity.getResources().getColor(R.color.white);
        screenColor = mainActivity.getResources().getColor(R.color.white);
        // originalTextColor is a static field of MainActivity and is read at the moment
        // setUpColors runs, so it must already hold its value by then.
        screenTextColor = MainActivity.originalTextColor;
        cursorColor = mainActivity.getResources().getColor(R.color.red_cursor);
        fieldOutlinesColor = mainActivity.getResources().getColor(R.color.keypadDivider);
        // With a null theme, ResourcesCompat resolves the color without any activity theme. The
        // key-divider and screen-text lookups in the other cases pass mainActivity.getTheme()
        // instead.
        themeBackground = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightElementBackground, null);
        themeElementText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightElementText, null);
        themeElementSmallText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightElementSmallText, null);
        elementPlusMinus = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightElementPlusMinus, null);
        menuDividers = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightMenuDividers, null);
        toggleOffColor = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightToggleOffColor, null);
        dialogBackground = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightDialogBackground, null);
        dialogText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightDialogText, null);
        // Copies themeColor after it is assigned at the top of this case. Moved above that
        // assignment, it would copy the value left by the previous scheme.
        dialogCheck = themeColor;
        dialogCheckText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightDialogCheckText, null);
        dialogDividers = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightDialogDivider, null);
        dialogLink = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightDialogLink, null);
        dialogLinkFocused = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightDialogLinkFocused, null);
        dialogLinkPressed = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightDialogLinkPressed, null);
        // Every highlight scheme sets answOpacity to 55.
        answOpacity = 55;
        break;
      // The blue, purple, green and pink highlight cases differ only in their theme, theme text
      // and key-divider resources. Their cursor follows themeColor, and everything else uses the
      // shared highlight resources.
      case BLUE_HL:
        themeColor = mainActivity.getResources().getColor(R.color.blueTheme);
        themeTextColor = mainActivity.getResources().getColor(R.color.blueThemeText);
        screenColor = mainActivity.getResources().getColor(R.color.white);
        screenTextColor = MainActivity.originalTextColor;
        // The cursor takes the theme color rather than a resource of its own.
        cursorColor = themeColor;
        // The key-divider color is resolved against the activity theme, unlike the element and
        // dialog lookups, which pass null.
        fieldOutlinesColor =  ResourcesCompat.getColor(mainActivity.getResources(), R.color.blueKeyDivider, mainActivity.getTheme());
        themeBackground = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightElementBackground, null);
        themeElementText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightElementText, null);
        themeElementSmallText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightElementSmallText, null);
        elementPlusMinus = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightElementPlusMinus, null);
        menuDividers = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightMenuDividers, null);
        toggleOffColor = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightToggleOffColor, null);
        dialogBackground = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightDialogBackground, null);
        dialogText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightDialogText, null);
        dialogCheck = themeColor;
        dialogCheckText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightDialogCheckText, null);
        dialogDividers = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightDialogDivider, null);
        dialogLink = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightDialogLink, null);
        dialogLinkFocused = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightDialogLinkFocused, null);
        dialogLinkPressed = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightDialogLinkPressed, null);
        answOpacity = 55;
        break;
      // Same pattern as BLUE_HL, using the purple theme, theme text and key-divider resources.
      case PURPLE_HL:
        themeColor = mainActivity.getResources().getColor(R.color.purpleTheme);
        themeTextColor = mainActivity.getResources().getColor(R.color.purpleThemeText);
        screenColor = mainActivity.getResources().getColor(R.color.white);
        screenTextColor = MainActivity.originalTextColor;
        cursorColor = themeColor;
        fieldOutlinesColor = ResourcesCompat.getColor(mainActivity.getResources(), R.color.purpleKeyDivider, mainActivity.getTheme());
        themeBackground = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightElementBackground, null);
        themeElementText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightElementText, null);
        themeElementSmallText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightElementSmallText, null);
        elementPlusMinus = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightElementPlusMinus, null);
        menuDividers = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightMenuDividers, null);
        toggleOffColor = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightToggleOffColor, null);
        dialogBackground = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightDialogBackground, null);
        dialogText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightDialogText, null);
        dialogCheck = themeColor;
        dialogCheckText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightDialogCheckText, null);
        dialogDividers = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightDialogDivider, null);
        dialogLink = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightDialogLink, null);
        dialogLinkFocused = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightDialogLinkFocused, null);
        dialogLinkPressed = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightDialogLinkPressed, null);
        answOpacity = 55;
        break;
      // Same pattern, using the green theme, theme text and key-divider resources.
      case GREEN_HL:
        themeColor = mainActivity.getResources().getColor(R.color.greenTheme);
        themeTextColor = mainActivity.getResources().getColor(R.color.greenThemeText);
        screenColor = mainActivity.getResources().getColor(R.color.white);
        screenTextColor = MainActivity.originalTextColor;
        cursorColor = themeColor;
        fieldOutlinesColor = ResourcesCompat.getColor(mainActivity.getResources(), R.color.greenKeyDivider, mainActivity.getTheme());
        themeBackground = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightElementBackground, null);
        themeElementText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightElementText, null);
        themeElementSmallText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightElementSmallText, null);
        elementPlusMinus = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightElementPlusMinus, null);
        menuDividers = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightMenuDividers, null);
        toggleOffColor = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightToggleOffColor, null);
        dialogBackground = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightDialogBackground, null);
        dialogText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightDialogText, null);
        dialogCheck = themeColor;
        dialogCheckText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightDialogCheckText, null);
        dialogDividers = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightDialogDivider, null);
        dialogLink = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightDialogLink, null);
        dialogLinkFocused = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightDialogLinkFocused, null);
        dialogLinkPressed = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightDialogLinkPressed, null);
        answOpacity = 55;
        break;
      // Same pattern, using the pink theme, theme text and key-divider resources.
      case PINK_HL:
        themeColor = mainActivity.getResources().getColor(R.color.pinkTheme);
        themeTextColor = mainActivity.getResources().getColor(R.color.pinkThemeText);
        screenColor = mainActivity.getResources().getColor(R.color.white);
        screenTextColor = MainActivity.originalTextColor;
        cursorColor = themeColor;
        fieldOutlinesColor = ResourcesCompat.getColor(mainActivity.getResources(), R.color.pinkKeyDivider, mainActivity.getTheme());
        themeBackground = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightElementBackground, null);
        themeElementText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightElementText, null);
        themeElementSmallText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightElementSmallText, null);
        elementPlusMinus = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightElementPlusMinus, null);
        menuDividers = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightMenuDividers, null);
        toggleOffColor = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightToggleOffColor, null);
        dialogBackground = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightDialogBackground, null);
        dialogText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightDialogText, null);
        dialogCheck = themeColor;
        dialogCheckText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightDialogCheckText, null);
        dialogDividers = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightDialogDivider, null);
        dialogLink = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightDialogLink, null);
        dialogLinkFocused = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightDialogLinkFocused, null);
        dialogLinkPressed = ResourcesCompat.getColor(mainActivity.getResources(), R.color.highlightDialogLinkPressed, null);
        answOpacity = 55;
        break;
      // The coloured-screen cases give the screen a scheme-specific background, and read every
      // other field, dialogCheck included, from resources named after the scheme.
      case RED:
        themeColor = mainActivity.getResources().getColor(R.color.red_theme);
        // Like RED_HL, RED uses white theme text and the red_theme color.
        themeTextColor = mainActivity.getResources().getColor(R.color.white);
        screenColor = mainActivity.getResources().getColor(R.color.redScreen);
        screenTextColor = ResourcesCompat.getColor(mainActivity.getResources(), R.color.redScreenText, mainActivity.getTheme());
        cursorColor = mainActivity.getResources().getColor(R.color.redScreenCursor);
        fieldOutlinesColor = mainActivity.getResources().getColor(R.color.redKeyDivider);
        themeBackground = ResourcesCompat.getColor(mainActivity.getResources(), R.color.redElementBackground, null);
        themeElementText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.redElementText, null);
        themeElementSmallText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.redElementSmallText, null);
        elementPlusMinus = ResourcesCompat.getColor(mainActivity.getResources(), R.color.redElementPlusMinus, null);
        menuDividers = ResourcesCompat.getColor(mainActivity.getResources(), R.color.redMenuDividers, null);
        toggleOffColor = ResourcesCompat.getColor(mainActivity.getResources(), R.color.redToggleOffColor, null);
        dialogBackground = ResourcesCompat.getColor(mainActivity.getResources(), R.color.redDialogBackground, null);
        dialogText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.redDialogText, null);
        dialogCheck = ResourcesCompat.getColor(mainActivity.getResources(), R.color.redDialogCheck, null);
        dialogCheckText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.redDialogCheckText, null);
        dialogDividers = ResourcesCompat.getColor(mainActivity.getResources(), R.color.redDialogDivider, null);
        dialogLink = ResourcesCompat.getColor(mainActivity.getResources(), R.color.redDialogLink, null);
        dialogLinkFocused = ResourcesCompat.getColor(mainActivity.getResources(), R.color.redDialogLinkFocused, null);
        dialogLinkPressed = ResourcesCompat.getColor(mainActivity.getResources(), R.color.redDialogLinkPressed, null);
        // 154 is the largest answOpacity any scheme sets.
        answOpacity = 154;
        break;
      // Shares blueTheme, blueThemeText and blueKeyDivider with BLUE_HL. The screen, cursor,
      // element and dialog colors come from the blue-screen resources.
      case BLUE:
        themeColor = mainActivity.getResources().getColor(R.color.blueTheme);
        themeTextColor = mainActivity.getResources().getColor(R.color.blueThemeText);
        screenColor = mainActivity.getResources().getColor(R.color.blueScreen);
        screenTextColor = ResourcesCompat.getColor(mainActivity.getResources(), R.color.blueScreenText, mainActivity.getTheme());
        cursorColor = ResourcesCompat.getColor(mainActivity.getResources(), R.color.blueScreenCursor, null);
        fieldOutlinesColor = ResourcesCompat.getColor(mainActivity.getResources(), R.color.blueKeyDivider, mainActivity.getTheme());
        themeBackground = ResourcesCompat.getColor(mainActivity.getResources(), R.color.blueElementBackground, null);
        themeElementText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.blueElementText, null);
        themeElementSmallText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.blueElementSmallText, null);
        elementPlusMinus = ResourcesCompat.getColor(mainActivity.getResources(), R.color.blueElementPlusMinus, null);
        menuDividers = ResourcesCompat.getColor(mainActivity.getResources(), R.color.blueMenuDividers, null);
        toggleOffColor = ResourcesCompat.getColor(mainActivity.getResources(), R.color.blueToggleOffColor, null);
        dialogBackground = ResourcesCompat.getColor(mainActivity.getResources(), R.color.blueDialogBackground, null);
        dialogText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.blueDialogText, null);
        dialogCheck = ResourcesCompat.getColor(mainActivity.getResources(), R.color.blueDialogCheck, null);
        dialogCheckText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.blueDialogCheckText, null);
        dialogDividers = ResourcesCompat.getColor(mainActivity.getResources(), R.color.blueDialogDivider, null);
        dialogLink = ResourcesCompat.getColor(mainActivity.getResources(), R.color.blueDialogLink, null);
        dialogLinkFocused = ResourcesCompat.getColor(mainActivity.getResources(), R.color.blueDialogLinkFocused, null);
        dialogLinkPressed = ResourcesCompat.getColor(mainActivity.getResources(), R.color.blueDialogLinkPressed, null);
        answOpacity = 80;
        break;
      // Mirrors BLUE with the purple resources and shares the theme and key-divider colors with
      // PURPLE_HL.
      case PURPLE:
        themeColor = mainActivity.getResources().getColor(R.color.purpleTheme);
        themeTextColor = mainActivity.getResources().getColor(R.color.purpleThemeText);
        screenColor = mainActivity.getResources().getColor(R.color.purpleScreen);
        screenTextColor = ResourcesCompat.getColor(mainActivity.getResources(), R.color.purpleScreenText, mainActivity.getTheme());
        cursorColor = ResourcesCompat.getColor(mainActivity.getResources(), R.color.purpleScreenCursor, null);
        fieldOutlinesColor = ResourcesCompat.getColor(mainActivity.getResources(), R.color.purpleKeyDivider, mainActivity.getTheme());
        themeBackground = ResourcesCompat.getColor(mainActivity.getResources(), R.color.purpleElementBackground, null);
        themeElementText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.purpleElementText, null);
        themeElementSmallText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.purpleElementSmallText, null);
        elementPlusMinus = ResourcesCompat.getColor(mainActivity.getResources(), R.color.purpleElementPlusMinus, null);
        menuDividers = ResourcesCompat.getColor(mainActivity.getResources(), R.color.purpleMenuDividers, null);
        toggleOffColor = ResourcesCompat.getColor(mainActivity.getResources(), R.color.purpleToggleOffColor, null);
        dialogBackground = ResourcesCompat.getColor(mainActivity.getResources(), R.color.purpleDialogBackground, null);
        dialogText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.purpleDialogText, null);
        dialogCheck = ResourcesCompat.getColor(mainActivity.getResources(), R.color.purpleDialogCheck, null);
        dialogCheckText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.purpleDialogCheckText, null);
        dialogDividers = ResourcesCompat.getColor(mainActivity.getResources(), R.color.purpleDialogDivider, null);
        dialogLink = ResourcesCompat.getColor(mainActivity.getResources(), R.color.purpleDialogLink, null);
        dialogLinkFocused = ResourcesCompat.getColor(mainActivity.getResources(), R.color.purpleDialogLinkFocused, null);
        dialogLinkPressed = ResourcesCompat.getColor(mainActivity.getResources(), R.color.purpleDialogLinkPressed, null);
        answOpacity = 80;
        break;
      // Mirrors BLUE with the green resources and shares the theme and key-divider colors with
      // GREEN_HL.
      case GREEN:
        themeColor = mainActivity.getResources().getColor(R.color.greenTheme);
        themeTextColor = mainActivity.getResources().getColor(R.color.greenThemeText);
        screenColor = mainActivity.getResources().getColor(R.color.greenScreen);
        screenTextColor = ResourcesCompat.getColor(mainActivity.getResources(), R.color.greenScreenText, mainActivity.getTheme());
        cursorColor = ResourcesCompat.getColor(mainActivity.getResources(), R.color.greenScreenCursor, null);
        fieldOutlinesColor = ResourcesCompat.getColor(mainActivity.getResources(), R.color.greenKeyDivider, mainActivity.getTheme());
        themeBackground = ResourcesCompat.getColor(mainActivity.getResources(), R.color.greenElementBackground, null);
        themeElementText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.greenElementText, null);
        themeElementSmallText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.greenElementSmallText, null);
        elementPlusMinus = ResourcesCompat.getColor(mainActivity.getResources(), R.color.greenElementPlusMinus, null);
        menuDividers = ResourcesCompat.getColor(mainActivity.getResources(), R.color.greenMenuDividers, null);
        toggleOffColor = ResourcesCompat.getColor(mainActivity.getResources(), R.color.greenToggleOffColor, null);
        dialogBackground = ResourcesCompat.getColor(mainActivity.getResources(), R.color.greenDialogBackground, null);
        dialogText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.greenDialogText, null);
        dialogCheck = ResourcesCompat.getColor(mainActivity.getResources(), R.color.greenDialogCheck, null);
        dialogCheckText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.greenDialogCheckText, null);
        dialogDividers = ResourcesCompat.getColor(mainActivity.getResources(), R.color.greenDialogDivider, null);
        dialogLink = ResourcesCompat.getColor(mainActivity.getResources(), R.color.greenDialogLink, null);
        dialogLinkFocused = ResourcesCompat.getColor(mainActivity.getResources(), R.color.greenDialogLinkFocused, null);
        dialogLinkPressed = ResourcesCompat.getColor(mainActivity.getResources(), R.color.greenDialogLinkPressed, null);
        answOpacity = 80;
        break;
      // Mirrors BLUE with the pink resources and shares the theme and key-divider colors with
      // PINK_HL.
      case PINK:
        themeColor = mainActivity.getResources().getColor(R.color.pinkTheme);
        themeTextColor = mainActivity.getResources().getColor(R.color.pinkThemeText);
        screenColor = mainActivity.getResources().getColor(R.color.pinkScreen);
        screenTextColor = ResourcesCompat.getColor(mainActivity.getResources(), R.color.pinkScreenText, mainActivity.getTheme());
        cursorColor = ResourcesCompat.getColor(mainActivity.getResources(), R.color.pinkScreenCursor, null);
        fieldOutlinesColor = ResourcesCompat.getColor(mainActivity.getResources(), R.color.pinkKeyDivider, mainActivity.getTheme());
        themeBackground = ResourcesCompat.getColor(mainActivity.getResources(), R.color.pinkElementBackground, null);
        themeElementText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.pinkElementText, null);
        themeElementSmallText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.pinkElementSmallText, null);
        elementPlusMinus = ResourcesCompat.getColor(mainActivity.getResources(), R.color.pinkElementPlusMinus, null);
        menuDividers = ResourcesCompat.getColor(mainActivity.getResources(), R.color.pinkMenuDividers, null);
        toggleOffColor = ResourcesCompat.getColor(mainActivity.getResources(), R.color.pinkToggleOffColor, null);
        dialogBackground = ResourcesCompat.getColor(mainActivity.getResources(), R.color.pinkDialogBackground, null);
        dialogText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.pinkDialogText, null);
        dialogCheck = ResourcesCompat.getColor(mainActivity.getResources(), R.color.pinkDialogCheck, null);
        dialogCheckText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.pinkDialogCheckText, null);
        dialogDividers = ResourcesCompat.getColor(mainActivity.getResources(), R.color.pinkDialogDivider, null);
        dialogLink = ResourcesCompat.getColor(mainActivity.getResources(), R.color.pinkDialogLink, null);
        dialogLinkFocused = ResourcesCompat.getColor(mainActivity.getResources(), R.color.pinkDialogLinkFocused, null);
        dialogLinkPressed = ResourcesCompat.getColor(mainActivity.getResources(), R.color.pinkDialogLinkPressed, null);
        answOpacity = 80;
        break;
      // DARK has no highlight counterpart; all of its values come from the dark resources.
      case DARK:
        themeColor = mainActivity.getResources().getColor(R.color.darkTheme);
        themeTextColor = mainActivity.getResources().getColor(R.color.darkThemeText);
        screenColor = mainActivity.getResources().getColor(R.color.darkScreen);
        screenTextColor = ResourcesCompat.getColor(mainActivity.getResources(), R.color.darkScreenText, mainActivity.getTheme());
        cursorColor = ResourcesCompat.getColor(mainActivity.getResources(), R.color.darkScreenCursor, null);
        fieldOutlinesColor = ResourcesCompat.getColor(mainActivity.getResources(), R.color.darkKeyDivider, mainActivity.getTheme());
        themeBackground = ResourcesCompat.getColor(mainActivity.getResources(), R.color.darkElementBackground, null);
        themeElementText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.darkElementText, null);
        themeElementSmallText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.darkElementSmallText, null);
        elementPlusMinus = ResourcesCompat.getColor(mainActivity.getResources(), R.color.darkElementPlusMinus, null);
        menuDividers = ResourcesCompat.getColor(mainActivity.getResources(), R.color.darkMenuDividers, null);
        toggleOffColor = ResourcesCompat.getColor(mainActivity.getResources(), R.color.darkToggleOffColor, null);
        dialogBackground = ResourcesCompat.getColor(mainActivity.getResources(), R.color.darkDialogBackground, null);
        dialogText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.darkDialogText, null);
        dialogCheck = ResourcesCompat.getColor(mainActivity.getResources(), R.color.darkDialogCheck, null);
        dialogCheckText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.darkDialogCheckText, null);
        dialogDividers = ResourcesCompat.getColor(mainActivity.getResources(), R.color.darkDialogDivider, null);
        dialogLink = ResourcesCompat.getColor(mainActivity.getResources(), R.color.darkDialogLink, null);
        dialogLinkFocused = ResourcesCompat.getColor(mainActivity.getResources(), R.color.darkDialogLinkFocused, null);
        dialogLinkPressed = ResourcesCompat.getColor(mainActivity.getResources(), R.color.darkDialogLinkPressed, null);
        answOpacity = 80;
        break;
      // The BLACK_RED code reads the black resources for every field.
      case BLACK_RED:
        themeColor = mainActivity.getResources().getColor(R.color.blackTheme);
        themeTextColor = mainActivity.getResources().getColor(R.color.blackThemeText);
        screenColor = mainActivity.getResources().getColor(R.color.blackScreen);
        screenTextColor = ResourcesCompat.getColor(mainActivity.getResources(), R.color.blackScreenText, mainActivity.getTheme());
        cursorColor = ResourcesCompat.getColor(mainActivity.getResources(), R.color.blackScreenCursor, null);
        fieldOutlinesColor = ResourcesCompat.getColor(mainActivity.getResources(), R.color.blackKeyDivider, mainActivity.getTheme());
        themeBackground = ResourcesCompat.getColor(mainActivity.getResources(), R.color.blackElementBackground, null);
        themeElementText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.blackElementText, null);
        themeElementSmallText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.blackElementSmallText, null);
        elementPlusMinus = ResourcesCompat.getColor(mainActivity.getResources(), R.color.blackElementPlusMinus, null);
        menuDividers = ResourcesCompat.getColor(mainActivity.getResources(), R.color.blackMenuDividers, null);
        toggleOffColor = ResourcesCompat.getColor(mainActivity.getResources(), R.color.blackToggleOffColor, null);
        dialogBackground = ResourcesCompat.getColor(mainActivity.getResources(), R.color.blackDialogBackground, null);
        dialogText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.blackDialogText, null);
        dialogCheck = ResourcesCompat.getColor(mainActivity.getResources(), R.color.blackDialogCheck, null);
        dialogCheckText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.blackDialogCheckText, null);
        dialogDividers = ResourcesCompat.getColor(mainActivity.getResources(), R.color.blackDialogDivider, null);
        dialogLink = ResourcesCompat.getColor(mainActivity.getResources(), R.color.blackDialogLink, null);
        dialogLinkFocused = ResourcesCompat.getColor(mainActivity.getResources(), R.color.blackDialogLinkFocused, null);
        dialogLinkPressed = ResourcesCompat.getColor(mainActivity.getResources(), R.color.blackDialogLinkPressed, null);
        answOpacity = 55;
        break;
    }
  }

  /**
   * Builds the active palette: scheme defaults first through setUpColors, then up to seven stored
   * overrides for a nonzero customNumber. Running setUpColors first provides the fallback for each
   * missing key and clears fields left over from a previous custom number. As a result, each of
   * the seven fields holds either this number's stored value or the current scheme's value, never
   * a value from another slot.
   */
  public void loadColors(SharedPreferences preferences, MainActivity mainActivity) {
    setUpColors(mainActivity);

    // With customNumber 0, the palette is exactly the scheme's.
    if (customNumber != 0) {
      // Each key is the field name followed by the number; customNumber 3, for example, reads
      // themeColor3. When the key is absent, getInt returns the scheme value just set, so an
      // unsaved custom slot starts as a copy of the current scheme.
      themeColor = preferences.getInt("themeColor" + Integer.toString(customNumber), themeColor);
      themeTextColor = preferences.getInt("themeTextColor" + Integer.toString(customNumber), themeTextColor);
      screenColor = preferences.getInt("screenColor" + Integer.toString(customNumber), screenColor);
      screenTextColor = preferences.getInt("screenTextColor" + Integer.toString(customNumber), screenTextColor);
      cursorColor = preferences.getInt("cursorColor" + Integer.toString(customNumber), cursorColor);
      fieldOutlinesColor = preferences.getInt("fieldOutlinesColor" + Integer.toString(customNumber), fieldOutlinesColor);
      // Only these seven values can be customised. The element, divider, toggle and dialog colors
      // always come from the scheme.
      answOpacity = preferences.getInt("answOpacity" + Integer.toString(customNumber), answOpacity);
    }
  }

  /**
   * Stages the seven customisable values under the keys loadColors reads, so saving and then
   * loading with the same customNumber restores them. Only putInt is called here; the caller must
   * apply or commit the editor for anything to persist. Nothing is written when customNumber is 0,
   * so the built-in schemes are never stored.
   */
  public void saveColors(SharedPreferences.Editor editor){
    if (customNumber != 0) {
      // Example: with customNumber 2, this writes themeColor2, and the lines below write
      // themeTextColor2 through answOpacity2.
      editor.putInt("themeColor" + Integer.toString(customNumber), themeColor);
      editor.putInt("themeTextColor" + Integer.toString(customNumber), themeTextColor);
      editor.putInt("screenColor" + Integer.toString(customNumber), screenColor);
      editor.putInt("screenTextColor" + Integer.toString(customNumber), screenTextColor);
      editor.putInt("cursorColor" + Integer.toString(customNumber), cursorColor);
      editor.putInt("fieldOutlinesColor" + Integer.toString(customNumber), fieldOutlinesColor);
      editor.putInt("answOpacity" + Integer.toString(customNumber), answOpacity);
    }
  }

  /**
   * Pushes the current fields onto the activity's views. It only reads the fields, so it must
   * follow setUpColors or loadColors; otherwise every color is still 0. Views reached without a
   * null check (drawerLayout, screen, screenBlock, settings, answers, rewardButton and every id
   * looked up here) must already exist. titleView, mAdView and the link views are optional.
   */
  public void setColors(MainActivity mainActivity){
    // Darkens the theme color for the status bar by scaling its HSV value to 80% while keeping hue
    // and saturation. Example: pure red 0xFFFF0000 is HSV (0, 1, 1), becomes (0, 1, 0.8), and
    // converts back to 0xFFCC0000. HSVToColor produces an opaque color, so any alpha in themeColor
    // is lost.
    float[] hsvColors = new float[3];
    Color.colorToHSV(themeColor, hsvColors);
    hsvColors[2] *= 0.8f;
    mainActivity.drawerLayout.setStatusBarBackgroundColor(Color.HSVToColor(hsvColors));
    mainActivity.screen.setCursorColor(cursorColor);
    mainActivity.screen.setBackgroundColor(screenColor);
    mainActivity.screen.setTextColor(screenTextColor);
    mainActivity.screenBlock.setBackgroundColor(screenColor);
    // titleView may be null, so the menu title is recolored only when it exists.
    if(mainActivity.settings.titleView != null)
      mainActivity.settings.titleView.setMenuTitle(themeColor, themeTextColor);

    // Each of the six toggles gets themeColor for its on state and toggleOffColor for its off
    // state. The casts require the element at these ids to be a SettingsToggle; any other type
    // throws ClassCastException.
    mainActivity.settings.getSettingsElement(R.id.keepPhoneOn).setToggleColor(themeColor);
    ((SettingsToggle)mainActivity.settings.getSettingsElement(R.id.keepPhoneOn)).setToggleOffColor(toggleOffColor);
    mainActivity.settings.getSettingsElement(R.id.thouSep).setToggleColor(themeColor);
    ((SettingsToggle)mainActivity.settings.getSettingsElement(R.id.thouSep)).setToggleOffColor(toggleOffColor);
    mainActivity.settings.getSettingsElement(R.id.autoBrack).setToggleColor(themeColor);
    ((SettingsToggle)mainActivity.settings.getSettingsElement(R.id.autoBrack)).setToggleOffColor(toggleOffColor);
    mainActivity.settings.getSettingsElement(R.id.fadeCalculation).setToggleColor(themeColor);
    ((SettingsToggle)mainActivity.settings.getSettingsElement(R.id.fadeCalculation)).setToggleOffColor(toggleOffColor);
    mainActivity.settings.getSettingsElement(R.id.showButtonDividers).setToggleColor(themeColor);
    ((SettingsToggle)mainActivity.settings.getSettingsElement(R.id.showButtonDividers)).setToggleOffColor(toggleOffColor);
    mainActivity.settings.getSettingsElement(R.id.button_colors_on).setToggleColor(themeColor);
    ((SettingsToggle)mainActivity.settings.getSettingsElement(R.id.button_colors_on)).setToggleOffColor(toggleOffColor);
    // The color-setting elements show the current value of the field they edit, so custom values
    // applied by loadColors appear here.
    mainActivity.settings.getSettingsElement(R.id.themeColor).setValueColor(themeColor);
    mainActivity.settings.getSettingsElement(R.id.themeTextColor).setValueColor(themeTextColor);
    mainActivity.settings.getSettingsElement(R.id.screenColor).setValueColor(screenColor);
    mainActivity.settings.getSettingsElement(R.id.screenTextColor).setValueColor(screenTextColor);
    // The opacity slider is drawn in the theme color.
    mainActivity.settings.getSettingsElement(R.id.opacity).setSliderColor(themeColor);
    mainActivity.settings.getSettingsElement(R.id.cursorColor).setValueColor(cursorColor);
    mainActivity.settings.getSettingsElement(R.id.keyPadDividerColor).setValueColor(fieldOutlinesColor);

    ((TextView)mainActivity.findViewById(R.id.settings_button)).setTextColor(themeTextColor);
    ((TextView)mainActivity.findViewById(R.id.answers_button)).setTextColor(themeTextColor);
    ((TextView)mainActivity.findViewById(R.id.appTitile)).setTextColor(themeTextColor);
    // The action bar takes the theme color, while its buttons and title above take themeTextColor.
    mainActivity.findViewById(R.id.action_bar).setBackgroundColor(themeColor);

    // Both answers titles use the theme pair, and the panel behind them uses the screen color.
    mainActivity.answers.title.setBackgroundColor(themeColor);
    mainActivity.answers.title.setTextColor(themeTextColor);
    mainActivity.answers.savedTitle.setBackgroundColor(themeColor);
    mainActivity.answers.savedTitle.setTextColor(themeTextColor);
    mainActivity.answers.setBackgroundColor(screenColor);

    // Recolors both previous and saved answers. The bound is elements plus savedElements, so
    // previousAnswer must hold at least that many entries; for example, 4 answers plus 2 saved
    // ones touch indices 0 to 5.
    for(int counter = 0; counter < (mainActivity.answers.elements + mainActivity.answers.savedElements); counter++)
      mainActivity.answers.previousAnswer[counter].setTextColor(screenTextColor);

    // A rectangle 1000 pixels wide, with the menu_divider_width dimension as its height, filled
    // with menuDividers, becomes the divider between the settings rows.
    GradientDrawable theGradientDrawable = new GradientDrawable();
    theGradientDrawable.setShape( GradientDrawable.RECTANGLE );
    theGradientDrawable.setColor( menuDividers );
    theGradientDrawable.setSize( 1000, mainActivity.getResources().getDimensionPixelSize(R.dimen.menu_divider_width));
    ((LinearLayout)mainActivity.findViewById(R.id.elementsHolder)).setDividerDrawable(theGradientDrawable);

    // A single drawable in screenTextColor is shared by both answers holders, so the two lists get
    // identical dividers.
    GradientDrawable theScreenGradientDrawable = new GradientDrawable();
    theScreenGradientDrawable.setShape( GradientDrawable.RECTANGLE );
    theScreenGradientDrawable.setColor( screenTextColor );
    theScreenGradientDrawable.setSize( 1000, mainActivity.getResources().getDimensionPixelSize(R.dimen.menu_divider_width));
    ((LinearLayout)mainActivity.findViewById(R.id.answersElementHolder)).setDividerDrawable(theScreenGradientDrawable);
    ((LinearLayout)mainActivity.findViewById(R.id.savedAnswersElementHolder)).setDividerDrawable(theScreenGradientDrawable);

    // themeBackground goes on the dialog button color view and on the screenBlock view found by
    // id.
    mainActivity.findViewById(R.id.dialogButtonColor).setBackgroundColor(themeBackground);
    mainActivity.findViewById(R.id.screenBlock).setBackgroundColor(themeBackground);

    ((SettingsButtonColor)mainActivity.findViewById(R.id.buttonColorBox)).setTextColor(themeElementText);
    ((SettingsButtonColor)mainActivity.findViewById(R.id.buttonTextColorBox)).setTextColor(themeElementText);
    ((CopyPasteButtonColors)mainActivity.findViewById(R.id.copyButtons)).setTextColor(themeElementText);
    ((CopyPasteButtonColors)mainActivity.findViewById(R.id.pasteButtons)).setTextColor(themeElementText);
    // The three dividers inside the button color section use the menu divider color.
    mainActivity.findViewById(R.id.butColorDiv1).setBackgroundColor(menuDividers);
    mainActivity.findViewById(R.id.butColorDiv2).setBackgroundColor(menuDividers);
    mainActivity.findViewById(R.id.butColorDiv3).setBackgroundColor(menuDividers);

    // The settings panel background matches the cover paints set further down.
    mainActivity.settings.setBackgroundColor(themeBackground);

    // Rows with a caption get both text colors; rows with only a title, such as the toggles, get
    // only setTextColor.
    mainActivity.settings.getSettingsElement(R.id.language).setTextColor(themeElementText);
    mainActivity.settings.getSettingsElement(R.id.language).setSmallTextColor(themeElementSmallText);

    // The reward button is styled like a settings row.
    mainActivity.rewardButton.setTextColor(themeElementText);
    mainActivity.rewardButton.setSmallTextColor(themeElementSmallText);

    // The number settings also get elementPlusMinus. Their casts need a SettingsNumber at the
    // volume, hapticFeedback and dps ids.
    mainActivity.settings.getSettingsElement(R.id.volume).setTextColor(themeElementText);
    mainActivity.settings.getSettingsElement(R.id.volume).setSmallTextColor(themeElementSmallText);
    ((SettingsNumber)mainActivity.settings.getSettingsElement(R.id.volume)).setPlusMinusColor(elementPlusMinus);
    mainActivity.settings.getSettingsElement(R.id.hapticFeedback).setTextColor(themeElementText);
    mainActivity.settings.getSettingsElement(R.id.hapticFeedback).setSmallTextColor(themeElementSmallText);
    ((SettingsNumber)mainActivity.settings.getSettingsElement(R.id.hapticFeedback)).setPlusMinusColor(elementPlusMinus);
    mainActivity.settings.getSettingsElement(R.id.dps).setTextColor(themeElementText);
    mainActivity.settings.getSettingsElement(R.id.dps).setSmallTextColor(themeElementSmallText);
    ((SettingsNumber)mainActivity.settings.getSettingsElement(R.id.dps)).setPlusMinusColor(elementPlusMinus);
    mainActivity.settings.getSettingsElement(R.id.keepPhoneOn).setTextColor(themeElementText);
    mainActivity.settings.getSettingsElement(R.id.decimalMarker).setTextColor(themeElementText);
    mainActivity.settings.getSettingsElement(R.id.decimalMarker).setSmallTextColor(themeElementSmallText);
    mainActivity.settings.getSettingsElement(R.id.thouSep).setTextColor(themeElementText);
    mainActivity.settings.getSettingsElement(R.id.thouSepType).setTextColor(themeElementText);
    mainActivity.settings.getSettingsElement(R.id.thouSepType).setSmallTextColor(themeElementSmallText);
    mainActivity.settings.getSettingsElement(R.id.hiddenMultiplySelect).setTextColor(themeElementText);
    mainActivity.settings.getSettingsElement(R.id.hiddenMultiplySelect).setSmallTextColor(themeElementSmallText);
    mainActivity.settings.getSettingsElement(R.id.defaultOutput).setTextColor(themeElementText);
    mainActivity.settings.getSettingsElement(R.id.defaultOutput).setSmallTextColor(themeElementSmallText);
    mainActivity.settings.getSettingsElement(R.id.rootPiOutput).setTextColor(themeElementText);
    mainActivity.settings.getSettingsElement(R.id.rootPiOutput).setSmallTextColor(themeElementSmallText);
    mainActivity.settings.getSettingsElement(R.id.autoBrack).setTextColor(themeElementText);
    mainActivity.settings.getSettingsElement(R.id.powerShrink).setTextColor(themeElementText);
    mainActivity.settings.getSettingsElement(R.id.powerShrink).setSmallTextColor(themeElementSmallText);
    mainActivity.settings.getSettingsElement(R.id.resetZoom).setTextColor(themeElementText);
    mainActivity.settings.getSettingsElement(R.id.resetZoom).setSmallTextColor(themeElementSmallText);
    mainActivity.settings.getSettingsElement(R.id.fadeCalculation).setTextColor(themeElementText);
    mainActivity.settings.getSettingsElement(R.id.showButtonDividers).setTextColor(themeElementText);
    // The colorScheme and customNumber rows are colored like every other row.
    mainActivity.settings.getSettingsElement(R.id.colorScheme).setTextColor(themeElementText);
    mainActivity.settings.getSettingsElement(R.id.colorScheme).setSmallTextColor(themeElementSmallText);
    mainActivity.settings.getSettingsElement(R.id.customNumber).setTextColor(themeElementText);
    mainActivity.settings.getSettingsElement(R.id.customNumber).setSmallTextColor(themeElementSmallText);
    // The cover paint of the toggle and slider and the block back paint of the color elements are
    // set to themeBackground, the same color given to the settings panel.
    mainActivity.settings.getSettingsElement(R.id.button_colors_on).setTextColor(themeElementText);
    ((SettingsToggle)mainActivity.settings.getSettingsElement(R.id.button_colors_on)).setCoverPaint(themeBackground);
    mainActivity.settings.getSettingsElement(R.id.themeColor).setTextColor(themeElementText);
    ((SettingsColor)mainActivity.settings.getSettingsElement(R.id.themeColor)).setBlockBackPaint(themeBackground);
    mainActivity.settings.getSettingsElement(R.id.themeTextColor).setTextColor(themeElementText);
    ((SettingsColor)mainActivity.settings.getSettingsElement(R.id.themeTextColor)).setBlockBackPaint(themeBackground);
    mainActivity.settings.getSettingsElement(R.id.screenColor).setTextColor(themeElementText);
    ((SettingsColor)mainActivity.settings.getSettingsElement(R.id.screenColor)).setBlockBackPaint(themeBackground);
    mainActivity.settings.getSettingsElement(R.id.screenTextColor).setTextColor(themeElementText);
    ((SettingsColor)mainActivity.settings.getSettingsElement(R.id.screenTextColor)).setBlockBackPaint(themeBackground);
    mainActivity.settings.getSettingsElement(R.id.opacity).setTextColor(themeElementText);
    ((SettingsSlider)mainActivity.settings.getSettingsElement(R.id.opacity)).setCoverPaint(themeBackground);
    mainActivity.settings.getSettingsElement(R.id.cursorColor).setTextColor(themeElementText);
    ((SettingsColor)mainActivity.settings.getSettingsElement(R.id.cursorColor)).setBlockBackPaint(themeBackground);
    mainActivity.settings.getSettingsElement(R.id.keyPadDividerColor).setTextColor(themeElementText);
    ((SettingsColor)mainActivity.settings.getSettingsElement(R.id.keyPadDividerColor)).setBlockBackPaint(themeBackground);
    // The reset colors row gets only the main text color.
    mainActivity.settings.getSettingsElement(R.id.resetColors).setTextColor(themeElementText);

    // All 32 outline bars take fieldOutlinesColor. A bar added to the layout needs its own line
    // here, or it keeps whatever color it had.
    mainActivity.findViewById(R.id.outline_bar_1).setBackgroundColor(fieldOutlinesColor);
    mainActivity.findViewById(R.id.outline_bar_2).setBackgroundColor(fieldOutlinesColor);
    mainActivity.findViewById(R.id.outline_bar_3).setBackgroundColor(fieldOutlinesColor);
    mainActivity.findViewById(R.id.outline_bar_4).setBackgroundColor(fieldOutlinesColor);
    mainActivity.findViewById(R.id.outline_bar_5).setBackgroundColor(fieldOutlinesColor);
    mainActivity.findViewById(R.id.outline_bar_6).setBackgroundColor(fieldOutlinesColor);
    mainActivity.findViewById(R.id.outline_bar_7).setBackgroundColor(fieldOutlinesColor);
    mainActivity.findViewById(R.id.outline_bar_8).setBackgroundColor(fieldOutlinesColor);
    mainActivity.findViewById(R.id.outline_bar_9).setBackgroundColor(fieldOutlinesColor);
    mainActivity.findViewById(R.id.outline_bar_10).setBackgroundColor(fieldOutlinesColor);
    mainActivity.findViewById(R.id.outline_bar_11).setBackgroundColor(fieldOutlinesColor);
    mainActivity.findViewById(R.id.outline_bar_12).setBackgroundColor(fieldOutlinesColor);
    mainActivity.findViewById(R.id.outline_bar_13).setBackgroundColor(fieldOutlinesColor);
    mainActivity.findViewById(R.id.outline_bar_14).setBackgroundColor(fieldOutlinesColor);
    mainActivity.findViewById(R.id.outline_bar_15).setBackgroundColor(fieldOutlinesColor);
    mainActivity.findViewById(R.id.outline_bar_16).setBackgroundColor(fieldOutlinesColor);
    mainActivity.findViewById(R.id.outline_bar_17).setBackgroundColor(fieldOutlinesColor);
    mainActivity.findViewById(R.id.outline_bar_18).setBackgroundColor(fieldOutlinesColor);
    mainActivity.findViewById(R.id.outline_bar_19).setBackgroundColor(fieldOutlinesColor);
    mainActivity.findViewById(R.id.outline_bar_20).setBackgroundColor(fieldOutlinesColor);
    mainActivity.findViewById(R.id.outline_bar_21).setBackgroundColor(fieldOutlinesColor);
    mainActivity.findViewById(R.id.outline_bar_22).setBackgroundColor(fieldOutlinesColor);
    mainActivity.findViewById(R.id.outline_bar_23).setBackgroundColor(fieldOutlinesColor);
    mainActivity.findViewById(R.id.outline_bar_24).setBackgroundColor(fieldOutlinesColor);
    mainActivity.findViewById(R.id.outline_bar_25).setBackgroundColor(fieldOutlinesColor);
    mainActivity.findViewById(R.id.outline_bar_26).setBackgroundColor(fieldOutlinesColor);
    mainActivity.findViewById(R.id.outline_bar_27).setBackgroundColor(fieldOutlinesColor);
    mainActivity.findViewById(R.id.outline_bar_28).setBackgroundColor(fieldOutlinesColor);
    mainActivity.findViewById(R.id.outline_bar_29).setBackgroundColor(fieldOutlinesColor);
    mainActivity.findViewById(R.id.outline_bar_30).setBackgroundColor(fieldOutlinesColor);
    mainActivity.findViewById(R.id.outline_bar_31).setBackgroundColor(fieldOutlinesColor);
    mainActivity.findViewById(R.id.outline_bar_32).setBackgroundColor(fieldOutlinesColor);

    // The screen's opacity comes from answOpacity as set by the scheme or by a custom override.
    mainActivity.screen.setOpacity(answOpacity);
    // The ad view may be absent, so it is recolored only when present.
    if(mainActivity.mAdView != null)
      mainActivity.mAdView.setBackgroundColor(themeColor);
    // Each link row is optional and gets the element text pair when present.
    if(mainActivity.linksLabel != null) {
      mainActivity.linksLabel.setTextColor(themeElementText);
      mainActivity.linksLabel.setSmallTextColor(themeElementSmallText);
    }
    if(mainActivity.adFreeLink != null) {
      mainActivity.adFreeLink.setTextColor(themeElementText);
      mainActivity.adFreeLink.setSmallTextColor(themeElementSmallText);
    }
    if(mainActivity.sciCalcLink != null) {
      mainActivity.sciCalcLink.setTextColor(themeElementText);
      mainActivity.sciCalcLink.setSmallTextColor(themeElementSmallText);
    }
    // Builds one color list for the pressed and default states only when at least one of the two
    // link views exists, then applies it to whichever views are present.
    if(mainActivity.consentChange != null || mainActivity.privacyPolicy != null) {
      // State specs are matched in order, and StateSet.NOTHING matches every state, so the pressed
      // entry must come first; otherwise the pressed color would never show.
      int[][] states = new int[][] {
          new int[] {android.R.attr.state_pressed},
          StateSet.NOTHING
      };

      // The colors pair with the specs by position: pressed uses themeElementSmallText, and every
      // other state uses themeElementText. Reading through calculatorColors reaches this same
      // object, since the singleton is the only instance.
      int[] colors = new int[] {
          calculatorColors.themeElementSmallText,
          calculatorColors.themeElementText
      };

      // A single ColorStateList instance is shared by both link views.
      ColorStateList linkColorSate = new ColorStateList(states, colors);
      if(mainActivity.consentChange != null)
        mainActivity.consentChange.setTextColor(linkColorSate);
      if(mainActivity.privacyPolicy != null)
        mainActivity.privacyPolicy.setTextColor(linkColorSate);
    }
  }
}
