/*
 * Builds the list of languages the calculator can offer, once per process, and keeps the Resources
 * object from which every on-screen string is read. setUpCalculatorTexts must run before
 * getInstance returns anything other than null. The constructor fills two parallel arrays of
 * language codes and display names, and adds a language that needs extra system support only when
 * its code appears among the system asset locales. A language choice is an index into those
 * arrays: setResources turns it into a Locale and replaces the shared resources field.
 * setCalculatorTexts, setCalculatorOptionsTexts and the dialogue setters then rewrite the visible
 * texts from that field, so a language change needs setResources first and the text setters after
 * it.
 */
package zaltara.basiccalculator;

import SettingsPackage.TitleView;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * CalculatorTexts.java
 * zaltara.basiccalculator
 * This class should contain texts for each language.
 */

public class CalculatorTexts {

    /**
     * -- Calculator languages codes --
     */
    // Automatic language
    public static final int AUTOMATIC = 0;
    // English
    public static final int ENGLISH = 100;
    // Spanish
    public static final int SPANISH = 200;
    // Chinese
    public static final int CHINESE = 300;
    // French
    public static final int FRENCH = 400;
    // Arabic
    public static final int ARABIC = 450;
    // German
    public static final int GERMAN = 500;
    // Greek
    public static final int GREEK = 600;
    // Indonesian
    public static final int INDONESIAN = 650;
    // Italian
    public static final int ITALIAN = 700;
    // Japanese
    public static final int JAPANESE = 800;
    // Korean
    public static final int KOREAN = 850;
    // Dutch
    public static final int DUTCH = 875;
    // Portuguese
    public static final int PORTUGUESE = 900;
    // Polish
    public static final int POLISH = 960;
    // Russian
    public static final int RUSSIAN = 1000;
    // Thai
    public static final int THAI = 1050;
    // Hindi
    public static final int HINDI = 1100;
    // Turkish
    public static final int TURKISH = 1200;
    // Vietnamese
    public static final int VIETNAMESE = 1300;

    // A list of language codes and texts
    public final Integer[] langCodes;
    /**
     * Display names in the same order as langCodes, so entry i names the language whose code is
     * langCodes[i]. Entry 0 is rewritten in setCalculatorOptionsTexts; the other entries keep the
     * language of the context given at construction.
     */
    private final String[] langTexts;

    // The singleton instance
    private static CalculatorTexts calculatorTexts;

    // Current texts for the calculator
    public Resources resources;

