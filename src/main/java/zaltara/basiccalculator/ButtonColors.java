/*
 * Holds the background and text color of each of the calculator's 32 keys for the active color
 * scheme, and pushes them onto the Key views of MainActivity. setUpColors turns the scheme code
 * chosen by MainActivity.colorScheme into nine category colors and spreads them over two 32-slot
 * arrays. loadColors runs that and then, for a custom slot, lays per-key values from
 * SharedPreferences over them; saveColors writes those values back under the same key names. The
 * per-key getters and setters translate a view id into an array index, the setters also recoloring
 * the matching view at once, and setColors applies every array entry to the layout. All callers
 * share one lazily created instance, so an edit made through one method is seen by the others.
 */
package zaltara.basiccalculator;

import android.content.SharedPreferences;
import android.graphics.Color;

import androidx.core.content.res.ResourcesCompat;

/**
 * One shared instance carries all color state: the constructor is private, so getInstance is the
 * only way to reach the arrays, the custom slot number and any per-key edits.
 */
public class ButtonColors {
    // Indices into backgroundColor and textColor
    int key_0 = 0;
    /**
     * Slots 0 to 9 hold the digit keys in digit order, so key_N equals N for each digit. Nothing
     * in the class reassigns any key_ field, so they act as constants even though they are plain
     * instance fields.
     */
    int key_1 = 1;
    int key_2 = 2;
    int key_3 = 3;
    int key_4 = 4;
    int key_5 = 5;
    int key_6 = 6;
    int key_7 = 7;
    int key_8 = 8;
    int key_9 = 9;
    /**
     * Slots from 10 upward hold the non-digit keys. The position only decides the array index; the
     * color grouping is made in setUpColors. Saved preference names embed the index, so
     * renumbering a key makes it pick up another key's stored colors.
     */
    int key_delete = 10;
    int key_AC = 11;
    int key_equals = 12;
    int key_dp = 13;
    int key_plus = 14;
    int key_subtract = 15;
    int key_multiply = 16;
    int key_divide = 17;
    int key_ans = 18;
    int key_left = 19;
    int key_right = 20;
    int key_fraction = 21;
    int key_brack_left = 22;
    int key_brack_right = 23;
    int key_sd = 24;
    int key_E = 25;
    int key_minus = 26;
    int key_root = 27;
    int key_percent = 28;
    int key_x2 = 29;
    int key_power = 30;
    /**
     * key_PI = 31 is the highest index, which is why both arrays have 32 slots. Adding a key needs
     * a new index, larger arrays, and a matching case in every switch on R.id below and in
     * setColors.
     */
    int key_PI = 31;
    /**
     * Background color of each of the four key groups, assigned by setUpColors for the current
     * scheme. When the scheme code matches no case they keep the values from the previous call,
     * which are 0 on the first call.
     */
    int numbers, functions, operators, equals;
    /**
     * Text colors per group. withOperatorsText serves delete, AC and ans, which share the
     * operators background but get their own text color; operatorsText covers only plus, subtract,
     * multiply and divide.
     */
    int numbersText, functionsText, operatorsText, withOperatorsText, equalsText;
    /**
     * Effective background color of each key, indexed by the key_ fields: the scheme default,
     * possibly replaced by saved values from loadColors or by setButtonColor.
     */
    int[] backgroundColor = new int[32];
    /**
     * Effective text color of each key, parallel to backgroundColor with the same indices and
     * length.
     */
    int[] textColor = new int[32];
    /**
     * Zero means no custom slot, and loadColors and saveColors then skip preferences entirely. Any
     * other value is appended to every preference name, so slot 1 and slot 2 keep separate color
     * sets.
     */
    int customNumber = 0;
    /**
     * The single instance, left null until the first getInstance call.
     */
    private static ButtonColors buttonColors;
    /**
     * Private, so instances come only from getInstance. Both arrays start zero-filled until
     * setUpColors or loadColors fills them.
     */
    private ButtonColors() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * state set through one caller is visible to all others.
     */
    public static ButtonColors getInstance() {
        if (buttonColors == null) {
            buttonColors = new ButtonColors();
        }
        return buttonColors;
    }

    /**
     * Chooses the preference slot used by loadColors and saveColors. Both read customNumber when
     * they run, so set it before calling either. Passing 0 makes both ignore preferences.
     */
    public void setCustomNumber(int n) {
        customNumber = n;
    }

    /**
     * Resets both arrays to the current scheme's defaults. The switch fills the nine group fields,
     * then every one of the 32 slots is overwritten from its group, which discards any per-key
     * edits made through setButtonColor or setButtonTextColor. The views are not touched;
     * setColors does that.
     */
    public void setUpColors(MainActivity mainActivity) {
        // MainActivity.colorScheme is used as an index into CalculatorColors.schemeCodes, and the
        // switch branches on the code found there. An index outside that array throws
        // ArrayIndexOutOfBoundsException before any color changes.
        CalculatorColors calculatorColors = CalculatorColors.getInstance();
        switch (calculatorColors.schemeCodes[mainActivity.colorScheme]) {
            // RED_HL is handled apart from RED. It gives number keys a white background and the
            // equals key white text, and takes three text colors from
            // MainActivity.originalTextColor instead of scheme resources.
            case CalculatorColors.RED_HL:
                this.numbers = Color.WHITE;
                // ResourcesCompat.getColor with a null theme resolves the color resource without
                // theme attributes and returns a packed ARGB int, the form every array slot holds.
                this.functions = ResourcesCompat.getColor(mainActivity.getResources(), R.color.red_function, null);
                this.operators = ResourcesCompat.getColor(mainActivity.getResources(), R.color.red_operators, null);
                this.equals = ResourcesCompat.getColor(mainActivity.getResources(), R.color.red_equals, null);
                // originalTextColor is read from a static field of MainActivity, so it must
                // already hold its value when this runs. It is used for number text, function
                // text, and delete/AC/ans text alike.
                this.numbersText = MainActivity.originalTextColor;
                this.functionsText = MainActivity.originalTextColor;
                // Only the four arithmetic operators get this resource color; delete, AC and ans
                // take withOperatorsText, assigned below as originalTextColor.
                this.operatorsText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.operatorsTextColor, null);
                this.withOperatorsText = MainActivity.originalTextColor;
                this.equalsText = Color.WHITE;
                break;
            // Fall-through gives each highlighted variant the same colors as its plain scheme, so
            // BLUE_HL and BLUE produce identical arrays here. The same holds for the purple, green
            // and pink pairs.
            case CalculatorColors.BLUE_HL:
            case CalculatorColors.BLUE:
                // Each scheme assigns all nine group fields from its own resources. A new case
                // must assign all nine, or the fields it skips carry over from whichever scheme
                // ran before.
                this.numbers = ResourcesCompat.getColor(mainActivity.getResources(), R.color.blueNumbers, null);
                this.functions = ResourcesCompat.getColor(mainActivity.getResources(), R.color.blueFunctions, null);
                this.operators = ResourcesCompat.getColor(mainActivity.getResources(), R.color.blueOperators, null);
                this.equals = ResourcesCompat.getColor(mainActivity.getResources(), R.color.blueEquals, null);
                this.numbersText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.blueNumbersText, null);
                this.functionsText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.blueFunctionsText, null);
                this.operatorsText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.blueOperatorsText, null);
                this.withOperatorsText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.blueWithOperatorsText, null);
                this.equalsText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.blueEqualsText, null);
                break;
            case CalculatorColors.PURPLE_HL:
            case CalculatorColors.PURPLE:
                this.numbers = ResourcesCompat.getColor(mainActivity.getResources(), R.color.purpleNumbers, null);
                this.functions = ResourcesCompat.getColor(mainActivity.getResources(), R.color.purpleFunctions, null);
                this.operators = ResourcesCompat.getColor(mainActivity.getResources(), R.color.purpleOperators, null);
                this.equals = ResourcesCompat.getColor(mainActivity.getResources(), R.color.purpleEquals, null);
                this.numbersText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.purpleNumbersText, null);
                this.functionsText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.purpleFunctionsText, null);
                this.operatorsText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.purpleOperatorsText, null);
                this.withOperatorsText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.purpleWithOperatorsText, null);
                this.equalsText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.purpleEqualsText, null);
                break;
            case CalculatorColors.GREEN_HL:
            case CalculatorColors.GREEN:
                this.numbers = ResourcesCompat.getColor(mainActivity.getResources(), R.color.greenNumbers, null);
                this.functions = ResourcesCompat.getColor(mainActivity.getResources(), R.color.greenFunctions, null);
                this.operators = ResourcesCompat.getColor(mainActivity.getResources(), R.color.greenOperators, null);
                this.equals = ResourcesCompat.getColor(mainActivity.getResources(), R.color.greenEquals, null);
                this.numbersText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.greenNumbersText, null);
                this.functionsText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.greenFunctionsText, null);
                this.operatorsText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.greenOperatorsText, null);
                this.withOperatorsText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.greenWithOperatorsText, null);
                this.equalsText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.greenEqualsText, null);
                break;
            case CalculatorColors.PINK_HL:
            case CalculatorColors.PINK:
                this.numbers = ResourcesCompat.getColor(mainActivity.getResources(), R.color.pinkNumbers, null);
                this.functions = ResourcesCompat.getColor(mainActivity.getResources(), R.color.pinkFunctions, null);
                this.operators = ResourcesCompat.getColor(mainActivity.getResources(), R.color.pinkOperators, null);
                this.equals = ResourcesCompat.getColor(mainActivity.getResources(), R.color.pinkEquals, null);
                this.numbersText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.pinkNumbersText, null);
                this.functionsText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.pinkFunctionsText, null);
                this.operatorsText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.pinkOperatorsText, null);
                this.withOperatorsText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.pinkWithOperatorsText, null);
                this.equalsText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.pinkEqualsText, null);
                break;
            // Plain RED draws on its own resource set, separate from the red_ resources that
            // RED_HL uses.
            case CalculatorColors.RED:
                this.numbers = ResourcesCompat.getColor(mainActivity.getResources(), R.color.redNumbers, null);
                this.functions = ResourcesCompat.getColor(mainActivity.getResources(), R.color.redFunctions, null);
                this.operators = ResourcesCompat.getColor(mainActivity.getResources(), R.color.redOperators, null);
                this.equals = ResourcesCompat.getColor(mainActivity.getResources(), R.color.redEquals, null);
                this.numbersText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.redNumbersText, null);
                this.functionsText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.redFunctionsText, null);
                this.operatorsText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.redOperatorsText, null);
                this.withOperatorsText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.redWithOperatorsText, null);
                this.equalsText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.redEqualsText, null);
                break;
            // DARK has no highlighted counterpart in this switch, so only its own code reaches
            // these resources.
            case CalculatorColors.DARK:
                this.numbers = ResourcesCompat.getColor(mainActivity.getResources(), R.color.darkNumbers, null);
                this.functions = ResourcesCompat.getColor(mainActivity.getResources(), R.color.darkFunctions, null);
                this.operators = ResourcesCompat.getColor(mainActivity.getResources(), R.color.darkOperators, null);
                this.equals = ResourcesCompat.getColor(mainActivity.getResources(), R.color.darkEquals, null);
                this.numbersText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.darkNumbersText, null);
                this.functionsText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.darkFunctionsText, null);
                this.operatorsText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.darkOperatorsText, null);
                this.withOperatorsText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.darkWithOperatorsText, null);
                this.equalsText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.darkEqualsText, null);
                break;
            // BLACK_RED is likewise matched by its own code alone.
            case CalculatorColors.BLACK_RED:
                this.numbers = ResourcesCompat.getColor(mainActivity.getResources(), R.color.blackNumbers, null);
                this.functions = ResourcesCompat.getColor(mainActivity.getResources(), R.color.blackFunctions, null);
                this.operators = ResourcesCompat.getColor(mainActivity.getResources(), R.color.blackOperators, null);
                this.equals = ResourcesCompat.getColor(mainActivity.getResources(), R.color.blackEquals, null);
                this.numbersText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.blackNumbersText, null);
                this.functionsText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.blackFunctionsText, null);
                this.operatorsText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.blackOperatorsText, null);
                this.withOperatorsText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.blackWithOperatorsText, null);
                this.equalsText = ResourcesCompat.getColor(mainActivity.getResources(), R.color.blackEqualsText, null);
                break;
            // An unmatched code assigns nothing. The fill below then reuses the group values left
            // by the previous call, or 0 on the first call.
            default:
        }
        // Number group: the ten digits plus E and the decimal point, twelve slots that take the
        // numbers background.
        backgroundColor[key_0] = numbers;
        backgroundColor[key_1] = numbers;
        backgroundColor[key_2] = numbers;
        backgroundColor[key_3] = numbers;
        backgroundColor[key_4] = numbers;
        backgroundColor[key_5] = numbers;
        backgroundColor[key_6] = numbers;
        backgroundColor[key_7] = numbers;
        backgroundColor[key_8] = numbers;
        backgroundColor[key_9] = numbers;
        backgroundColor[key_E] = numbers;
        backgroundColor[key_dp] = numbers;

        // Operator group: delete, AC and ans share the operators background with the four
        // arithmetic keys, seven slots in all; their text colors split further down.
        backgroundColor[key_delete] = operators;
        backgroundColor[key_AC] = operators;
        backgroundColor[key_ans] = operators;
        backgroundColor[key_plus] = operators;
        backgroundColor[key_subtract] = operators;
        backgroundColor[key_multiply] = operators;
        backgroundColor[key_divide] = operators;

        // Equals is the only member of its group.
        backgroundColor[key_equals] = equals;

        // Function group: the remaining twelve keys, including key_minus, which is separate from
        // key_subtract. With the groups above, 12 + 7 + 1 + 12 = 32, so every index is rewritten
        // and no slot keeps a value from an earlier scheme.
        backgroundColor[key_left] = functions;
        backgroundColor[key_right] = functions;
        backgroundColor[key_fraction] = functions;
        backgroundColor[key_brack_left] = functions;
        backgroundColor[key_brack_right] = functions;
        backgroundColor[key_sd] = functions;
        backgroundColor[key_minus] = functions;
        backgroundColor[key_root] = functions;
        backgroundColor[key_percent] = functions;
        backgroundColor[key_x2] = functions;
        backgroundColor[key_power] = functions;
        backgroundColor[key_PI] = functions;

        // Text colors follow the same grouping, except that the operator group is split between
        // two text colors.
        textColor[key_0] = this.numbersText;
        textColor[key_1] = this.numbersText;
        textColor[key_2] = this.numbersText;
        textColor[key_3] = this.numbersText;
        textColor[key_4] = this.numbersText;
        textColor[key_5] = this.numbersText;
        textColor[key_6] = this.numbersText;
        textColor[key_7] = this.numbersText;
        textColor[key_8] = this.numbersText;
        textColor[key_9] = this.numbersText;
        textColor[key_E] = this.numbersText;
        textColor[key_dp] = this.numbersText;

        // Delete, AC and ans use withOperatorsText. Under RED_HL that is originalTextColor, while
        // the arithmetic keys below get the operatorsTextColor resource.
        textColor[key_delete] = this.withOperatorsText;
        textColor[key_AC] = this.withOperatorsText;
        textColor[key_ans] = this.withOperatorsText;
        // The four arithmetic operators are the only keys that use operatorsText.
        textColor[key_plus] = this.operatorsText;
        textColor[key_subtract] = this.operatorsText;
        textColor[key_multiply] = this.operatorsText;
        textColor[key_divide] = this.operatorsText;

        // The equals text color is paired with the equals background. Under RED_HL it is white on
        // red_equals.
        textColor[key_equals] = this.equalsText;

        // The function-group text mirrors the twelve function backgrounds above, index for index.
        textColor[key_left] = this.functionsText;
        textColor[key_right] = this.functionsText;
        textColor[key_fraction] = this.functionsText;
        textColor[key_brack_left] = this.functionsText;
        textColor[key_brack_right] = this.functionsText;
        textColor[key_sd] = this.functionsText;
        textColor[key_minus] = this.functionsText;
        textColor[key_root] = this.functionsText;
        textColor[key_percent] = this.functionsText;
        textColor[key_x2] = this.functionsText;
        textColor[key_power] = this.functionsText;
        textColor[key_PI] = this.functionsText;
    }

    /**
     * Produces the effective colors: scheme defaults first, then, for a non-zero slot, per-key
     * values from preferences. mainActivity supplies both the scheme index and the resources. No
     * view is touched, so setColors must follow for the result to show.
     */
    public void loadColors(SharedPreferences preferences, MainActivity mainActivity) {
        // Must run before the reads below, because each stored value is read with the current
        // default as its fallback; without it the fallback would be whatever the arrays held
        // before.
        setUpColors(mainActivity);
        // Custom schemes override the scheme defaults with saved per-key colors
        if(customNumber != 0) {
            // Walks all 32 indices. A slot with no saved entry keeps its scheme default, so a slot
            // that was never saved, or only partly saved, still yields a full set.
            for (int i = 0; i < backgroundColor.length; i++) {
                // With i = 13 and customNumber = 2 the name is backgroundColor13n2. This format
                // must stay identical to the one in saveColors, or saved colors are never found
                // and the defaults remain.
                backgroundColor[i] = preferences.getInt("backgroundColor" + Integer.toString(i) + "n" + Integer.toString(customNumber), backgroundColor[i]);
                // Text colors use the textColor prefix with the same index and slot suffix, for
                // example textColor13n2.
                textColor[i] = preferences.getInt("textColor" + Integer.toString(i) + "n" + Integer.toString(customNumber), textColor[i]);
            }
        }
    }

    /**
     * Stages all 64 entries, 32 backgrounds and 32 text colors, for the current slot on the given
     * editor. Nothing reaches storage until the caller calls apply or commit on that editor. With
     * customNumber 0 nothing is staged.
     */
    public void saveColors(SharedPreferences.Editor editor) {
        if(customNumber != 0) {
            // Stores every slot, not only edited ones, so a later loadColors restores the whole
            // array from preferences and the scheme defaults become fallbacks only.
            for (int i = 0; i < backgroundColor.length; i++) {
                // The names mirror loadColors exactly; for i = 0 and slot 3 they are
                // backgroundColor0n3 and textColor0n3.
                editor.putInt("backgroundColor" + Integer.toString(i) + "n" + Integer.toString(customNumber), backgroundColor[i]);
                editor.putInt("textColor" + Integer.toString(i) + "n" + Integer.toString(customNumber), textColor[i]);
            }
        }
    }

    /**
     * Maps a view id to its slot and returns the stored background. For example, R.id.key_dp maps
     * to index 13, which setUpColors filled from numbers. An id matching no case returns 0, which
     * is also a valid stored ARGB value, so callers that must tell the two apart can check isntID
     * first.
     */
    public int getButtonColor(int id) {
        // Result for an id that matches none of the cases below.
        int color = 0;
        // Case labels must be compile-time constants, so this switch, like every other switch on
        // R.id here, relies on the R.id fields being final.
        switch(id) {
            case R.id.key_0:
                color = backgroundColor[key_0];
                break;
            case R.id.key_1:
                color = backgroundColor[key_1];
                break;
            case R.id.key_2:
                color = backgroundColor[key_2];
                break;
            case R.id.key_3:
                color = backgroundColor[key_3];
                break;
            case R.id.key_4:
                color = backgroundColor[key_4];
                break;
            case R.id.key_5:
                color = backgroundColor[key_5];
                break;
            case R.id.key_6:
                color = backgroundColor[key_6];
                break;
            case R.id.key_7:
                color = backgroundColor[key_7];
                break;
            case R.id.key_8:
                color = backgroundColor[key_8];
                break;
            case R.id.key_9:
                color = backgroundColor[key_9];
                break;
            // Cases are listed by group rather than by index; their order has no effect on the
            // result.
            case R.id.key_E:
                color = backgroundColor[key_E];
                break;
            case R.id.key_dp:
                color = backgroundColor[key_dp];
                break;
            case R.id.key_delete:
                color = backgroundColor[key_delete];
                break;
            case R.id.key_AC:
                color = backgroundColor[key_AC];
                break;
            case R.id.key_equals:
                color = backgroundColor[key_equals];
                break;
            case R.id.key_plus:
                color = backgroundColor[key_plus];
                break;
            case R.id.key_subtract:
                color = backgroundColor[key_subtract];
                break;
            case R.id.key_multiply:
                color = backgroundColor[key_multiply];
                break;
            case R.id.key_divide:
                color = backgroundColor[key_divide];
                break;
            case R.id.key_ans:
                color = backgroundColor[key_ans];
                break;
            case R.id.key_left:
                color = backgroundColor[key_left];
                break;
            case R.id.key_right:
                color = backgroundColor[key_right];
                break;
            case R.id.key_fraction:
                color = backgroundColor[key_fraction];
                break;
            case R.id.key_brack_left:
                color = backgroundColor[key_brack_left];
                break;
            case R.id.key_brack_right:
                color = backgroundColor[key_brack_right];
                break;
            case R.id.key_sd:
                color = backgroundColor[key_sd];
                break;
            case R.id.key_minus:
                color = backgroundColor[key_minus];
                break;
            case R.id.key_root:
                color = backgroundColor[key_root];
                break;
            case R.id.key_percent:
                color = backgroundColor[key_percent];
                break;
            case R.id.key_x2:
                color = backgroundColor[key_x2];
                break;
            case R.id.key_power:
                color = backgroundColor[key_power];
                break;
            case R.id.key_PI:
                color = backgroundColor[key_PI];
                break;
        }
        return color;
    }

    /**
     * Uses the same id-to-index mapping as getButtonColor but reads textColor. For example,
     * R.id.key_ans maps to index 18, which holds withOperatorsText unless a saved or edited value
     * replaced it. Unknown ids return 0.
     */
    public int getButtonTextColor(int id) {
        // Result for an id that matches none of the cases below.
        int color = 0;
        switch(id) {
            case R.id.key_0:
                color = textColor[key_0];
                break;
            case R.id.key_1:
                color = textColor[key_1];
                break;
            case R.id.key_2:
                color = textColor[key_2];
                break;
            case R.id.key_3:
                color = textColor[key_3];
                break;
            case R.id.key_4:
                color = textColor[key_4];
                break;
            case R.id.key_5:
                color = textColor[key_5];
                break;
            case R.id.key_6:
                color = textColor[key_6];
                break;
            case R.id.key_7:
                color = textColor[key_7];
                break;
            case R.id.key_8:
                color = textColor[key_8];
                break;
            case R.id.key_9:
                color = textColor[key_9];
                break;
            case R.id.key_E:
                color = textColor[key_E];
                break;
            case R.id.key_dp:
                color = textColor[key_dp];
                break;
            case R.id.key_delete:
                color = textColor[key_delete];
                break;
            case R.id.key_AC:
                color = textColor[key_AC];
                break;
            case R.id.key_equals:
                color = textColor[key_equals];
                break;
            case R.id.key_plus:
                color = textColor[key_plus];
                break;
            case R.id.key_subtract:
                color = textColor[key_subtract];
                break;
            case R.id.key_multiply:
                color = textColor[key_multiply];
                break;
            case R.id.key_divide:
                color = textColor[key_divide];
                break;
            case R.id.key_ans:
                color = textColor[key_ans];
                break;
            case R.id.key_left:
                color = textColor[key_left];
                break;
            case R.id.key_right:
                color = textColor[key_right];
                break;
            case R.id.key_fraction:
                color = textColor[key_fraction];
                break;
            case R.id.key_brack_left:
                color = textColor[key_brack_left];
                break;
            case R.id.key_brack_right:
                color = textColor[key_brack_right];
                break;
            case R.id.key_sd:
                color = textColor[key_sd];
                break;
            case R.id.key_minus:
                color = textColor[key_minus];
                break;
            case R.id.key_root:
                color = textColor[key_root];
                break;
            case R.id.key_percent:
                color = textColor[key_percent];
                break;
            case R.id.key_x2:
                color = textColor[key_x2];
                break;
            case R.id.key_power:
                color = textColor[key_power];
                break;
            case R.id.key_PI:
                color = textColor[key_PI];
                break;
        }
        return color;
    }

    /**
     * Changes one key's background both in the array and on its view at once. The change lives
     * only in memory until saveColors runs with a non-zero slot, and a later setUpColors or
     * loadColors overwrites it. An id outside the 32 keys changes nothing.
     */
    public void setButtonColor(int id, int color, MainActivity mainActivity) {
        switch(id) {
            case R.id.key_0:
                // Writes the array first, then recolors the view found by the same id. That view
                // must be a Key present in mainActivity's current layout for the cast and the call
                // to succeed; every case below follows this same pattern.
                backgroundColor[key_0] = color;
                ((Key)mainActivity.findViewById(R.id.key_0)).setKeyBackgroundColor(color);
                break;
            case R.id.key_1:
                backgroundColor[key_1] = color;
                ((Key)mainActivity.findViewById(R.id.key_1)).setKeyBackgroundColor(color);
                break;
            case R.id.key_2:
                backgroundColor[key_2] = color;
                ((Key)mainActivity.findViewById(R.id.key_2)).setKeyBackgroundColor(color);
                break;
            case R.id.key_3:
                backgroundColor[key_3] = color;
                ((Key)mainActivity.findViewById(R.id.key_3)).setKeyBackgroundColor(color);
                break;
            case R.id.key_4:
                backgroundColor[key_4] = color;
                ((Key)mainActivity.findViewById(R.id.key_4)).setKeyBackgroundColor(color);
                break;
            case R.id.key_5:
                backgroundColor[key_5] = color;
                ((Key)mainActivity.findViewById(R.id.key_5)).setKeyBackgroundColor(color);
                break;
            case R.id.key_6:
                backgroundColor[key_6] = color;
                ((Key)mainActivity.findViewById(R.id.key_6)).setKeyBackgroundColor(color);
                break;
            case R.id.key_7:
                backgroundColor[key_7] = color;
                ((Key)mainActivity.findViewById(R.id.key_7)).setKeyBackgroundColor(color);
                break;
            case R.id.key_8:
                backgroundColor[key_8] = color;
                ((Key)mainActivity.findViewById(R.id.key_8)).setKeyBackgroundColor(color);
                break;
            case R.id.key_9:
                backgroundColor[key_9] = color;
                ((Key)mainActivity.findViewById(R.id.key_9)).setKeyBackgroundColor(color);
                break;
            case R.id.key_E:
                backgroundColor[key_E] = color;
                ((Key)mainActivity.findViewById(R.id.key_E)).setKeyBackgroundColor(color);
                break;
            case R.id.key_dp:
                backgroundColor[key_dp] = color;
                ((Key)mainActivity.findViewById(R.id.key_dp)).setKeyBackgroundColor(color);
                break;
            case R.id.key_delete:
                backgroundColor[key_delete] = color;
                ((Key)mainActivity.findViewById(R.id.key_delete)).setKeyBackgroundColor(color);
                break;
            case R.id.key_AC:
                backgroundColor[key_AC] = color;
                ((Key)mainActivity.findViewById(R.id.key_AC)).setKeyBackgroundColor(color);
                break;
            case R.id.key_equals:
                backgroundColor[key_equals] = color;
                ((Key)mainActivity.findViewById(R.id.key_equals)).setKeyBackgroundColor(color);
                break;
            case R.id.key_plus:
                backgroundColor[key_plus] = color;
                ((Key)mainActivity.findViewById(R.id.key_plus)).setKeyBackgroundColor(color);
                break;
            case R.id.key_subtract:
                backgroundColor[key_subtract] = color;
                ((Key)mainActivity.findViewById(R.id.key_subtract)).setKeyBackgroundColor(color);
                break;
            case R.id.key_multiply:
                backgroundColor[key_multiply] = color;
                ((Key)mainActivity.findViewById(R.id.key_multiply)).setKeyBackgroundColor(color);
                break;
            case R.id.key_divide:
                backgroundColor[key_divide] = color;
                ((Key)mainActivity.findViewById(R.id.key_divide)).setKeyBackgroundColor(color);
                break;
            case R.id.key_ans:
                backgroundColor[key_ans] = color;
                ((Key)mainActivity.findViewById(R.id.key_ans)).setKeyBackgroundColor(color);
                break;
            case R.id.key_left:
                backgroundColor[key_left] = color;
                ((Key)mainActivity.findViewById(R.id.key_left)).setKeyBackgroundColor(color);
                break;
            case R.id.key_right:
                backgroundColor[key_right] = color;
                ((Key)mainActivity.findViewById(R.id.key_right)).setKeyBackgroundColor(color);
                break;
            case R.id.key_fraction:
                backgroundColor[key_fraction] = color;
                ((Key)mainActivity.findViewById(R.id.key_fraction)).setKeyBackgroundColor(color);
                break;
            case R.id.key_brack_left:
                backgroundColor[key_brack_left] = color;
                ((Key)mainActivity.findViewById(R.id.key_brack_left)).setKeyBackgroundColor(color);
                break;
            case R.id.key_brack_right:
                backgroundColor[key_brack_right] = color;
                ((Key)mainActivity.findViewById(R.id.key_brack_right)).setKeyBackgroundColor(color);
                break;
            case R.id.key_sd:
                backgroundColor[key_sd] = color;
                ((Key)mainActivity.findViewById(R.id.key_sd)).setKeyBackgroundColor(color);
                break;
            case R.id.key_minus:
                backgroundColor[key_minus] = color;
                ((Key)mainActivity.findViewById(R.id.key_minus)).setKeyBackgroundColor(color);
                break;
            case R.id.key_root:
                backgroundColor[key_root] = color;
                ((Key)mainActivity.findViewById(R.id.key_root)).setKeyBackgroundColor(color);
                break;
            case R.id.key_percent:
                backgroundColor[key_percent] = color;
                ((Key)mainActivity.findViewById(R.id.key_percent)).setKeyBackgroundColor(color);
                break;
            case R.id.key_x2:
                backgroundColor[key_x2] = color;
                ((Key)mainActivity.findViewById(R.id.key_x2)).setKeyBackgroundColor(color);
                break;
            case R.id.key_power:
                backgroundColor[key_power] = color;
                ((Key)mainActivity.findViewById(R.id.key_power)).setKeyBackgroundColor(color);
                break;
            case R.id.key_PI:
                backgroundColor[key_PI] = color;
                ((Key)mainActivity.findViewById(R.id.key_PI)).setKeyBackgroundColor(color);
                break;
        }
    }

    /**
     * Text counterpart of setButtonColor: it updates textColor and calls setTextColor on the Key
     * view with the same id. Unknown ids are ignored, and the edit is kept only until the next
     * setUpColors or loadColors unless saveColors stores it.
     */
    public void setButtonTextColor(int id, int color, MainActivity mainActivity) {
        switch(id) {
            case R.id.key_0:
                // As in setButtonColor, the view for this id must exist in mainActivity's layout
                // and be a Key; the remaining cases repeat the same two steps.
                textColor[key_0] = color;
                ((Key)mainActivity.findViewById(R.id.key_0)).setTextColor(color);
                break;
            case R.id.key_1:
                textColor[key_1] = color;
                ((Key)mainActivity.findViewById(R.id.key_1)).setTextColor(color);
                break;
            case R.id.key_2:
                textColor[key_2] = color;
                ((Key)mainActivity.findViewById(R.id.key_2)).setTextColor(color);
                break;
            case R.id.key_3:
                textColor[key_3] = color;
                ((Key)mainActivity.findViewById(R.id.key_3)).setTextColor(color);
                break;
            case R.id.key_4:
                textColor[key_4] = color;
                ((Key)mainActivity.findViewById(R.id.key_4)).setTextColor(color);
                break;
            case R.id.key_5:
                textColor[key_5] = color;
                ((Key)mainActivity.findViewById(R.id.key_5)).setTextColor(color);
                break;
            case R.id.key_6:
                textColor[key_6] = color;
                ((Key)mainActivity.findViewById(R.id.key_6)).setTextColor(color);
                break;
            case R.id.key_7:
                textColor[key_7] = color;
                ((Key)mainActivity.findViewById(R.id.key_7)).setTextColor(color);
                break;
            case R.id.key_8:
                textColor[key_8] = color;
                ((Key)mainActivity.findViewById(R.id.key_8)).setTextColor(color);
                break;
            case R.id.key_9:
                textColor[key_9] = color;
                ((Key)mainActivity.findViewById(R.id.key_9)).setTextColor(color);
                break;
            case R.id.key_E:
                textColor[key_E] = color;
                ((Key)mainActivity.findViewById(R.id.key_E)).setTextColor(color);
                break;
            case R.id.key_dp:
                textColor[key_dp] = color;
                ((Key)mainActivity.findViewById(R.id.key_dp)).setTextColor(color);
                break;
            case R.id.key_delete:
                textColor[key_delete] = color;
                ((Key)mainActivity.findViewById(R.id.key_delete)).setTextColor(color);
                break;
            case R.id.key_AC:
                textColor[key_AC] = color;
                ((Key)mainActivity.findViewById(R.id.key_AC)).setTextColor(color);
                break;
            case R.id.key_equals:
                textColor[key_equals] = color;
                ((Key)mainActivity.findViewById(R.id.key_equals)).setTextColor(color);
                break;
            case R.id.key_plus:
                textColor[key_plus] = color;
                ((Key)mainActivity.findViewById(R.id.key_plus)).setTextColor(color);
                break;
            case R.id.key_subtract:
                textColor[key_subtract] = color;
                ((Key)mainActivity.findViewById(R.id.key_subtract)).setTextColor(color);
                break;
            case R.id.key_multiply:
                textColor[key_multiply] = color;
                ((Key)mainActivity.findViewById(R.id.key_multiply)).setTextColor(color);
                break;
            case R.id.key_divide:
                textColor[key_divide] = color;
                ((Key)mainActivity.findViewById(R.id.key_divide)).setTextColor(color);
                break;
            case R.id.key_ans:
                textColor[key_ans] = color;
                ((Key)mainActivity.findViewById(R.id.key_ans)).setTextColor(color);
                break;
            case R.id.key_left:
                textColor[key_left] = color;
                ((Key)mainActivity.findViewById(R.id.key_left)).setTextColor(color);
                break;
            case R.id.key_right:
                textColor[key_right] = color;
                ((Key)mainActivity.findViewById(R.id.key_right)).setTextColor(color);
                break;
            case R.id.key_fraction:
                textColor[key_fraction] = color;
                ((Key)mainActivity.findViewById(R.id.key_fraction)).setTextColor(color);
                break;
            case R.id.key_brack_left:
                textColor[key_brack_left] = color;
                ((Key)mainActivity.findViewById(R.id.key_brack_left)).setTextColor(color);
                break;
            case R.id.key_brack_right:
                textColor[key_brack_right] = color;
                ((Key)mainActivity.findViewById(R.id.key_brack_right)).setTextColor(color);
                break;
            case R.id.key_sd:
                textColor[key_sd] = color;
                ((Key)mainActivity.findViewById(R.id.key_sd)).setTextColor(color);
                break;
            case R.id.key_minus:
                textColor[key_minus] = color;
                ((Key)mainActivity.findViewById(R.id.key_minus)).setTextColor(color);
                break;
            case R.id.key_root:
                textColor[key_root] = color;
                ((Key)mainActivity.findViewById(R.id.key_root)).setTextColor(color);
                break;
            case R.id.key_percent:
                textColor[key_percent] = color;
                ((Key)mainActivity.findViewById(R.id.key_percent)).setTextColor(color);
                break;
            case R.id.key_x2:
                textColor[key_x2] = color;
                ((Key)mainActivity.findViewById(R.id.key_x2)).setTextColor(color);
                break;
            case R.id.key_power:
                textColor[key_power] = color;
                ((Key)mainActivity.findViewById(R.id.key_power)).setTextColor(color);
                break;
            case R.id.key_PI:
                textColor[key_PI] = color;
                ((Key)mainActivity.findViewById(R.id.key_PI)).setTextColor(color);
                break;
        }
    }

    /**
     * Pushes every stored text and background color onto the 32 Key views. This is the step that
     * makes the results of setUpColors or loadColors visible. It only reads the arrays and leaves
     * them unchanged. The text and background passes do not depend on each other, but all 32 views
     * must be present as Key instances when it runs.
     */
    public void setColors(MainActivity mainActivity) {
        ((Key)mainActivity.findViewById(R.id.key_0)).setTextColor(textColor[key_0]);
        ((Key)mainActivity.findViewById(R.id.key_1)).setTextColor(textColor[key_1]);
        ((Key)mainActivity.findViewById(R.id.key_2)).setTextColor(textColor[key_2]);
        ((Key)mainActivity.findViewById(R.id.key_3)).setTextColor(textColor[key_3]);
        ((Key)mainActivity.findViewById(R.id.key_4)).setTextColor(textColor[key_4]);
        ((Key)mainActivity.findViewById(R.id.key_5)).setTextColor(textColor[key_5]);
        ((Key)mainActivity.findViewById(R.id.key_6)).setTextColor(textColor[key_6]);
        ((Key)mainActivity.findViewById(R.id.key_7)).setTextColor(textColor[key_7]);
        ((Key)mainActivity.findViewById(R.id.key_8)).setTextColor(textColor[key_8]);
        ((Key)mainActivity.findViewById(R.id.key_9)).setTextColor(textColor[key_9]);
        ((Key)mainActivity.findViewById(R.id.key_delete)).setTextColor(textColor[key_delete]);
        ((Key)mainActivity.findViewById(R.id.key_AC)).setTextColor(textColor[key_AC]);
        ((Key)mainActivity.findViewById(R.id.key_equals)).setTextColor(textColor[key_equals]);
        ((Key)mainActivity.findViewById(R.id.key_dp)).setTextColor(textColor[key_dp]);
        ((Key)mainActivity.findViewById(R.id.key_plus)).setTextColor(textColor[key_plus]);
        ((Key)mainActivity.findViewById(R.id.key_subtract)).setTextColor(textColor[key_subtract]);
        ((Key)mainActivity.findViewById(R.id.key_multiply)).setTextColor(textColor[key_multiply]);
        ((Key)mainActivity.findViewById(R.id.key_divide)).setTextColor(textColor[key_divide]);
        ((Key)mainActivity.findViewById(R.id.key_ans)).setTextColor(textColor[key_ans]);
        ((Key)mainActivity.findViewById(R.id.key_left)).setTextColor(textColor[key_left]);
        ((Key)mainActivity.findViewById(R.id.key_right)).setTextColor(textColor[key_right]);
        ((Key)mainActivity.findViewById(R.id.key_fraction)).setTextColor(textColor[key_fraction]);
        ((Key)mainActivity.findViewById(R.id.key_brack_left)).setTextColor(textColor[key_brack_left]);
        ((Key)mainActivity.findViewById(R.id.key_brack_right)).setTextColor(textColor[key_brack_right]);
        ((Key)mainActivity.findViewById(R.id.key_sd)).setTextColor(textColor[key_sd]);
        ((Key)mainActivity.findViewById(R.id.key_E)).setTextColor(textColor[key_E]);
        ((Key)mainActivity.findViewById(R.id.key_minus)).setTextColor(textColor[key_minus]);
        ((Key)mainActivity.findViewById(R.id.key_root)).setTextColor(textColor[key_root]);
        ((Key)mainActivity.findViewById(R.id.key_percent)).setTextColor(textColor[key_percent]);
        ((Key)mainActivity.findViewById(R.id.key_x2)).setTextColor(textColor[key_x2]);
        ((Key)mainActivity.findViewById(R.id.key_power)).setTextColor(textColor[key_power]);
        ((Key)mainActivity.findViewById(R.id.key_PI)).setTextColor(textColor[key_PI]);

        ((Key)mainActivity.findViewById(R.id.key_0)).setKeyBackgroundColor(backgroundColor[key_0]);
        ((Key)mainActivity.findViewById(R.id.key_1)).setKeyBackgroundColor(backgroundColor[key_1]);
        ((Key)mainActivity.findViewById(R.id.key_2)).setKeyBackgroundColor(backgroundColor[key_2]);
        ((Key)mainActivity.findViewById(R.id.key_3)).setKeyBackgroundColor(backgroundColor[key_3]);
        ((Key)mainActivity.findViewById(R.id.key_4)).setKeyBackgroundColor(backgroundColor[key_4]);
        ((Key)mainActivity.findViewById(R.id.key_5)).setKeyBackgroundColor(backgroundColor[key_5]);
        ((Key)mainActivity.findViewById(R.id.key_6)).setKeyBackgroundColor(backgroundColor[key_6]);
        ((Key)mainActivity.findViewById(R.id.key_7)).setKeyBackgroundColor(backgroundColor[key_7]);
        ((Key)mainActivity.findViewById(R.id.key_8)).setKeyBackgroundColor(backgroundColor[key_8]);
        ((Key)mainActivity.findViewById(R.id.key_9)).setKeyBackgroundColor(backgroundColor[key_9]);
        ((Key)mainActivity.findViewById(R.id.key_delete)).setKeyBackgroundColor(backgroundColor[key_delete]);
        ((Key)mainActivity.findViewById(R.id.key_AC)).setKeyBackgroundColor(backgroundColor[key_AC]);
        ((Key)mainActivity.findViewById(R.id.key_equals)).setKeyBackgroundColor(backgroundColor[key_equals]);
        ((Key)mainActivity.findViewById(R.id.key_dp)).setKeyBackgroundColor(backgroundColor[key_dp]);
        ((Key)mainActivity.findViewById(R.id.key_plus)).setKeyBackgroundColor(backgroundColor[key_plus]);
        ((Key)mainActivity.findViewById(R.id.key_subtract)).setKeyBackgroundColor(backgroundColor[key_subtract]);
        ((Key)mainActivity.findViewById(R.id.key_multiply)).setKeyBackgroundColor(backgroundColor[key_multiply]);
        ((Key)mainActivity.findViewById(R.id.key_divide)).setKeyBackgroundColor(backgroundColor[key_divide]);
        ((Key)mainActivity.findViewById(R.id.key_ans)).setKeyBackgroundColor(backgroundColor[key_ans]);
        ((Key)mainActivity.findViewById(R.id.key_left)).setKeyBackgroundColor(backgroundColor[key_left]);
        ((Key)mainActivity.findViewById(R.id.key_right)).setKeyBackgroundColor(backgroundColor[key_right]);
        ((Key)mainActivity.findViewById(R.id.key_fraction)).setKeyBackgroundColor(backgroundColor[key_fraction]);
        ((Key)mainActivity.findViewById(R.id.key_brack_left)).setKeyBackgroundColor(backgroundColor[key_brack_left]);
        ((Key)mainActivity.findViewById(R.id.key_brack_right)).setKeyBackgroundColor(backgroundColor[key_brack_right]);
        ((Key)mainActivity.findViewById(R.id.key_sd)).setKeyBackgroundColor(backgroundColor[key_sd]);
        ((Key)mainActivity.findViewById(R.id.key_E)).setKeyBackgroundColor(backgroundColor[key_E]);
        ((Key)mainActivity.findViewById(R.id.key_minus)).setKeyBackgroundColor(backgroundColor[key_minus]);
        ((Key)mainActivity.findViewById(R.id.key_root)).setKeyBackgroundColor(backgroundColor[key_root]);
        ((Key)mainActivity.findViewById(R.id.key_percent)).setKeyBackgroundColor(backgroundColor[key_percent]);
        ((Key)mainActivity.findViewById(R.id.key_x2)).setKeyBackgroundColor(backgroundColor[key_x2]);
        ((Key)mainActivity.findViewById(R.id.key_power)).setKeyBackgroundColor(backgroundColor[key_power]);
        ((Key)mainActivity.findViewById(R.id.key_PI)).setKeyBackgroundColor(backgroundColor[key_PI]);
    }

    /**
     * Returns false for exactly the 32 key ids the getters and setters handle, and true for any
     * other id. A true result therefore means those methods would return 0 or change nothing. It
     * is static and reads no instance state, so it can be called before getInstance.
     */
    public static boolean isntID(int id) {
        switch(id) {
            case R.id.key_0:
            case R.id.key_1:
            case R.id.key_2:
            case R.id.key_3:
            case R.id.key_4:
            case R.id.key_5:
            case R.id.key_6:
            case R.id.key_7:
            case R.id.key_8:
            case R.id.key_9:
            case R.id.key_E:
            case R.id.key_dp:
            case R.id.key_delete:
            case R.id.key_AC:
            case R.id.key_equals:
            case R.id.key_plus:
            case R.id.key_subtract:
            case R.id.key_multiply:
            case R.id.key_divide:
            case R.id.key_ans:
            case R.id.key_left:
            case R.id.key_right:
            case R.id.key_fraction:
            case R.id.key_brack_left:
            case R.id.key_brack_right:
            case R.id.key_sd:
            case R.id.key_minus:
            case R.id.key_root:
            case R.id.key_percent:
            case R.id.key_x2:
            case R.id.key_power:
            case R.id.key_PI:
                // Every key id falls through to this single result.
                return false;
            default:
                // Every id not listed above returns true.
                return true;
        }
    }
}