    /**
     * Create a new list of texts.
     * @param context The application context.
     */
    private CalculatorTexts(Context context) {
        // Growable lists are used because the number of languages offered depends on the system
        // locales found below. Both lists must receive their adds in the same order to stay
        // parallel.
        ArrayList<Integer> langCodesArrayList = new ArrayList<>();
        ArrayList<String> langTextsArrayList = new ArrayList<>();

        // Always include the language option for using the app language
        langCodesArrayList.add(AUTOMATIC);
        // Index 0 is always AUTOMATIC. getInitialLanguage falls back to it, and setResources
        // treats it as using the activity's own resources.
        langTextsArrayList.add(context.getString(R.string.automatic));

        // An exception anywhere in this block discards everything added so far, including the
        // AUTOMATIC entry, and the catch block rebuilds both lists from scratch.
        try {
            // Create a list of built in languages
            String[] availLocales = Resources.getSystem().getAssets().getLocales();
            // Reduces each system asset locale to a bare language code so that it can be compared
            // with the two-letter codes searched for below.
            for (int i = 0; i < availLocales.length; i++) {
                // On API 21 and above each entry is parsed as a BCP 47 language tag, so "zh-TW"
                // becomes "zh". Older versions keep only the first two characters instead, so
                // "en_US" becomes "en".
                if (Build.VERSION.SDK_INT >= 21) {
                    availLocales[i] = Locale.forLanguageTag(availLocales[i]).getLanguage();
                } else {
                    // Entries shorter than two characters are left as they are, because
                    // substring(0, 2) would throw on them and send the constructor into the catch
                    // block.
                    if(availLocales[i].length() >= 2) {
                        availLocales[i] = availLocales[i].substring(0, 2);
                    }
                }
            }
            // Arrays.binarySearch below gives reliable results only on a sorted array. Without
            // this sort, a language code that is present could be reported as missing.
            Arrays.sort(availLocales);

            // Languages without a guard are always added. Each guarded language is added only when
            // binarySearch finds its code in availLocales, which shows as a non-negative result.
            langCodesArrayList.add(ENGLISH);
            langTextsArrayList.add(context.getString(R.string.english));

            langCodesArrayList.add(SPANISH);
            langTextsArrayList.add(context.getString(R.string.spanish));

            // For example, if the system assets list "zh-CN", it was reduced to "zh" above,
            // binarySearch returns its index (0 or more), and Chinese is offered. Otherwise the
            // search returns a negative insertion point and the entry is skipped.
            if (Arrays.binarySearch(availLocales, "zh") >= 0) {
                langCodesArrayList.add(CHINESE);
                langTextsArrayList.add(context.getString(R.string.chinese));
            }

            langCodesArrayList.add(FRENCH);
            langTextsArrayList.add(context.getString(R.string.french));

            if (Arrays.binarySearch(availLocales, "ar") >= 0) {
                langCodesArrayList.add(ARABIC);
                langTextsArrayList.add(context.getString(R.string.arabic));
            }

            langCodesArrayList.add(GERMAN);
            langTextsArrayList.add(context.getString(R.string.german));

            langCodesArrayList.add(GREEK);
            langTextsArrayList.add(context.getString(R.string.greek));

            langCodesArrayList.add(INDONESIAN);
            langTextsArrayList.add(context.getString(R.string.indonesian));

            langCodesArrayList.add(ITALIAN);
            langTextsArrayList.add(context.getString(R.string.italian));

            if (Arrays.binarySearch(availLocales, "ja") >= 0) {
                langCodesArrayList.add(JAPANESE);
                langTextsArrayList.add(context.getString(R.string.japanese));
            }

            if (Arrays.binarySearch(availLocales, "ko") >= 0) {
                langCodesArrayList.add(KOREAN);
                langTextsArrayList.add(context.getString(R.string.korean));
            }

            langCodesArrayList.add(DUTCH);
            langTextsArrayList.add(context.getString(R.string.dutch));

            langCodesArrayList.add(PORTUGUESE);
            langTextsArrayList.add(context.getString(R.string.portuguese));

            langCodesArrayList.add(POLISH);
            langTextsArrayList.add(context.getString(R.string.polish));

            langCodesArrayList.add(RUSSIAN);
            langTextsArrayList.add(context.getString(R.string.russian));

            // Hindi is added before Thai, so the list order differs from the numeric code order
            // (THAI 1050 is less than HINDI 1100). Nothing here needs the codes to be sorted,
            // because getInitialLanguage searches linearly.
            if (Arrays.binarySearch(availLocales, "hi") >= 0) {
                langCodesArrayList.add(HINDI);
                langTextsArrayList.add(context.getString(R.string.hindi));
            }

            if (Arrays.binarySearch(availLocales, "th") >= 0) {
                langCodesArrayList.add(THAI);
                langTextsArrayList.add(context.getString(R.string.thai));
            }

            langCodesArrayList.add(TURKISH);
            langTextsArrayList.add(context.getString(R.string.turkish));

            if (Arrays.binarySearch(availLocales, "vi") >= 0) {
                langCodesArrayList.add(VIETNAMESE);
                langTextsArrayList.add(context.getString(R.string.vietnamese));
            }
        } catch (Exception e) {
            // In case of error, add only the options that need no system font support
            // Don't Include Chinese, Arabic, Japanese, Korean, Hindi, Thai and Vietnamese

            langCodesArrayList = new ArrayList<>();
            // New lists are created instead of clearing the old ones, so partial entries from
            // before the failure are dropped and AUTOMATIC is added again at index 0.
            langTextsArrayList = new ArrayList<>();

            langCodesArrayList.add(AUTOMATIC);
            langTextsArrayList.add(context.getString(R.string.automatic));

            langCodesArrayList.add(ENGLISH);
            langTextsArrayList.add(context.getString(R.string.english));

            langCodesArrayList.add(SPANISH);
            langTextsArrayList.add(context.getString(R.string.spanish));

            langCodesArrayList.add(FRENCH);
            langTextsArrayList.add(context.getString(R.string.french));

            langCodesArrayList.add(GERMAN);
            langTextsArrayList.add(context.getString(R.string.german));

            langCodesArrayList.add(GREEK);
            langTextsArrayList.add(context.getString(R.string.greek));

            langCodesArrayList.add(INDONESIAN);
            langTextsArrayList.add(context.getString(R.string.indonesian));

            langCodesArrayList.add(ITALIAN);
            langTextsArrayList.add(context.getString(R.string.italian));

            langCodesArrayList.add(DUTCH);
            langTextsArrayList.add(context.getString(R.string.dutch));

            langCodesArrayList.add(PORTUGUESE);
            langTextsArrayList.add(context.getString(R.string.portuguese));

            langCodesArrayList.add(POLISH);
            langTextsArrayList.add(context.getString(R.string.polish));

            langCodesArrayList.add(RUSSIAN);
            langTextsArrayList.add(context.getString(R.string.russian));

            langCodesArrayList.add(TURKISH);
            langTextsArrayList.add(context.getString(R.string.turkish));
        }

        // Write the lists to the final arrays
        langCodes = langCodesArrayList.toArray(new Integer[0]);
        // The arrays are fixed from here on. Only the contents of langTexts change later, never
        // their length or order, so an index into them stays valid for as long as this instance
        // lives.
        langTexts = langTextsArrayList.toArray(new String[0]);

        // Until setResources is called, texts come from the construction context's resources, in
        // whatever locale that context already has.
        resources = context.getResources();
    }

    /**
     * Create a new CalculatorText that will hold all strings for
     * the calculator.
     * @param context The application context.
     */
    public static void setUpCalculatorTexts(Context context) {
        // Only the first call builds the instance. Later calls, even with another context, leave
        // the existing lists and resources untouched.
        if (calculatorTexts == null) {
            calculatorTexts = new CalculatorTexts(context);
        }
    }

    /**
     * Return the singleton instance of the CalculatorTexts for the app.
     * @return The instance generated in the set up method.
     */
    public static CalculatorTexts getInstance() {
        // Returns null if setUpCalculatorTexts has not run yet, so any caller that uses the result
        // directly needs the set-up to have happened first.
        return calculatorTexts;
    }

    /**
     * Convert a language code to a language index.
     * @param languageCode The language code that would be for this device.
     * @return The index of the language, or 0 if the code is not in the list.
     */
    public int getInitialLanguage(int languageCode) {
        // A linear search, so the first matching index is returned. For example, on a system whose
        // asset locales lack "ja", JAPANESE is not in the list and the method returns 0, which is
        // AUTOMATIC.
        for (int i = 0; i < langCodes.length; i++) {
            // langCodes holds Integer objects. Comparing one with the int parameter unboxes the
            // element, so this is a numeric comparison rather than an identity check.
            if (langCodes[i] == languageCode) {
                return i;
            }
        }
        return 0;
    }

    /**
     * This function should update the texts for when the language is changed.
     * @param mainActivity The current task that is the target of the update.
     * @param languageIndex The index of the new language.
     */
    public void setResources(MainActivity mainActivity, int languageIndex) {
        // Maps the code at the chosen index to a Locale. languageIndex must lie between 0 and
        // langCodes.length - 1, or the array access throws.
        Locale newLocale;
        // The switch is on the code rather than the index, because a language's index shifts with
        // the optional languages the constructor added. For example, Korean's index is one lower
        // when Japanese is absent.
        switch (langCodes[languageIndex]) {
            case ENGLISH:
                newLocale = Locale.US;
                break;
            case SPANISH:
                newLocale = new Locale("es");
                break;
            case CHINESE:
                // Chinese keeps the country of the current default locale, so a default with
                // country "TW" gives zh_TW. The other languages get a locale built from the
                // language alone.
                newLocale = new Locale("zh", Locale.getDefault().getCountry());
                break;
            case FRENCH:
                newLocale = Locale.FRENCH;
                break;
            case ARABIC:
                newLocale = new Locale("ar");
                break;
            case GERMAN:
                newLocale = Locale.GERMAN;
                break;
            case GREEK:
                newLocale = new Locale("el");
                break;
            case INDONESIAN:
                newLocale = new Locale("in");
                break;
            case ITALIAN:
                newLocale = Locale.ITALIAN;
                break;
            case JAPANESE:
                newLocale = Locale.JAPANESE;
                break;
            case KOREAN:
                newLocale = Locale.KOREAN;
                break;
            case DUTCH:
                newLocale = new Locale("nl");
                break;
            case PORTUGUESE:
                newLocale = new Locale("pt");
                break;
            case POLISH:
                newLocale = new Locale("pl");
                break;
            case RUSSIAN:
                newLocale = new Locale("ru");
                break;
            case THAI:
                newLocale = new Locale("th");
                break;
            case HINDI:
                newLocale = new Locale("hi");
                break;
            case TURKISH:
                newLocale = new Locale("tr");
                break;
            case VIETNAMESE:
                newLocale = new Locale("vi");
                break;
            // Reached for AUTOMATIC and for any code that has no case of its own.
            default:
                newLocale = Locale.getDefault();
        }
        // Index 0 is AUTOMATIC, so the activity's resources are used unchanged and follow whatever
        // locale the activity already has.
        if (languageIndex == 0) {
            resources = mainActivity.getResources();
        } else {
            // The copy constructor makes a separate Configuration, so setting the locale on it
            // leaves the activity's own configuration unchanged.
            Configuration conf = new Configuration(mainActivity.getResources().getConfiguration());
            conf.setLocale(newLocale);
            // createConfigurationContext returns a new Context whose resources resolve strings for
            // newLocale. Only the shared resources field is replaced, so views already on screen
            // keep their old texts until the text setters are called.
            resources = mainActivity.createConfigurationContext(conf).getResources();
        }
    }

    /**
     * Get texts for the app.
     * @param resourceID The ID for the text to get.
     * @return The string obtained.
     */
    public String getString(int resourceID) {
        // Reads from whichever resources the last setResources call, or else the constructor,
        // installed. The same ID therefore gives text in the currently chosen language.
        return resources.getString(resourceID);
    }

    /**
     * This function should update the texts for the user interface of the calculator.
     * @param mainActivity The task on which to update texts.
     */
    public void setCalculatorTexts(MainActivity mainActivity) {
        // Every settings element looked up here and in the lines below is used without a null
        // check, so each of these IDs must resolve in mainActivity.settings when this runs.
        mainActivity.settings.getSettingsElement(R.id.language).setTitleText(resources.getString(R.string.language));
        mainActivity.settings.getSettingsElement(R.id.rewardedAd).setTitleText(resources.getString(R.string.rewarded_ad));
        mainActivity.settings.getSettingsElement(R.id.volume).setTitleText(resources.getString(R.string.volume_noise));
        mainActivity.settings.getSettingsElement(R.id.hapticFeedback).setTitleText(resources.getString(R.string.haptic));
        mainActivity.settings.getSettingsElement(R.id.precision).setTitleText(resources.getString(R.string.precision_method));
        // The decimal-places row is relabelled to match the rounding method: significant figures
        // when roundingMethod equals MainActivity.SFS, decimal places otherwise. This method must
        // run again after the method changes for the title to follow.
        if (mainActivity.roundingMethod == MainActivity.SFS) {
            mainActivity.settings.getSettingsElement(R.id.dps).setTitleText(resources.getString(R.string.sigfigs));
        } else {
            mainActivity.settings.getSettingsElement(R.id.dps).setTitleText(resources.getString(R.string.dps));
        }
        mainActivity.settings.getSettingsElement(R.id.keepPhoneOn).setTitleText(resources.getString(R.string.keep_phone_on));
        mainActivity.settings.getSettingsElement(R.id.decimalMarker).setTitleText(resources.getString(R.string.decimal_marker));
        mainActivity.settings.getSettingsElement(R.id.thouSep).setTitleText(resources.getString(R.string.thousands_separator));
        mainActivity.settings.getSettingsElement(R.id.thouSepType).setTitleText(resources.getString(R.string.separator_type));
        mainActivity.settings.getSettingsElement(R.id.hiddenMultiplySelect).setTitleText(resources.getString(R.string.hidden_multiply));
        mainActivity.settings.getSettingsElement(R.id.defaultOutput).setTitleText(resources.getString(R.string.default_output));
        mainActivity.settings.getSettingsElement(R.id.rootPiOutput).setTitleText(resources.getString(R.string.root_pi_output));
        mainActivity.settings.getSettingsElement(R.id.autoBrack).setTitleText(resources.getString(R.string.auto_close_brackets));
        mainActivity.settings.getSettingsElement(R.id.powerShrink).setTitleText(resources.getString(R.string.reduceSize));
        mainActivity.settings.getSettingsElement(R.id.resetZoom).setTitleText(resources.getString(R.string.reset_screen_zoom));
        mainActivity.settings.getSettingsElement(R.id.fadeCalculation).setTitleText(resources.getString(R.string.fade_calculation));
        mainActivity.settings.getSettingsElement(R.id.showButtonDividers).setTitleText(resources.getString(R.string.show_button_dividers));
        mainActivity.settings.getSettingsElement(R.id.colorScheme).setTitleText(resources.getString(R.string.color_scheme));
        mainActivity.settings.getSettingsElement(R.id.customNumber).setTitleText(resources.getString(R.string.calculator_colors));
        mainActivity.settings.getSettingsElement(R.id.resetColors).setTitleText(resources.getString(R.string.reset_colors));
        mainActivity.settings.getSettingsElement(R.id.button_colors_on).setTitleText(resources.getString(R.string.set_button_colors));
        mainActivity.settings.getSettingsElement(R.id.themeColor).setTitleText(resources.getString(R.string.theme_color));
        mainActivity.settings.getSettingsElement(R.id.themeTextColor).setTitleText(resources.getString(R.string.theme_text_color));
        mainActivity.settings.getSettingsElement(R.id.screenColor).setTitleText(resources.getString(R.string.screen_color));
        mainActivity.settings.getSettingsElement(R.id.screenTextColor).setTitleText(resources.getString(R.string.screen_text_color));
        mainActivity.settings.getSettingsElement(R.id.opacity).setTitleText(resources.getString(R.string.opacity));
        mainActivity.settings.getSettingsElement(R.id.cursorColor).setTitleText(resources.getString(R.string.cursor_color));
        mainActivity.settings.getSettingsElement(R.id.keyPadDividerColor).setTitleText(resources.getString(R.string.key_pad_divider_color));

        // Link Texts
        if (mainActivity.linksLabel != null) {
            // The link and ad views are null-checked, so when one is absent its texts are skipped,
            // unlike the settings rows above.
            mainActivity.linksLabel.setTitleText(resources.getString(R.string.Also_Available));
            mainActivity.linksLabel.setSecondLabel(resources.getString(R.string.AlsoavailableExp));
        }
        if (mainActivity.adFreeLink != null) {
            mainActivity.adFreeLink.setTitleText(resources.getString(R.string.link_1_text));
            mainActivity.adFreeLink.setDeveloperText(resources.getString(R.string.developer));
        }
        if (mainActivity.sciCalcLink != null) {
            mainActivity.sciCalcLink.setTitleText(resources.getString(R.string.link_sci_text));
            mainActivity.sciCalcLink.setDeveloperText(resources.getString(R.string.developer));
        }

        // Ad Texts
        if (mainActivity.consentChange != null) {
            mainActivity.consentChange.setText(resources.getString(R.string.advertising_consent));
        }
        if(mainActivity.privacyPolicy != null) {
            mainActivity.privacyPolicy.setText(resources.getString(R.string.privacy_policy));
        }

        // Title View Texts
        TextView titleTextView = mainActivity.findViewById(R.id.appTitile);
        // The title text is set before measuring, because the fitting below reads it back through
        // getText.
        titleTextView.setText(resources.getString(R.string.app_name));

        // TextSize receives a copy of the view's paint, so whatever TextSize does to the paint it
        // is given leaves the view's own paint untouched.
        Paint testPaint = new Paint();
        testPaint.set(titleTextView.getPaint());

        // The size is the smaller of two limits: one that makes the title span 80% of the view's
        // width, and one that makes a capital H fill 30% of its height. For example, a 500 by 200
        // pixel view allows 400 pixels of width and 60 pixels of H height, and the smaller
        // resulting size wins.
        float textSize = TextSize.textSizeForWidth(titleTextView.getText().toString(), testPaint, titleTextView.getWidth() * 0.8f);
        textSize = Math.min(textSize, TextSize.textSizeForHeight("H", testPaint, titleTextView.getHeight() * 0.3f));
        // TextView.setTextSize(float) takes scaled-pixel units, so the computed size is divided by
        // MainActivity.scaledDensity. For example, 60 at a scaled density of 3 is set as 20.
        titleTextView.setTextSize(textSize / MainActivity.scaledDensity);

        ((TitleView) mainActivity.findViewById(R.id.settingsTitle)).setTitle(resources.getString(R.string.app_name));
        ((AnswersTitle) mainActivity.findViewById(R.id.answersTitle)).setTitle(resources.getString(R.string.previous_calculations));

        // These four views are used without null checks, so they must exist before this method
        // runs.
        mainActivity.copyButtons.setTitleText(resources.getString(R.string.copy));
        mainActivity.pasteButtons.setTitleText(resources.getString(R.string.paste));
        mainActivity.buttonColorBox.setTitleText(resources.getString(R.string.button_color));
        mainActivity.buttonTextColorBox.setTitleText(resources.getString(R.string.button_text_color));
    }

    /**
     * This function should update the option texts of the settings. This will create an array of text strings
     * for each option list.
     * @param mainActivity The task on which to update texts.
     */
    public void setCalculatorOptionsTexts(MainActivity mainActivity) {
        // Only entry 0 is translated again, so the AUTOMATIC label reads in the chosen language
        // while each language name keeps its text from the construction context.
        langTexts[0] = resources.getString(R.string.automatic);
        // mainActivity.language is passed as the selected position, so it holds an index into
        // langTexts, not one of the language codes.
        mainActivity.settings.getSettingsElement(R.id.language).setTextValueStringArray(langTexts, mainActivity.language);
        // The order of each option array fixes which stored setting value maps to which entry, and
        // the current value is passed as the index to show.
        String[] roundOptions = new String[2];
        roundOptions[0] = resources.getString(R.string.sigfigs);
        roundOptions[1] = resources.getString(R.string.dps);

        mainActivity.settings.getSettingsElement(R.id.precision).setTextValueStringArray(roundOptions, mainActivity.roundingMethod);

        String[] outputOptions = new String[3];
        outputOptions[0] = resources.getString(R.string.decimal);
        outputOptions[1] = resources.getString(R.string.fraction);
        outputOptions[2] = resources.getString(R.string.mixed_fraction);
        // defaultOutputState selects by position, so it must lie between 0 and 2, matching
        // decimal, fraction and mixed fraction in that order.
        mainActivity.settings.getSettingsElement(R.id.defaultOutput).setTextValueStringArray(outputOptions, mainActivity.defaultOutputState);

        String[] hidMultOptions = new String[2];
        hidMultOptions[0] = resources.getString(R.string.like_cas);
        hidMultOptions[1] = resources.getString(R.string.like_tex);
        // The boolean setting becomes an index: hiddenMultiplier true shows entry 0 (like_cas),
        // and false shows entry 1 (like_tex).
        mainActivity.settings.getSettingsElement(R.id.hiddenMultiplySelect).setTextValueStringArray(hidMultOptions,
                (MainActivity.hiddenMultiplier ? 0 : 1));

        String[] piRootOptions = new String[2];
        piRootOptions[0] = resources.getString(R.string.decimal);
        piRootOptions[1] = resources.getString(R.string.surd);
        // forceDecimal true selects entry 0, decimal; false selects entry 1, surd.
        mainActivity.settings.getSettingsElement(R.id.rootPiOutput).setTextValueStringArray(piRootOptions,
                (mainActivity.forceDecimal ? 0 : 1));

        String[] expOptions = new String[3];
        expOptions[0] = resources.getString(R.string.always_reduce);
        expOptions[1] = resources.getString(R.string.reduce_once);
        expOptions[2] = resources.getString(R.string.never_reduce);
        // ScreenDrawable.shrinkType is used directly as the index, so it must lie between 0 and 2,
        // matching always, once and never in that order.
        mainActivity.settings.getSettingsElement(R.id.powerShrink).setTextValueStringArray(expOptions, ScreenDrawable.shrinkType);

        String[] zoomOptions = new String[3];
        zoomOptions[0] = resources.getString(R.string.after_each_calculation);
        zoomOptions[1] = resources.getString(R.string.on_calculator_restart);
        zoomOptions[2] = resources.getString(R.string.never);
        // resetZoomType is the index into this array, so 0 means after each calculation, 1 means
        // on restart and 2 means never.
        mainActivity.settings.getSettingsElement(R.id.resetZoom).setTextValueStringArray(zoomOptions, mainActivity.resetZoomType);

        // setSchemeTexts is called before schemeTexts is read on the next line, so the list shown
        // is whatever that call leaves in it.
        CalculatorColors.getInstance().setSchemeTexts();

        mainActivity.settings.getSettingsElement(R.id.colorScheme).setTextValueStringArray(CalculatorColors.getInstance().schemeTexts,
                mainActivity.colorScheme);
        // Six entries: index 0 is the default colors, and indices 1 to 5 are custom sets labelled
        // with their number. For example, a customNumber of 3 shows the translated custom colors
        // text followed by " 3".
        String[] colorOptions = new String[6];
        colorOptions[0] = resources.getString(R.string.default_colors);
        colorOptions[1] = resources.getString(R.string.custom_colors) + " 1";
        colorOptions[2] = resources.getString(R.string.custom_colors) + " 2";
        colorOptions[3] = resources.getString(R.string.custom_colors) + " 3";
        colorOptions[4] = resources.getString(R.string.custom_colors) + " 4";
        colorOptions[5] = resources.getString(R.string.custom_colors) + " 5";
        mainActivity.settings.getSettingsElement(R.id.customNumber).setTextValueStringArray(colorOptions,
                mainActivity.calculatorColors.customNumber);
    }

    /**
     * A function to set texts on the rate app view.
     * @param rateAppView The view that is requesting the change.
     */
    public void setRateAppTexts(View rateAppView) {
        ((TextView) rateAppView.findViewById(R.id.titleBar)).setText(resources.getString(R.string.app_name));
        ((TextView) rateAppView.findViewById(R.id.rateText)).setText(resources.getString(R.string.rate_app));
        ((TextView) rateAppView.findViewById(R.id.dontShowRate)).setText(resources.getString(R.string.dont_show_again));
        ((TextView) rateAppView.findViewById(R.id.rateButton)).setText(resources.getString(R.string.rate_now));
        ((TextView) rateAppView.findViewById(R.id.closeRate)).setText(resources.getString(R.string.close));
    }

    /**
     * A function to set texts on yes/no dialogue views.
     * @param yesNoView The view on which the change is requested.
     * @param resourceID The ID of the resource to use.
     */
    public void setYesNoTexts(View yesNoView, int resourceID) {
        ((TextView) yesNoView.findViewById(R.id.titleBar)).setText(resources.getString(R.string.app_name));
        ((TextView) yesNoView.findViewById(R.id.yesNoText)).setText(resources.getString(resourceID));
        ((TextView) yesNoView.findViewById(R.id.yes)).setText(resources.getString(R.string.yes));
        ((TextView) yesNoView.findViewById(R.id.no)).setText(resources.getString(R.string.no));
    }

    /**
     * A function to set texts on help views.
     * @param helpView Should be the view on which the text needs to be set.
     * @param resourceID Should be the ID of the string resource to set.
     */
    public void setHelpTexts(View helpView, int resourceID) {
        ((TextView) helpView.findViewById(R.id.titleBar)).setText(resources.getString(R.string.app_name));
        ((TextView) helpView.findViewById(R.id.helpText)).setText(resources.getString(resourceID));
        ((TextView) helpView.findViewById(R.id.dontShowHelp)).setText(resources.getString(R.string.dont_show_again));
        ((TextView) helpView.findViewById(R.id.closeHelp)).setText(resources.getString(R.string.close));
    }

    /**
     * A function to set texts on message views.
     * @param interMessageView Should be the view on which the text should be set.
     * @param resourceID Should be the ID of the string resource to set.
     */
    public void setInterMessageTexts(View interMessageView, int resourceID) {
        ((TextView) interMessageView.findViewById(R.id.titleBar)).setText(resources.getString(R.string.app_name));
        ((TextView) interMessageView.findViewById(R.id.helpText)).setText(resources.getString(resourceID));
        ((TextView) interMessageView.findViewById(R.id.closeHelp)).setText(resources.getString(R.string.close));
    }

    /**
     * A function to set texts on save equation views.
     * @param saveEquationView Should be the view on which the text should be changed.
     */
    public void setSaveEquationTexts(View saveEquationView) {
        ((TextView) saveEquationView.findViewById(R.id.titleBar)).setText(resources.getString(R.string.save_calculation));
        ((TextView) saveEquationView.findViewById(R.id.dialogsave1)).setText(resources.getString(R.string.slot_1));
        ((TextView) saveEquationView.findViewById(R.id.dialogsave2)).setText(resources.getString(R.string.slot_2));
        ((TextView) saveEquationView.findViewById(R.id.dialogsave3)).setText(resources.getString(R.string.slot_3));
        ((TextView) saveEquationView.findViewById(R.id.dialogsave4)).setText(resources.getString(R.string.slot_4));
        ((TextView) saveEquationView.findViewById(R.id.dialogsave5)).setText(resources.getString(R.string.slot_5));
        ((TextView) saveEquationView.findViewById(R.id.deleteCalc)).setText(resources.getString(R.string.delete));
    }
}
