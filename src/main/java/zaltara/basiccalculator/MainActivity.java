/*
 * Runs the calculator's only screen. Keypad, hardware-key and drawer callbacks edit the
 * calculation text, held in a StringBuilder with a cursor index. After each edit, setScreen
 * regroups and shows that text, while calculate evaluates a copy and displayResult turns the
 * result into the answer string. Settings callbacks change formatting fields and re-run both
 * steps, and all settings go through one preferences file in loadSettings and saveSettings. Ad
 * loading waits until a consent request has succeeded; retries are posted on handlers, and a
 * TimeAnimator polls the rewarded-ad state to refresh its button label. While changeButtonColors
 * is set, key presses pick a button to recolour instead of editing the calculation.
 */
package zaltara.basiccalculator;

import SettingsPackage.CopyPasteButtonColors;
import SettingsPackage.Settings;
import SettingsPackage.SettingsButtonColor;
import SettingsPackage.SettingsDoubleLineButton;
import SettingsPackage.SettingsElement;
import SettingsPackage.SettingsGoogleLink;
import SettingsPackage.SettingsLabel;
import SettingsPackage.TitleView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Serves as the listener for the screen, the answers list, the copy and paste colour boxes, the
 * yes/no and help dialogs, and both settings element types, so each of their callbacks arrives in
 * one of the methods below.
 */
public class MainActivity extends AppCompatActivity implements SettingsElement.SettingsElementListener,
	Screen.ScreenListener, Answers.AnswersListener, CopyPasteButtonColors.CopyPasteButtonColorsListener,
	YesNoDialogFragment.YesNoListener, HelpDialogFragment.HelpListener,
	zaltara.basiccalculator.SettingsElement.SettingsElementListener {
	/**
	 * Values of separatorType: SPACE groups digits with a thin space, and any other value picks
	 * one of two other separator characters according to decimalMarker.
	 */
	public static final int SPACE = 0;
	public static final int COMMA = 1;
	/**
	 * Upper bound for the significant-figures setting, which ranges 1 to 15; setDecimalOutput also
	 * rounds to MAX_PRECISION + 1 = 16 figures before applying the user's precision.
	 */
	public static final int MAX_PRECISION = 15;
	/**
	 * Upper bound for the decimal-places setting, which ranges 0 to 10.
	 */
	public static final int MAX_DPS = 10;
	/**
	 * 24 * 3600 * 1000 = 86,400,000 ms, computed in int and then widened; interstitialLaunchReady
	 * compares it with the time since interTime.
	 */
	public static final long INTER_DELAY = 24 * 3600 * 1000;//delay before another interstitial ad after one has been shown
	/**
	 * 7 * 24 * 3600 * 1000 = 604,800,000 ms, which fits in an int; the timer's BANNER_REMOVED case
	 * counts this down from rewardTime.
	 */
	public static final int BANNER_TIME = 7 * 24 * 3600 * 1000;//time without banner ad after watching rewarded video
	public static final int FRAC_TEXT = 0;
	/**
	 * POINT is the decimalMarker value for a point; COMMA (1) selects a comma.
	 */
	public static final int POINT = 0;
	/**
	 * SFS is the roundingMethod value for significant figures; any other value rounds to a fixed
	 * number of decimal places (dps).
	 */
	public static final int SFS = 0;
	/**
	 * Used for banner and interstitial retries after a no-fill error, and as the rewarded-ad
	 * countdown in the NO_ADD state.
	 */
	public static final long NO_FILL_DELAY = 30000;//milliseconds delay between requesting a new ad after no fill error
	public static final long NETWOEK_ERROR_DELAY = NO_FILL_DELAY;
	//delay between requesting a new ad after a network error
	public static final long ERROR_DELAY = 5000;
	//delay between attempting to request a new ad after an error of unknown cause

	public static final int INITIAL_VIB_LENGTH = 0;
	//this is the initial length of time that the haptic feedback is played.
	public static final int INITIAL_VOLUME = 7;//out of MAX_VOLUME
	/**
	 * loadSettings clamps a saved volume to this value, and launchInterstitial divides volume by
	 * it to get the ad volume.
	 */
	public static final int MAX_VOLUME = 20;
	//whether to automatically add brackets to missing brackets before calculating
	public static boolean autoBracket = false;
	/**
	 * Static, so one value is shared by every instance of the activity; it is set from settings
	 * and saved with them.
	 */
	public static boolean hiddenMultiplier = false;
	static final boolean test = false;
	public static int volume = INITIAL_VOLUME;
	/**
	 * Haptic feedback length, saved and loaded with the settings.
	 */
	public static long vibLength = INITIAL_VIB_LENGTH;
	public static long MAX_VIB_LENGTH = 20;
	static float density;
	static float scaledDensity;
	static int originalTextColor;
	/**
	 * Values of resetZoomType: NEVER keeps the saved zoom in onCreate, and AFTER_CALCULATION
	 * shrinks the zoom back on each equals press.
	 */
	static final int NEVER = 2;
	static final int AFTER_CALCULATION = 0;
	/**
	 * Values of answerOutputState and defaultOutputState; sdChange cycles through them in this
	 * order.
	 */
	static final int DECIMAL = 0;
	static final int FRACTION = 1;
	static final int MIXED_FRACTION = 2;
	/**
	 * Static, so an activity recreated in the same process skips MobileAds.initialize and loads
	 * ads directly once consent is known.
	 */
	public static boolean initialized = false;
	public boolean showButtonDividers;
	/**
	 * States of vidStatus. The timer turns each into the rewarded button's label, and
	 * NETWORK_ERROR, NO_ADD and ERROR count down from resetTime before requesting a new rewarded
	 * ad.
	 */
	public static final int NOTHING = 0;
	public static final int NETWORK_ERROR = 1;
	public static final int NO_ADD = 2;
	public static final int ERROR = 3;
	public static final int PRECISION_HELP = 3;
	public static final int BANNER_REMOVED = 4;
	public static final int VIDEO_LOADING = 5;
	public static final int VIDEO_LOADED = 6;
	public static final int INIT_NETWORK_ERROR = 7;
	public static final int INIT = 8;
	public int separatorType;
	/**
	 * Name of the shared preferences file, read from a string resource in setInitialValues; every
	 * load and save goes through it.
	 */
	String saveDataString;
	/**
	 * Time the last interstitial was shown, or the first-run time from setInitialValues;
	 * interstitials stay blocked until INTER_DELAY has passed since it.
	 */
	public long interTime;
	public int roundingMethod;
	//whether the precision setting is based on a fixed number of decimal places, or a set number of significant figures
	public boolean interBlock;
	//blocks interstitial ads until INTER_DELAY has passed since the last one was shown
	public int decimalMarker;
	//point or comma for decimal point
	public long rewardTime;
	//time at which the user earned the reward for watching a video ad.
	public SettingsDoubleLineButton rewardButton;
	/**
	 * Posted after a failed consent request to try getConsent again.
	 */
	ConsentRunnable consentRunnable;
	public boolean precisionHelp;
	/**
	 * Non-null only from a successful load until the ad is shown or dismissed, so
	 * launchInterstitial can never show the same ad twice.
	 */
	public InterstitialAd mInterstitialAd;
	/**
	 * Whether digits are grouped in threes by setSpacer and setAnswerSpacer.
	 */
	public boolean isSeparator;
	/**
	 * Start of the rewarded-ad retry countdown, set when a rewarded load fails.
	 */
	public long resetTime;
	/**
	 * Set when the rewarded video's reward is earned; while true the banner stays hidden and no
	 * banner or rewarded ad is requested, until BANNER_TIME has passed since rewardTime.
	 */
	public boolean rewarded;
	public int vidStatus;
	/**
	 * Timer total time at the last handled tick, used to skip ticks closer than 10 ms apart.
	 */
	public long lastTime;
	/**
	 * Index of the colour scheme; saveSettings stores calculatorColors.schemeCodes[colorScheme]
	 * rather than the index.
	 */
	int colorScheme;
	/**
	 * Boxed Boolean that is unboxed in many conditions; setInitialValues gives it a value before
	 * any of them runs.
	 */
	public Boolean changeButtonColors;
	int resetZoomType;
	/**
	 * View id of the key whose colours the colour dialog is editing.
	 */
	int currentButton;
	ButtonColors buttonColors;
	public CalculatorColors calculatorColors;
	CopyPasteButtonColors pasteButtons;
	CopyPasteButtonColors copyButtons;
	SettingsButtonColor buttonColorBox;
	SettingsButtonColor buttonTextColorBox;
	/**
	 * Request carrying an extras bundle for the AdMob adapter, used in place of adRequest whenever
	 * personalized is false.
	 */
	AdRequest adRequestUnPersonalized;
	TextView consentChange;
	TextView privacyPolicy;
	public View consentSpace;
	LinearLayout buttonColorDialog;
	/**
	 * Current alpha of the colour dialog and screen block. Each new fade starts from it, so
	 * reversing a fade midway carries on from the visible level.
	 */
	float buttonBoxAlpha;
	View screenBlock;
	SettingsLabel linksLabel;
	SettingsGoogleLink adFreeLink;
	SettingsGoogleLink sciCalcLink;
	CalculatorTexts texts;
	/**
	 * Index of the chosen language; saved as texts.langCodes[language] and mapped back in
	 * loadSettings.
	 */
	int language;
	ValueAnimator animator;
	DrawerLayout drawerLayout;
	ViewGroup settingsDrawer;
	ViewGroup answersDrawer;
	/**
	 * Scroll offsets restored from the saved instance state; null when there was none.
	 */
	float[] savedScrolls;
	/**
	 * Checked by the consent callback before it touches views, since the callback can arrive after
	 * onDestroy.
	 */
	boolean isDestroyed = false;
	/**
	 * Each handler is paired with its runnable below; onPause removes their pending posts so no
	 * retry runs in the background.
	 */
	Handler adHandler;
	AdRunnable adRunnable;
	Handler intAdHandler;
	IntAdRunnable intAdRunnable;
	Handler consentHandler;
	boolean isPaused;
	/**
	 * Set by the first successful consent update or by a consent dialog choice; every ad load
	 * method does nothing until it is true.
	 */
	boolean consentUpdated = false;
	/**
	 * When true, pi and surd results are shown as decimals even in fraction output.
	 */
	boolean forceDecimal = true;
	boolean personalized;
	AdRequest adRequest;
	/**
	 * Marks a failed load whose delayed retry onPause may have removed, so onResume can request
	 * the ad again.
	 */
	boolean adFailed = false;
	boolean intAdFailed = false;
	TimeAnimator timer;
	public boolean fadeCalculation;
	/**
	 * Set when an interstitial is dismissed, so the next onResume shows InterMessage once.
	 */
	boolean interClosed = false;
	/**
	 * Last label sent to the rewarded button; the timer compares against it to avoid setting the
	 * same text again.
	 */
	String rewardButtonText = "";
	/**
	 * Output form currently shown; calculate resets it to defaultOutputState, so sdChange only
	 * lasts until the next edit.
	 */
	int answerOutputState;
	Fraction fractionResult;
	int defaultOutputState;
	/**
	 * Result of the last calculation, or null when it failed.
	 */
	Number currentResult;
	String interId;
	String rewardId;
	AdView mAdView;
	public RewardedAd rewardedAd;
	Decimal decimalResult;
	Answers answers;
	public int dps;
	public boolean bodmasShow;
	public boolean keepScreenOn;
	public boolean FDShow;
	public boolean fracHelpShow;
	/**
	 * Character shown instead of an answer when the calculation fails. calculate sets it to '&'
	 * after a successful evaluation in answer state, and the key handlers test for '&' to decide
	 * whether to start a new calculation.
	 */
	char errorMessage;
	public int precision;
	Screen screen;
	/**
	 * Index into calculation, from 0 to calculation.length().
	 */
	int cursorPosition;
	/**
	 * Drives the press-and-hold repeat of the delete and cursor keys.
	 */
	Handler myHandler;
	boolean deleting;
	boolean lefting;
	boolean clicking;
	/**
	 * The calculation text as edited by the keys; setSpacer rewrites its separators and decimal
	 * markers on each setScreen.
	 */
	StringBuilder calculation;
	String answer;
	RightRunnable rightRunnable;
	DeleteRunnable deleteRunnable;
	LeftRunnable leftRunnable;
	boolean righting;
	/**
	 * True when the current result has no mixed-fraction form, so sdChange skips MIXED_FRACTION.
	 */
	boolean noMixedFraction;
	Settings settings;
	/**
	 * True after equals until the next edit or cursor move. Whichever action ends answer state
	 * first calls launchInterstitial and stops the screen's answer growth.
	 */
	boolean answerState = false;

	/**
	 * Handlers made with the no-argument constructor bind to the looper of the creating thread,
	 * which is the main thread for an activity, so every posted runnable runs on the UI thread.
	 */
	public MainActivity() {
		precision = MAX_PRECISION;
		dps = MAX_DPS;
		calculation = new StringBuilder();
		answer = "";
		cursorPosition = 0;
		deleting = false;
		righting = false;
		lefting = false;
		myHandler = new Handler();
		deleteRunnable = new DeleteRunnable();
		rightRunnable = new RightRunnable();
		leftRunnable = new LeftRunnable();
		animator = new ValueAnimator();
		buttonBoxAlpha = 0;
		savedScrolls = null;
		adHandler = new Handler();
		adRunnable = new AdRunnable();
		intAdHandler = new Handler();
		intAdRunnable = new IntAdRunnable();
		consentHandler = new Handler();
		consentRunnable = new ConsentRunnable();
		isPaused = false;
		vidStatus = NOTHING;
		lastTime = 0;
		timer = new TimeAnimator();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Measures the visible window in pixels and converts it to dp, so the banner size depends
		// on the usable width rather than the screen's full size.
		Rect displayRectangle = new Rect();
		Window window = getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
		float width = DimenConverter.pxToDp(displayRectangle.width());

		String adId;
		adId = getString(R.string.banner_ad_unit_id_main);
		interId = getString(R.string.banner_ad_unit_id_interactivity);
		rewardId = getString(R.string.banner_ad_unit_id_reward);

		mAdView = new AdView(this);
		// Picks the widest standard banner that fits: under 470 dp uses BANNER, 470 to 729 dp uses
		// FULL_BANNER and 730 dp or more uses LEADERBOARD. For example, 600 dp gets FULL_BANNER
		// with a 60 dp minimum height, which reserves space before the ad arrives.
		if (width < 470) {
			mAdView.setAdSize(AdSize.BANNER);
			mAdView.setAdUnitId(adId);
			mAdView.setMinimumHeight((int) DimenConverter.dpToPx(50));
		}
		if (width >= 470 && width < 730) {
			mAdView.setAdSize(AdSize.FULL_BANNER);
			mAdView.setAdUnitId(adId);
			mAdView.setMinimumHeight((int) DimenConverter.dpToPx(60));
		}
		if (width >= 730) {
			mAdView.setAdSize(AdSize.LEADERBOARD);
			mAdView.setAdUnitId(adId);
			mAdView.setMinimumHeight((int) DimenConverter.dpToPx(90));

		}

		FrameLayout fr = findViewById(R.id.adHolder);
		fr.addView(mAdView, new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT
		));
		rewardButton = findViewById(R.id.rewardedAd);

		// Two requests are built once here, and loadAd, loadIntAd and loadRewardedAd pick one
		// according to personalized.
		adRequest = new AdRequest.Builder().build();
		Bundle extras = new Bundle();
		extras.putString("", "1");
		adRequestUnPersonalized = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
		// A failed banner sets adFailed and retries after NO_FILL_DELAY (30 s) for no fill or
		// after 1 s otherwise; if onPause removes that retry, onResume reloads because adFailed is
		// still true.
		mAdView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				adFailed = true;
				if (loadAdError.getCode() == AdRequest.ERROR_CODE_NO_FILL) {
					adHandler.postDelayed(adRunnable, NO_FILL_DELAY);

				} else {
					adHandler.postDelayed(adRunnable, 1000);
				}
			}
		});

		// The consent-change row stays hidden until the consent callback reports a request in the
		// EEA or of unknown location.
		findViewById(R.id.consentChange).setVisibility(View.GONE);
		findViewById(R.id.consentChangeSpace).setVisibility(View.GONE);
		// Routes the hardware volume keys to the music stream while this activity is in front.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		Typeface font = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
		TitleView stTitle = findViewById(R.id.settingsTitle);
		stTitle.setFont(font);
		AnswersTitle asTitle = findViewById(R.id.answersTitle);
		asTitle.setFont(font);

		// In a right-to-left layout the answers button text is cleared.
		if (getResources().getConfiguration().getLayoutDirection() != View.LAYOUT_DIRECTION_LTR) {
			((TextView) findViewById(R.id.answers_button)).setText("");
		}
		// The answers list must be set up before loadSettings, which calls answers.loadAnswers.
		answers = findViewById(R.id.answersTop);
		answers.setUp();
		answers.setAnswersListener(this);
		buttonColors = ButtonColors.getInstance();
		calculatorColors = CalculatorColors.getInstance();

		screen = findViewById(R.id.calculationBox);
		screen.setScreenListener(this);
		screen.setCursorPosition(0);
		texts = CalculatorTexts.getInstance();

		// setInitialValues must run before loadSettings, because each saved value is read with the
		// matching initial value as its default.
		setInitialValues();
		loadSettings();
		if (keepScreenOn) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		screen.setFadeCalculation(fadeCalculation);
		setKeypadDividers();

		// On a fresh start, unless zoom reset is set to NEVER, the zoom loaded from preferences is
		// replaced by 1; a recreated activity keeps it.
		if (resetZoomType != NEVER && savedInstanceState == null) {
			screen.sizeMult = 1;
		}
		// Language resources are set before settings.setup builds the settings drawer.
		texts.setResources(this, language);//this is code for multi-language
		settings = findViewById(R.id.menuTop);
		settings.setup(this);

		linksLabel = (SettingsLabel) (settings.findViewById(R.id.alsoAvailableLabel));

		adFreeLink = findViewById(R.id.adFreeLink);
		sciCalcLink = findViewById(R.id.sciCalcLink);

		consentChange = findViewById(R.id.consentChange);
		privacyPolicy = findViewById(R.id.privacyPolicyShow);
		consentSpace = findViewById(R.id.consentChangeSpace);
		consentChange.setVisibility(View.GONE);
		consentSpace.setVisibility(View.GONE);

		// The colour dialog and the screen block start fully transparent; animateButtonColors
		// fades them in and out.
		buttonColorDialog = findViewById(R.id.dialogButtonColor);
		buttonColorDialog.setAlpha(0);
		buttonColorBox = findViewById(R.id.buttonColorBox);
		buttonTextColorBox = findViewById(R.id.buttonTextColorBox);
		screenBlock = findViewById(R.id.screenBlock);
		screenBlock.setAlpha(0);
		if (!changeButtonColors) {
			buttonColorDialog.setVisibility(View.GONE);
			screenBlock.setVisibility(View.GONE);
		}
		// The colour boxes open showing the colours of currentButton, which is either the saved
		// key or the equals key.
		buttonColorBox.setValueColor(buttonColors.getButtonColor(currentButton));
		buttonTextColorBox.setValueColor(buttonColors.getButtonTextColor(currentButton));
		buttonColorBox.listener = this;
		buttonTextColorBox.listener = this;

		// The copy and paste boxes start with the current button's colours and report picks back
		// through onButtonColorsChange.
		copyButtons = findViewById(R.id.copyButtons);
		pasteButtons = findViewById(R.id.pasteButtons);
		copyButtons.setType(CopyPasteButtonColors.COPY);
		pasteButtons.setType(CopyPasteButtonColors.PASTE);
		copyButtons.setValueColor(buttonColors.getButtonColor(currentButton), buttonColors.getButtonTextColor(currentButton));
		pasteButtons.setValueColor(buttonColors.getButtonColor(currentButton), buttonColors.getButtonTextColor(currentButton));
		copyButtons.addCopyPasteButtonColorsListener(this);
		pasteButtons.addCopyPasteButtonColorsListener(this);

		drawerLayout = findViewById(R.id.drawer_top_level);
		settingsDrawer = findViewById(R.id.settingsDrawer);
		answersDrawer = findViewById(R.id.answersDrawer);
		// Opening one drawer locks the other one closed. Closing either drawer notifies its owner
		// and unlocks both, so only one drawer can be open at a time.
		drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				if (drawerView.getId() == R.id.settingsDrawer) {
					drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, answersDrawer);
				} else {
					drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, settingsDrawer);
				}
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				if (drawerView.getId() == R.id.settingsDrawer) {
					settings.settingsClosed();
				} else {
					answers.answersClosed();
				}
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, answersDrawer);
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, settingsDrawer);

			}
		});
		// Returns the insets unchanged, so the settings drawer skips its default inset handling.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			settingsDrawer.setOnApplyWindowInsetsListener((v, insets) -> insets);
		}
		// Delete and the two cursor keys use touch listeners to support press-and-hold repeat,
		// plus key listeners so that Enter on a focused key triggers them.
		findViewById(R.id.key_delete).setOnTouchListener(new DeleteListener());
		findViewById(R.id.key_delete).setOnKeyListener(new ReturnPressListener());
		findViewById(R.id.key_right).setOnTouchListener(new RightListener());
		findViewById(R.id.key_right).setOnKeyListener(new ReturnPressListener());
		findViewById(R.id.key_left).setOnTouchListener(new LeftListener());
		findViewById(R.id.key_left).setOnKeyListener(new ReturnPressListener());
		// Texts and colours are applied only after the settings have loaded, so the saved language
		// and colours are the ones shown.
		texts.setCalculatorTexts(this);
		texts.setCalculatorOptionsTexts(this);
		calculatorColors.setColors(this);

		buttonColors.setColors(this);
		// The rewarded button stays disabled until loadRewardedAd succeeds.
		rewardButton.setEnabled(false);
		// A reward earned in an earlier session keeps the banner hidden, and the BANNER_REMOVED
		// state makes the timer count down the remaining time.
		if (rewarded) {
			mAdView.setVisibility(View.GONE);
			vidStatus = BANNER_REMOVED;
		}
		RateApp.show(this);
		RewardMessage.show(this);
		// This listener runs on every animation frame; the 10 ms gate limits how often the ad
		// state is polled.
		timer.setTimeListener((timeAnimator, totalTime, deltaTime) -> {
			//The time animator is used to update the ad state and the reward button text at most every 10 ms.
			if (totalTime - lastTime > 10) {
				lastTime = totalTime;
				// Once the 24-hour block has run out and consent is known, clearing interBlock
				// lets loadIntAd pass its check; the block comes back when an ad is shown.
				if (interBlock && interstitialLaunchReady() && consentUpdated) {
					interBlock = false;
					loadIntAd();
				}
				// A local copy of the label; it is compared with the field at the end, so the
				// button is only updated when the text changes.
				String rewardButtonText = this.rewardButtonText;
				long waitTime;
				switch (vidStatus) {
					case NOTHING:
						break;
					case NETWORK_ERROR:
						// Remaining wait = delay minus time since resetTime. With 12,400 ms
						// elapsed, 30,000 − 12,400 = 17,600 and calculateDelay gives 17,600 / 1000
						// + 1 = 18, so the label ends in "18". Once the wait is negative, the
						// state goes back to NOTHING and a new rewarded ad is requested.
						waitTime = NETWOEK_ERROR_DELAY - (System.currentTimeMillis() - resetTime);
						rewardButtonText = calculateDelay(waitTime);
						rewardButtonText = CalculatorTexts.getInstance().getString(R.string.network_error) + " " + rewardButtonText;
						if (waitTime < 0) {
							vidStatus = NOTHING;
							loadRewardedAd();
						}
						break;
					case NO_ADD:
						waitTime = NO_FILL_DELAY - (System.currentTimeMillis() - resetTime);
						rewardButtonText = calculateDelay(waitTime);
						rewardButtonText = CalculatorTexts.getInstance().getString(R.string.no_ad_available) + " " + rewardButtonText;
						if (waitTime < 0) {
							vidStatus = NOTHING;
							loadRewardedAd();
						}
						break;
					case ERROR:
						waitTime = ERROR_DELAY - (System.currentTimeMillis() - resetTime);
						rewardButtonText = calculateDelay(waitTime);
						rewardButtonText = CalculatorTexts.getInstance().getString(R.string.error) + " " + rewardButtonText;
						if (waitTime < 0) {
							vidStatus = NOTHING;
							loadRewardedAd();
						}
						break;
					case BANNER_REMOVED:
						// Counts down the 7-day banner removal from rewardTime. When it expires,
						// the banner is shown again and the layout is recomputed, and ads are
						// requested only if consent is already known.
						waitTime = BANNER_TIME - (System.currentTimeMillis() - rewardTime);
						rewardButtonText = calculateDelay(waitTime);
						rewardButtonText = CalculatorTexts.getInstance().getString(R.string.banner_removed) + " " + rewardButtonText;
						if (waitTime < 0) {
							rewarded = false;
							mAdView.setVisibility(View.VISIBLE);
							changeAddBanner();
							if (consentUpdated) {
								vidStatus = NOTHING;
								loadRewardedAd();
								loadAd();
							}

						}
						break;
					// Loading, loaded and initialisation states show a fixed label with no
					// countdown.
					case VIDEO_LOADING:
						rewardButtonText = CalculatorTexts.getInstance().getString(R.string.loading_video_ad);
						break;
					case VIDEO_LOADED:
						rewardButtonText = CalculatorTexts.getInstance().getString(R.string.ad_loaded);
						break;
					case INIT_NETWORK_ERROR:
						rewardButtonText = CalculatorTexts.getInstance().getString(R.string.initial_network_error);
						break;
					case INIT:
						rewardButtonText = CalculatorTexts.getInstance().getString(R.string.initialising);
						break;
					default:
						break;
				}
				// Only a changed label reaches the button.
				if (!this.rewardButtonText.equals(rewardButtonText)) {
					this.rewardButtonText = rewardButtonText;
					rewardButton.setSmallButtonText(rewardButtonText);
				}
			}
		});
		timer.start();
		// The order-of-operations help appears on every start until the user dismisses it with
		// titleAgain; index 1 is the value onHelpClose checks for.
		if (bodmasShow) {
			HelpDialogFragment helpDialog = new HelpDialogFragment();
			helpDialog.setHelpListener(this);
			Bundle args = new Bundle();
			args.putInt("helpText", R.string.bodmas_message);
			args.putInt("index", 1);
			args.putBoolean("isWide", true);
			helpDialog.setArguments(args);
			helpDialog.show(getSupportFragmentManager(), "tagbodmasmessfrag");
		}
		// The rest of the layout work is handed to MainScreenSetUp, which runs on global layout,
		// when view sizes are known.
		findViewById(R.id.top_level).getViewTreeObserver().addOnGlobalLayoutListener(new MainScreenSetUp(this));
	}

	/**
	 * Stops the polling timer before the views it updates are torn down, and releases the banner.
	 */
	@Override
	protected void onDestroy() {
		isDestroyed = true;
		timer.cancel();
		mAdView.destroy();
		super.onDestroy();
	}

	/**
	 * Requests consent again if it never succeeded, and reloads any ad whose delayed retry onPause
	 * removed. It then matches the banner's visibility to rewarded, calling changeAddBanner after
	 * any change so the dialogs are placed for the new layout.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		isPaused = false;
		if (!consentUpdated) {
			getConsent();
		}
		if (adFailed) {
			loadAd();
		}
		if (intAdFailed) {
			loadIntAd();
		}
		if (rewarded) {
			if (mAdView.getVisibility() == View.VISIBLE) {
				mAdView.setVisibility(View.GONE);
				changeAddBanner();
			}
		} else {
			if (mAdView.getVisibility() == View.GONE) {
				mAdView.setVisibility(View.VISIBLE);
				changeAddBanner();
			}
		}
		// The message after an interstitial is shown only once the activity is back in front, and
		// the flag is cleared so it appears once per dismissal.
		if (interClosed) {
			launchInterMessage();
		}
		interClosed = false;
	}

	/**
	 * Cancels every pending retry and key repeat, then saves the settings, so they are written
	 * each time the activity leaves the foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		isPaused = true;
		consentHandler.removeCallbacks(consentRunnable);
		adHandler.removeCallbacks(adRunnable);
		intAdHandler.removeCallbacks(intAdRunnable);
		//this stops held delete or cursor keys from repeating while the activity is paused.
		myHandler.removeCallbacks(deleteRunnable);
		myHandler.removeCallbacks(rightRunnable);
		myHandler.removeCallbacks(leftRunnable);
		saveSettings();
	}

	/**
	 * Haptic feedback is hidden in settings when ButtonClick reports no vibrator.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		ButtonClick.set(this);
		if (ButtonClick.vibrator == null || !ButtonClick.vibrator.hasVibrator()) {
			SettingsElement element = settings.getSettingsElement(R.id.hapticFeedback);
			element.setVisibility(View.GONE);
		}
	}

	/**
	 * Pairs with ButtonClick.set in onStart.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		ButtonClick.remove();
	}

	/**
	 * Runs after onCreate, so the restored calculation replaces the empty one. The cursor is
	 * clamped in case the saved index lies past the restored text.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		calculation = new StringBuilder(savedInstanceState.getString("calculation", ""));
		answer = savedInstanceState.getString("answer", "");
		cursorPosition = savedInstanceState.getInt("cursorPosition", 0);
		if (cursorPosition > calculation.length()) {
			cursorPosition = calculation.length();
		}
		savedScrolls = savedInstanceState.getFloatArray("scrolls");

	}

	/**
	 * Saves the calculation, answer, cursor and screen scroll offsets so a recreated activity can
	 * restore them in onRestoreInstanceState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle saveInstanceState) {
		saveInstanceState.putString("calculation", calculation.toString());
		saveInstanceState.putString("answer", answer);
		saveInstanceState.putInt("cursorPosition", cursorPosition);
		saveInstanceState.putFloatArray("scrolls", screen.getScrolls());
		super.onSaveInstanceState(saveInstanceState);
	}

	/**
	 * Adds one second to the truncated whole seconds, so the last partial second shows 1 rather
	 * than 0. Examples: 59,000 ms gives 60 and "1:00"; 3,725,000 ms gives 3,726 and "1:02:06";
	 * 90,061,000 ms gives 90,062, which is one day plus 3,662 s, shown as "1", the day string,
	 * then "1:01:02".
	 */
	public String calculateDelay(long waitTime) {
		CalculatorTexts texts = CalculatorTexts.getInstance();
		long time = waitTime / 1000 + 1;
		if (time < 60) {
			return String.valueOf(time);
		}
		if (time < 60 * 60) {
			return String.format(Locale.ENGLISH, "%d:%02d", time / 60, time % 60);
		}
		if (time < 60 * 60 * 24) {
			return String.format(Locale.ENGLISH, "%d:%02d:%02d", time / (60 * 60), time % (60 * 60) / 60, time % 60);
		} else {
			return (time / (60 * 60 * 24)) + texts.getString(R.string.da) + String.format(Locale.ENGLISH, "%d:%02d:%02d", time % (60 * 60 * 24) / (60 * 60), time % (60 * 60) / 60, time % 60);
		}
	}

	/**
	 * Shows nothing unless an interstitial has loaded and the block is off. Volume 7 maps to 7 /
	 * 20 = 0.35, volume 1 maps to 0.05 and is raised to 0.1, and volume 20 maps to 1.
	 */
	public void launchInterstitial() {
		if (mInterstitialAd != null && !interBlock) {
			MobileAds.setAppVolume(Math.min(1, Math.max(0.1f, volume / (float) MAX_VOLUME)));
			//the volume is scaled to between 0 and 1, with a minimum of 0.1.
			mInterstitialAd.show(this);
		}
	}

	public void launchInterMessage() {
		InterMessage.show(this);
	}

	/**
	 * True once more than 86,400,000 ms have passed since interTime.
	 */
	public boolean interstitialLaunchReady() {
		return System.currentTimeMillis() - interTime > INTER_DELAY;
	}

	/**
	 * Banner visibility changes the layout, so the colour dialog and screen block are placed after
	 * the next layout pass; the listener removes itself so each call places them once.
	 */
	public void changeAddBanner() {
		findViewById(R.id.top_level).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldleft, int oldTop, int oldRight, int oldBottom) {
				findViewById(R.id.top_level).removeOnLayoutChangeListener(this);
				int buttonWidth = screen.width;
				double buttonHeight = screen.getHeight() - getResources().getDimensionPixelSize(R.dimen.box_stroke) * 1.9f;
				// The dialog keeps a height-to-width ratio of 0.58125. With a screen 1080 px wide
				// and 600 px high and a 10 px stroke, the height is 600 − 19 = 581, so the width
				// is min(1080, 999) = 999 and x is (int)(81 × 0.5) = 40.
				buttonWidth = Math.min(buttonWidth, (int) (buttonHeight / 0.58125));
				buttonColorDialog.setX((int) ((screen.width - buttonWidth) * 0.5));
				buttonColorDialog.setY(screen.getY());

				buttonColorDialog.getLayoutParams().width = buttonWidth;
				buttonColorDialog.requestLayout();
				screenBlock.setY(screen.getY());
				screenBlock.setX(screen.getX());
				screenBlock.getLayoutParams().width = screen.getWidth();
				screenBlock.getLayoutParams().height = screen.getHeight();
				screenBlock.requestLayout();
				screen.requestLayout();

			}
		});
	}

	/**
	 * Called when the screen reports a cursor move; this also ends answer state.
	 */
	@Override
	public void onCursorChanged(int start, int end) {
		if (answerState) {
			launchInterstitial();
			answerState = false;
			screen.setAnswerGrow(false);
		}
		cursorPosition = start;
	}

	/**
	 * Turning the mode on makes both views visible before they fade in; turning it off hides them
	 * only at the end of the fade. Cancelling a running fade fires its end callback, which checks
	 * the current flag and so leaves in place the views a new fade-in needs.
	 */
	public void animateButtonColors() {
		animator.cancel();//stops the previous animation if it is still going.
		float alpha = 0;
		if (changeButtonColors) {
			alpha = 1;
			buttonColorDialog.setVisibility(View.VISIBLE);
			screenBlock.setVisibility(View.VISIBLE);
		}
		animator = ValueAnimator.ofFloat(buttonBoxAlpha, alpha);
		animator.setDuration(200);
		animator.addUpdateListener(animation -> {
			buttonBoxAlpha = (float) animation.getAnimatedValue();
			buttonColorDialog.setAlpha(buttonBoxAlpha);
			screenBlock.setAlpha(buttonBoxAlpha);
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animator) {
				if (!changeButtonColors) {
					buttonColorDialog.setVisibility(View.GONE);
					screenBlock.setVisibility(View.GONE);
				}
			}
		});
		animator.start();
	}

	/**
	 * DecodeKeypress maps the event to a key character, and 'x' means no mapping. Keys are not
	 * handled while recolouring, so the event is passed on. Named keys go to their press handlers,
	 * and any other character is inserted as typed.
	 */
	@Override
	public boolean keyDown(android.view.KeyEvent event) {
		char k = DecodeKeypress.getkeyId(event);
		if (k != 'x' && !changeButtonColors) {
			switch (k) {
				case '=':
					equalsPress(findViewById(R.id.key_equals));
					break;
				case '.':
					dpPress(findViewById(R.id.key_dp));
					break;
				case '^':
					powerPress(findViewById(R.id.key_power));
					break;
				case 'a':
					acPress(findViewById(R.id.key_AC));
					break;
				case 'd':
					delPress();
					break;
				case 'r':
					rightPress();
					break;
				case 'l':
					leftPress();
					break;
				case 'f':
					fractionPress(findViewById(R.id.key_fraction));
					break;
				case 's':
					x2Press(findViewById(R.id.key_x2));
					break;
				case '\u221a':
					rootPress(findViewById(R.id.key_root));
					break;
				case 'c':
					sdChange(findViewById(R.id.key_sd));
					break;
				case 'e':
					Epress(findViewById(R.id.key_E));
					break;
				default:
					insert(k);
					ButtonClick.playSound();
					break;
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Consumes the release of every key whose press keyDown would handle, leaving only unmapped
	 * keys to the system.
	 */
	@Override
	public boolean keyUp(android.view.KeyEvent event) {
		char k = DecodeKeypress.getkeyId(event);
		if (k == 'x') {
			return false;
		}
		return true;
	}

	/**
	 * Like the other press handlers: in colour mode the key becomes currentButton and its colours
	 * fill the colour and copy boxes; otherwise the key character is inserted.
	 */
	public void Epress(View view) {
		ButtonClick.playSound();
		if (changeButtonColors) {
			currentButton = view.getId();
			buttonColorBox.setValueColor(buttonColors.getButtonColor(currentButton));
			buttonTextColorBox.setValueColor(buttonColors.getButtonTextColor(currentButton));
			copyButtons.setValueColor(buttonColors.getButtonColor(currentButton), buttonColors.getButtonTextColor(currentButton));
		} else {
			insert('\ue86d');
		}
	}

	/**
	 * Inserts the first character of the key's label, so the digit keys share this one handler.
	 */
	public void numberPress(View view) {
		ButtonClick.playSound();
		if (changeButtonColors) {
			currentButton = view.getId();
			buttonColorBox.setValueColor(buttonColors.getButtonColor(currentButton));
			buttonTextColorBox.setValueColor(buttonColors.getButtonTextColor(currentButton));
			copyButtons.setValueColor(buttonColors.getButtonColor(currentButton), buttonColors.getButtonTextColor(currentButton));
		} else {
			insert(((Key) view).getText().charAt(0));
		}
	}

	/**
	 * Inserts a root, whose closing character is '@'. After a successful answer ('&') the
	 * calculation is cleared first, so the root starts a new calculation.
	 */
	public void rootPress(View view) {
		ButtonClick.playSound();
		if (changeButtonColors) {
			currentButton = view.getId();
			buttonColorBox.setValueColor(buttonColors.getButtonColor(currentButton));
			buttonTextColorBox.setValueColor(buttonColors.getButtonTextColor(currentButton));
			copyButtons.setValueColor(buttonColors.getButtonColor(currentButton), buttonColors.getButtonTextColor(currentButton));
		} else {
			if (answerState) {
				launchInterstitial();
				answerState = false;
				screen.setAnswerGrow(false);
				if (errorMessage == '&') {
					calculation.setLength(0);
					cursorPosition = 0;
				}
			}
			// With the cursor on '(', the scan finds the end of that bracket group at bracket
			// depth zero; it stops before a separator or a closer at the outer level if one comes
			// first. For "(2+3)" with the cursor at 0, iFinal is 4, the text becomes "√(2+3)@" and
			// the cursor moves to 7, after '@'.
			if (cursorPosition < calculation.length() && calculation.charAt(cursorPosition) == '(') {
				//the root is placed around the bracket that follows the cursor
				int closeBrackets = 0;
				int iFinal = calculation.length() - 1;
				int powerIndex = 0;
				for (int i = cursorPosition + 1; i < calculation.length(); i++) {
					if ((Validity.isExtraClose(calculation.charAt(i)) || calculation.charAt(i) == '\u231f') && powerIndex == 0) {
						iFinal = i - 1;
						break;
					} else if (calculation.charAt(i) == ')' && closeBrackets == 0 && powerIndex == 0) {
						iFinal = i;
						break;
					}
					if (Validity.isExtraOpen(calculation.charAt(i))) {
						powerIndex++;
					}
					if (Validity.isExtraClose(calculation.charAt(i))) {
						powerIndex--;
					}
					if (calculation.charAt(i) == '(' && powerIndex == 0) {
						closeBrackets = closeBrackets + 1;
					}
					if (calculation.charAt(i) == ')' && powerIndex == 0) {
						closeBrackets = closeBrackets - 1;
					}
				}
				// The '@' position is iFinal + 2 because the '√' inserted before it has shifted
				// the group one place right.
				calculation.insert(cursorPosition, '\u221a');
				calculation.insert(iFinal + 2, '@');
				cursorPosition = iFinal + 3;
			} else {
				// Otherwise an empty root is inserted with the cursor between its two characters,
				// ready for its contents.
				calculation.insert(cursorPosition, '\u221a');
				calculation.insert(cursorPosition + 1, '@');
				++cursorPosition;
			}
			setScreen();
			calculate();
		}
	}

	/**
	 * After a successful answer ('&'), the calculation becomes the same single character that
	 * powerPress and insert use, so the square applies to it.
	 */
	public void x2Press(View view) {
		ButtonClick.playSound();
		if (changeButtonColors) {
			currentButton = view.getId();
			buttonColorBox.setValueColor(buttonColors.getButtonColor(currentButton));
			buttonTextColorBox.setValueColor(buttonColors.getButtonTextColor(currentButton));
			copyButtons.setValueColor(buttonColors.getButtonColor(currentButton), buttonColors.getButtonTextColor(currentButton));
		} else {
			if (answerState) {
				launchInterstitial();
				answerState = false;
				screen.setAnswerGrow(false);
				if (errorMessage == '&') {
					calculation.setLength(0);
					calculation.append('\ue882');
					cursorPosition = 1;
				}
			}
			if (cursorPosition == 0 || calculation.charAt(cursorPosition - 1) != '\u00bf') {
				//inserts a power with the digit 2 as its exponent
				calculation.insert(cursorPosition, '^').insert(cursorPosition + 1, 2);
				calculation.insert(cursorPosition + 2, '\u00bf');
				cursorPosition += 3;
				setScreen();
				calculate();
			}
		}
	}

	public void powerPress(View view) {
		ButtonClick.playSound();
		if (changeButtonColors) {
			currentButton = view.getId();
			buttonColorBox.setValueColor(buttonColors.getButtonColor(currentButton));
			buttonTextColorBox.setValueColor(buttonColors.getButtonTextColor(currentButton));
			copyButtons.setValueColor(buttonColors.getButtonColor(currentButton), buttonColors.getButtonTextColor(currentButton));
		} else {
			if (answerState) {
				launchInterstitial();
				answerState = false;
				screen.setAnswerGrow(false);
				if (errorMessage == '&') {
					calculation.setLength(0);
					calculation.append('\ue882');
					cursorPosition = 1;
				}
			}
			if (cursorPosition <= 0 || calculation.charAt(cursorPosition - 1) != '\u00bf') {
				// A bracket group after the cursor becomes the exponent: "2(3)" with the cursor at
				// 1 becomes "2^(3)" followed by the closer, with the cursor at 6.
				if (cursorPosition < calculation.length() && calculation.charAt(cursorPosition) == '(') {
					//the bracket that follows the cursor becomes the exponent
					int closeBrackets = 0;
					int iFinal = calculation.length() - 1;
					int powerIndex = 0;
					for (int i = cursorPosition + 1; i < calculation.length(); i++) {
						if ((Validity.isExtraClose(calculation.charAt(i)) || calculation.charAt(i) == '\u231f') && powerIndex == 0) {
							iFinal = i - 1;
							break;
						}
						if (calculation.charAt(i) == ')' && closeBrackets == 0 && powerIndex == 0) {
							iFinal = i;
							break;
						}
						if (Validity.isExtraOpen(calculation.charAt(i))) {
							powerIndex++;
						}
						if (Validity.isExtraClose(calculation.charAt(i))) {
							powerIndex--;
						}
						if (calculation.charAt(i) == '(' && powerIndex == 0) {
							closeBrackets = closeBrackets + 1;
						}
						if (calculation.charAt(i) == ')' && powerIndex == 0) {
							closeBrackets = closeBrackets - 1;
						}
					}
					calculation.insert(cursorPosition, '^');
					calculation.insert(iFinal + 2, '\u00bf');
					cursorPosition = iFinal + 3;
				} else {
					// Otherwise an empty power is inserted and the cursor sits inside it.
					calculation.insert(cursorPosition, '^').insert(cursorPosition + 1, '\u00bf');
					++cursorPosition;
				}
			}
		}
		// This is outside the colour-mode check, so it also redraws and recalculates when a key is
		// only being picked.
		setScreen();
		calculate();
	}

	/**
	 * Inserts whichever marker the decimal setting selects; setSpacer also converts every existing
	 * marker to the current one.
	 */
	public void dpPress(View view) {
		ButtonClick.playSound();
		if (changeButtonColors) {
			currentButton = view.getId();
			buttonColorBox.setValueColor(buttonColors.getButtonColor(currentButton));
			buttonTextColorBox.setValueColor(buttonColors.getButtonTextColor(currentButton));
			copyButtons.setValueColor(buttonColors.getButtonColor(currentButton), buttonColors.getButtonTextColor(currentButton));
		} else {
			if (decimalMarker == POINT) {
				insert('.');
			} else {
				insert(',');
			}
		}
	}

	/**
	 * Steps one extra place over a character Validity treats as a spacer, the kind setSpacer
	 * strips and regroups, so the cursor never stops inside a digit group's separator.
	 */
	public void rightPress() {
		ButtonClick.playSound();
		if (answerState) {
			launchInterstitial();
			answerState = false;
			screen.setAnswerGrow(false);
		}
		if (cursorPosition < calculation.length()) {
			if (Validity.isSpacer(calculation.charAt(cursorPosition))) {
				++cursorPosition;
			}
			++cursorPosition;
		}
		setScreen();
	}

	/**
	 * Mirrors rightPress: after moving left it also steps over a spacer just before the new
	 * position.
	 */
	public void leftPress() {
		ButtonClick.playSound();
		if (answerState) {
			launchInterstitial();
			answerState = false;
			screen.setAnswerGrow(false);
		}
		if (cursorPosition > 0) {
			cursorPosition = cursorPosition - 1;
			if (cursorPosition > 0 && Validity.isSpacer(calculation.charAt(cursorPosition - 1))) {
				--cursorPosition;
			}
		}
		setScreen();
	}

	/**
	 * Deletes backwards from the cursor. Closing symbols are stepped over rather than removed.
	 * Deleting an opener also removes its closer, and nothing is deleted when the cursor sits
	 * between two powers. Any other character is simply removed.
	 */
	public void delPress() {
		ButtonClick.playSound();
		if (answerState) {
			answerState = false;
			screen.setAnswerGrow(false);
			launchInterstitial();
		}
		int innerBrackets = 0;
		if (cursorPosition > 0) {
			// Deleting the only character also offers an interstitial, as clearing with AC does.
			if (cursorPosition == 1 && calculation.length() == 1) {
				launchInterstitial();
			}

			char previousChar = calculation.charAt(cursorPosition - 1);
			if (previousChar == '@' || previousChar == '}' || previousChar == '\u00bf' || previousChar == '\u231f') {
				//closing symbols and field separators are stepped over rather than deleted
				cursorPosition -= 1;
			} else if (previousChar == '^' || previousChar == '{' || previousChar == '\u221a') {
				// Finds the first character after the cursor that is neither a
				// numerator–denominator separator nor a closer; 'a' stands in when there is none,
				// and it never equals '^'.
				char nextChar = 'a';
				for (int index = cursorPosition; index < calculation.length(); index++) {
					if (calculation.charAt(index) != '\u231f' && !Validity.isExtraClose(calculation.charAt(index))) {
						nextChar = calculation.charAt(index);
						break;
					}

				}
				// Deletion of the opener is skipped only when the cursor is more than 2, the
				// character two places back closes a power, and the next real character is '^'.
				boolean rootCheck = cursorPosition <= 2 || calculation.charAt(cursorPosition - 2) != '\u00bf' || nextChar != '^';

				if (rootCheck) {
					//deleting an opening symbol also removes its closing symbol and any field separator at the same depth
					calculation.deleteCharAt(cursorPosition - 1);
					cursorPosition = cursorPosition - 1;
					int index = cursorPosition;
					// Walks right from the deleted opener, counting nested openers and closers.
					// Separators at its own depth are removed on the way, and the walk stops at
					// the first closer at depth zero, which is then deleted.
					while (!Validity.isExtraClose(calculation.charAt(index)) || innerBrackets != 0) {
						if (Validity.isExtraOpen(calculation.charAt(index))) {
							innerBrackets++;
						}
						if (Validity.isExtraClose(calculation.charAt(index))) {
							innerBrackets--;
						}
						if (calculation.charAt(index) == '\u231f' && innerBrackets == 0) {
							calculation.deleteCharAt(index);
						} else {
							++index;
						}
					}
					calculation.deleteCharAt(index);
				}
			} else if (cursorPosition > 2 && cursorPosition < calculation.length() && calculation.charAt(cursorPosition - 2) == '\u00bf' && calculation.charAt(cursorPosition) == '^') {
				//nothing is deleted when the cursor sits between two power expressions
			} else {
				// A plain character is removed; if that leaves the cursor just after a spacer, the
				// cursor moves over it too.
				calculation.deleteCharAt(cursorPosition - 1);
				cursorPosition = cursorPosition - 1;
				if (cursorPosition > 0 && Validity.isSpacer(calculation.charAt(cursorPosition - 1))) {
					--cursorPosition;
				}
			}
			// Redraws and recalculates only when something was at the cursor's left; pressing
			// delete at position 0 changes nothing.
			setScreen();
			calculate();
		}
	}

	/**
	 * Offers an interstitial on every clear, whether or not an answer was showing, then empties
	 * the calculation and resets the cursor.
	 */
	public void acPress(View view) {
		ButtonClick.playSound();
		if (changeButtonColors) {
			currentButton = view.getId();
			buttonColorBox.setValueColor(buttonColors.getButtonColor(currentButton));
			buttonTextColorBox.setValueColor(buttonColors.getButtonTextColor(currentButton));
			copyButtons.setValueColor(buttonColors.getButtonColor(currentButton), buttonColors.getButtonTextColor(currentButton));
		} else {
			launchInterstitial();
			if (answerState) {
				answerState = false;
				screen.setAnswerGrow(false);
			}
			calculation.setLength(0);
			cursorPosition = 0;
			setScreen();
			calculate();
		}
	}

	public void fractionPress(View view) {
		ButtonClick.playSound();
		if (changeButtonColors) {
			currentButton = view.getId();
			buttonColorBox.setValueColor(buttonColors.getButtonColor(currentButton));
			buttonTextColorBox.setValueColor(buttonColors.getButtonTextColor(currentButton));
			copyButtons.setValueColor(buttonColors.getButtonColor(currentButton), buttonColors.getButtonTextColor(currentButton));
		} else {
			if (answerState) {
				launchInterstitial();
				answerState = false;
				screen.setAnswerGrow(false);
				if (errorMessage == '&') {
					calculation.setLength(0);
					cursorPosition = 0;
				}
			}
			if (fracHelpShow) {
				HelpDialogFragment helpDialog = new HelpDialogFragment();
				helpDialog.setHelpListener(this);
				Bundle args = new Bundle();
				args.putInt("helpText", R.string.frac_message);
				args.putInt("index", 0);
				args.putBoolean("isWide", true);
				helpDialog.setArguments(args);
				helpDialog.show(getSupportFragmentManager(), "tagfrachelpfrag");
			}
			// Brackets on both sides of the cursor become numerator and denominator. "(1)(2)" with
			// the cursor at 3 becomes "{(1)", separator, "(2)}", and the cursor moves to 9, after
			// '}'.
			if (cursorPosition > 0 && cursorPosition < calculation.length() &&
				calculation.charAt(cursorPosition - 1) == ')'
				&& calculation.charAt(cursorPosition) == '(') {
				//the brackets either side of the cursor become the numerator and the denominator
				int fracDepth = 0;
				int bracketDepth = 0;
				// Scans left for the '(' that matches the ')' before the cursor, counting nested
				// fraction-level openers and closers separately from brackets. If an outer opener
				// or separator comes first, the numerator starts just after it.
				int openBracketPos = cursorPosition - 2;
				while (true) {
					if (openBracketPos < 0) {
						openBracketPos = 0;
						break;
					}
					if ((Validity.isExtraOpen(calculation.charAt(openBracketPos)) || calculation.charAt(openBracketPos) == '\u231f') && fracDepth == 0) {
						openBracketPos++;
						break;
					}
					if (calculation.charAt(openBracketPos) == '(' && bracketDepth == 0 && fracDepth == 0) {
						break;
					}
					if (Validity.isExtraOpen(calculation.charAt(openBracketPos))) {
						++fracDepth;
					}
					if (Validity.isExtraClose(calculation.charAt(openBracketPos))) {
						--fracDepth;
					}
					if (calculation.charAt(openBracketPos) == '(' && fracDepth == 0) {
						++bracketDepth;
					}
					if (calculation.charAt(openBracketPos) == ')' && fracDepth == 0) {
						--bracketDepth;
					}
					openBracketPos--;
				}
				// Scans right for the end of the bracket group after the cursor, using the same
				// rules as rootPress.
				int closeBracketPos = calculation.length() - 1;
				int powerIndex = 0;
				int closeBrackets = 0;
				for (int index = cursorPosition + 1; index < calculation.length(); index++) {
					if ((Validity.isExtraClose(calculation.charAt(index)) || calculation.charAt(index) == '\u231f') && powerIndex == 0) {
						closeBracketPos = index - 1;
						break;
					}
					if (calculation.charAt(index) == ')' && closeBrackets == 0 && powerIndex == 0) {
						closeBracketPos = index;
						break;
					}
					if (Validity.isExtraOpen(calculation.charAt(index))) {
						++powerIndex;
					}
					if (Validity.isExtraClose(calculation.charAt(index))) {
						--powerIndex;
					}
					if (calculation.charAt(index) == '(' && powerIndex == 0) {
						++closeBrackets;
					}
					if (calculation.charAt(index) == ')' && powerIndex == 0) {
						--closeBrackets;
					}
				}
				// Each insert shifts the later positions: the separator goes at cursorPosition +
				// 1, after the '{', and the '}' at closeBracketPos + 3, after both earlier
				// inserts.
				calculation.insert(openBracketPos, '{').insert(cursorPosition + 1, '\u231f').insert(closeBracketPos + 3, '}');
				cursorPosition = closeBracketPos + 4;
			} else if (cursorPosition > 0 && calculation.charAt(cursorPosition - 1) == ')') {
				//the bracket before the cursor becomes the numerator
				int fracDepth = 0;
				int bracketDepth = 0;
				// Only a bracket before the cursor: "(1+2)" with the cursor at 5 becomes "{(1+2)",
				// separator, "}", with the cursor at 7, in the empty denominator.
				int openBracketPos = 0;
				for (int i = cursorPosition - 2; i >= 0; i--) {
					if ((Validity.isExtraOpen(calculation.charAt(i)) || calculation.charAt(i) == '\u231f') && fracDepth == 0) {
						openBracketPos = i + 1;
						break;
					}
					if (calculation.charAt(i) == '(' && bracketDepth == 0 && fracDepth == 0) {
						openBracketPos = i;
						break;
					}
					if (Validity.isExtraOpen(calculation.charAt(i))) {
						++fracDepth;
					}
					if (Validity.isExtraClose(calculation.charAt(i))) {
						--fracDepth;
					}
					if (calculation.charAt(i) == '(' && fracDepth == 0) {
						++bracketDepth;
					}
					if (calculation.charAt(i) == ')' && fracDepth == 0) {
						--bracketDepth;
					}
				}
				// The '{' shifts the ')' to cursorPosition, so the separator goes right after it.
				calculation.insert(openBracketPos, '{').insert(cursorPosition + 1, '\u231f');
				calculation.insert(cursorPosition + 2, '}');
				cursorPosition += 2;
			} else {
				if (cursorPosition < calculation.length() && calculation.charAt(cursorPosition) == '(') {
					//the bracket after the cursor becomes the numerator
					int closeBracketPos = calculation.length() - 1;
					int powerIndex = 0;
					int closeBrackets = 0;
					for (int index = cursorPosition + 1; index < calculation.length(); index++) {
						if ((Validity.isExtraClose(calculation.charAt(index)) || calculation.charAt(index) == '\u231f') && powerIndex == 0) {
							closeBracketPos = index - 1;
							break;
						}
						if (calculation.charAt(index) == ')' && closeBrackets == 0 && powerIndex == 0) {
							closeBracketPos = index;
							break;
						}
						if (Validity.isExtraOpen(calculation.charAt(index))) {
							++powerIndex;
						}
						if (Validity.isExtraClose(calculation.charAt(index))) {
							--powerIndex;
						}
						if (calculation.charAt(index) == '(' && powerIndex == 0) {
							++closeBrackets;
						}
						if (calculation.charAt(index) == ')' && powerIndex == 0) {
							--closeBrackets;
						}
					}
					// Only a bracket after the cursor: the group is wrapped as the numerator and
					// the denominator is left empty after the separator.
					calculation.insert(cursorPosition, '{').insert(cursorPosition + 1, '\u231f').insert(closeBracketPos + 3, '}');
				} else {
					// No brackets: an empty fraction is inserted.
					calculation.insert(cursorPosition, '{').insert(cursorPosition + 1, '\u231f');
					calculation.insert(cursorPosition + 2, '}');
				}
				// In both of these cases the cursor ends just after '{', at the start of the
				// numerator.
				cursorPosition = 1 + cursorPosition;
			}

			setScreen();
			calculate();
		}
	}

	/**
	 * Inserts one character at the cursor and re-evaluates. Any key that ends answer state goes
	 * through here or repeats its steps.
	 */
	public void insert(char c) {
		if (answerState) {
			launchInterstitial();
			answerState = false;
			screen.setAnswerGrow(false);

			// After a successful answer the next calculation starts empty. An operator other than
			// '-', or '%', puts the answer-marking character first; '-' starts a new calculation,
			// so it can begin a negative number.
			if (errorMessage == '&') {
				calculation.setLength(0);
				cursorPosition = 0;
				//an operator typed straight after an answer is applied to that answer.
				if (Validity.isOperator(c) && c != '-' || c == '%') {
					calculation.append('\ue882');
					cursorPosition = 1;
				}
			}
		}
		// This key character is stored as a plain '-' in the calculation.
		if (c == '\ue9cc') {
			c = '-';
		}
		calculation.insert(cursorPosition, c);

		cursorPosition += 1;
		setScreen();
		calculate();
	}

	/**
	 * Replaces the calculation with the chosen stored one and puts the cursor at its end; unlike
	 * the keys, this does not offer an interstitial.
	 */
	@Override
	public void onAnswerSelected(String answerString) {

		if (answerState) {
			answerState = false;
			screen.setAnswerGrow(false);
		}
		drawerLayout.closeDrawer(answersDrawer);
		calculation.setLength(0);
		calculation.append(answerString);
		cursorPosition = answerString.length();
		setScreen();
		calculate();

	}

	/**
	 * Enters answer state before calculate runs, so calculate records the result as the last
	 * answer and adds it to the answers list. The FD help dialog appears first until dismissed
	 * with titleAgain.
	 */
	public void equalsPress(View view) {
		ButtonClick.playSound();
		if (changeButtonColors) {
			currentButton = view.getId();
			buttonColorBox.setValueColor(buttonColors.getButtonColor(currentButton));
			buttonTextColorBox.setValueColor(buttonColors.getButtonTextColor(currentButton));
			copyButtons.setValueColor(buttonColors.getButtonColor(currentButton), buttonColors.getButtonTextColor(currentButton));
		} else {
			if (FDShow) {
				HelpDialogFragment helpDialog = new HelpDialogFragment();
				helpDialog.setHelpListener(this);
				Bundle args = new Bundle();
				args.putInt("helpText", R.string.FD_message);
				args.putInt("index", 2);
				helpDialog.setArguments(args);
				helpDialog.show(getSupportFragmentManager(), "tagfdmessfrag");
			}
			if (resetZoomType == AFTER_CALCULATION) {
				screen.animateSizeMult();
			}
			screen.setAnswerGrow(true);
			answerState = true;
			// Auto-bracketing is attempted, and if it throws, the calculation is evaluated as it
			// stands.
			if (autoBracket) {
				try {
					CalculationAlgorithm.setBrackets(calculation);
				} catch (Exception ignored) {
				}
			}
			// The cursor goes to the end before calculate, which moves it to the error position
			// when evaluation fails with an index.
			cursorPosition = calculation.length();

			// calculate runs before setScreen so the screen shows the cursor where calculate put
			// it.
			calculate();
			setScreen();
		}
	}

	/**
	 * Moves on from the current state: DECIMAL, FRACTION, MIXED_FRACTION, then back to DECIMAL.
	 * When noMixedFraction is set it wraps from FRACTION, and only the answer string is rebuilt,
	 * with no re-evaluation.
	 */
	public void sdChange(View view) {
		//cycles the displayed answer between decimal, fraction and mixed fraction output
		ButtonClick.playSound();
		if (changeButtonColors) {
			currentButton = view.getId();
			buttonColorBox.setValueColor(buttonColors.getButtonColor(currentButton));
			buttonTextColorBox.setValueColor(buttonColors.getButtonTextColor(currentButton));
			copyButtons.setValueColor(buttonColors.getButtonColor(currentButton), buttonColors.getButtonTextColor(currentButton));
		} else {
			++answerOutputState;
			if (answerOutputState > MIXED_FRACTION || (answerOutputState > FRACTION && noMixedFraction)) {
				answerOutputState = DECIMAL;
			}
			displayResult();
			answer = setAnswerSpacer(answer);
			screen.setAnswerText(answer);
		}
	}

	/**
	 * Turns currentResult into the answer text according to answerOutputState; fractions and roots
	 * are written in the same markup the calculation uses.
	 */
	public void displayResult() {
		String s = "";
		// A generic failure shows nothing while typing and its character only after equals; the
		// other failures (empty, infinity, undefined) show their character at once.
		if (currentResult == null) {
			if (errorMessage == '\ue9ea' && !answerState) {
				answer = "";
			} else {
				answer = String.valueOf(errorMessage);
			}

		} else {
			switch (currentResult.type) {
				case Number.FRACTION:
					fractionResult = (Fraction) currentResult;
					fractionResult.resolve();
					// A zero numerator prints "0" whatever the output form.
					if (fractionResult.getNumerator().compareTo(BigInteger.ZERO) != 0) {
						switch (answerOutputState) {
							case FRACTION: {
								if (fractionResult.getDenominator().compareTo(BigInteger.ONE) == 0) {
									answer = fractionResult.getNumerator().toString();
								} else {
									BigInteger[] fraction = fractionResult.fractionOut();
									// The sign comes from numerator and denominator together: [-3,
									// 4] and [3, -4] both give "-{3", separator, "4}", while [-3,
									// -4] is positive.
									boolean negative = (fraction[0].compareTo(BigInteger.ZERO) < 0) ^ (fraction[1].compareTo(BigInteger.ZERO) < 0);
									if (negative) {
										s = "-";
									}
									s = s + "{" + fraction[0].abs().toString() + "\u231f" + fraction[1].abs().toString() + "}";
									answer = s;
								}
							}
							break;
							case MIXED_FRACTION:
								if (fractionResult.getDenominator().compareTo(BigInteger.ONE) == 0) {
									answer = fractionResult.getNumerator().toString();
								} else {
									// The whole part keeps its own sign and the fraction parts are
									// printed as magnitudes.
									BigInteger[] mixedFraction = fractionResult.mixedFractionOut();
									answer = mixedFraction[0].toString() + "{" + mixedFraction[1].abs().toString() + "\u231f" + mixedFraction[2].abs().toString() + "}";
								}
								break;
							case DECIMAL:
								answer = setDecimalOutput(fractionResult.decimalOut());
								break;
						}
					} else {
						answer = "0";
					}
					break;
				// A decimal result goes through BigDecimal.valueOf, so the same rounding and
				// formatting apply as for fractions.
				case Number.DECIMAL:
					decimalResult = (Decimal) currentResult;
					if (decimalResult.decimal == 0) {
						answer = "0";
					} else {
						s = setDecimalOutput(BigDecimal.valueOf(decimalResult.decimal));
						answer = s;
					}
					break;
				// calculate marks pi results as having no mixed form and maps MIXED_FRACTION to
				// FRACTION, so only the decimal and fraction branches are needed here.
				case Number.PIFRACTION: {
					PIFraction piResult = (PIFraction) currentResult;
					piResult.resolve();
					if (piResult.piMultiplier.getNumerator().compareTo(BigInteger.ZERO) == 0) {
						answer = "0";
					} else if (answerOutputState == DECIMAL) {
						answer = setDecimalOutput(piResult.decimalOut());
					} else if (answerOutputState == FRACTION) {
						// With forceDecimal set, fraction output still shows a decimal. Otherwise
						// a whole multiple prints as "π", "-π" or, say, "3π", and 3π/4 prints as
						// "{3π", separator, "4}".
						if (forceDecimal) {
							answer = setDecimalOutput(piResult.decimalOut());
						} else if (piResult.getDenominator().compareTo(BigInteger.ONE) == 0) {
							if (piResult.getNumerator().compareTo(BigInteger.ONE) == 0) {
								answer = String.valueOf('\u03c0');
							} else if (piResult.getNumerator().compareTo(new BigInteger("-1")) == 0) {
								answer = "-\u03c0";
							} else {
								answer = piResult.getNumerator().toString() + "\u03c0";
							}
						} else {
							BigInteger[] fraction = piResult.fractionOut();
							if ((fraction[0].compareTo(BigInteger.ZERO) < 0) ^ (fraction[1].compareTo(BigInteger.ZERO) < 0)) {
								s = "-";
							}
							// A numerator of ±1 leaves the number off, so π/2 is written with just
							// π over 2.
							if (piResult.getNumerator().abs().compareTo(BigInteger.ONE) == 0) {
								answer = s + "{\u03c0\u231f" + fraction[1].abs().toString() + "}";
							} else {
								answer = s + "{" + fraction[0].abs().toString() + "\u03c0\u231f" + fraction[1].abs().toString() + "}";
							}
						}
					}
					break;
				}
				// A surd is printed as the root sign, the integer under it and the closing '@';
				// numerator 2 and denominator 1 under root 3 give "2√3@".
				case Number.SURD: {
					Surd surdResult = (Surd) currentResult;
					surdResult.resolve();
					if (surdResult.surdMultiplier.getNumerator().compareTo(BigInteger.ZERO) == 0) {
						answer = "0";
					} else if (answerOutputState == DECIMAL) {
						answer = setDecimalOutput(surdResult.decimalOut());
					} else if (answerOutputState == FRACTION) {
						if (forceDecimal) {
							answer = setDecimalOutput(surdResult.decimalOut());
						} else {
							// The root is built once and then placed after the numerator or inside
							// the fraction.
							String root = "\u221a" + Integer.toString(surdResult.surd) + "@";
							if (surdResult.getDenominator().compareTo(BigInteger.ONE) == 0) {
								if (surdResult.getNumerator().compareTo(BigInteger.ONE) == 0) {
									answer = root;
								} else if (surdResult.getNumerator().compareTo(new BigInteger("-1")) == 0) {
									answer = "-" + root;
								} else {
									answer = surdResult.getNumerator().toString() + root;
								}
							} else {
								BigInteger[] fraction = surdResult.fractionOut();
								if ((fraction[0].compareTo(BigInteger.ZERO) < 0) ^ (fraction[1].compareTo(BigInteger.ZERO) < 0)) {
									s = "-";
								}
								if (surdResult.getNumerator().abs().compareTo(BigInteger.ONE) == 0) {
									answer = s + "{" + root + "\u231f" + fraction[1].abs().toString() + "}";
								} else {
									answer = s + "{" + fraction[0].abs().toString() + root + "\u231f" + fraction[1].abs().toString() + "}";
								}
							}
						}
					}
					break;
				}
			}
		}
	}

	/**
	 * Formats a decimal using the user's rounding. Plain notation is used when it fits within 16
	 * figures; otherwise the number is printed as a mantissa times a power of ten, written with
	 * the calculation's power markup.
	 */
	public String setDecimalOutput(BigDecimal decimalOut) {
		String s = "";
		String s2;

		// The sign is kept separately and the magnitude is rounded, so the minus sign never
		// affects the digit count.
		if (decimalOut.compareTo(BigDecimal.ZERO) < 0) {
			s = "-";
		}

		decimalOut = decimalOut.abs();
		// Rounding to 16 figures first removes floating noise before the user's precision is
		// applied.
		decimalOut = decimalOut.round(new MathContext(MAX_PRECISION + 1));

		//whether the number is shown in plain form rather than scientific notation
		boolean plainOutput;
		// With significant figures, 123456.789 at precision 4 becomes 1235 × 10^2 (scale −2), so
		// place = −2 − 4 = −6 and it prints plainly as "123500".
		if (roundingMethod == SFS) {
			decimalOut = decimalOut.round(new MathContext(precision));
			decimalOut = decimalOut.stripTrailingZeros();
			// place is the scale minus the number of digits, so it goes negative as the number
			// gets larger; plain output needs place above −16 and scale below 16.
			int place = decimalOut.scale() - decimalOut.unscaledValue().toString().length();
			plainOutput = place > -(MAX_PRECISION + 1) && decimalOut.scale() < MAX_PRECISION + 1;
		} else {
			// In decimal-places mode only numbers with a non-negative scale are rounded: 3.14159
			// with dps 2 becomes 3.14, and trailing zeros are stripped.
			if (decimalOut.scale() >= 0) {
				decimalOut = decimalOut.round(new MathContext(15));
				decimalOut = decimalOut.setScale(dps, RoundingMode.HALF_UP);
				decimalOut = decimalOut.stripTrailingZeros();
			}
			// Plain output is used when the number has a fractional scale, or when its integer
			// digit count, precision minus any negative scale, is below 16.
			plainOutput = decimalOut.scale() >= 0 || decimalOut.precision() - Math.min(0, decimalOut.scale()) < MAX_PRECISION + 1;
		}
		if (plainOutput) {
			s2 = decimalOut.toPlainString();
			if (roundingMethod != SFS) {
				// The string is rebuilt at 15 significant figures and then padded with zeros.
				s2 = decimalOut.round(new MathContext(15)).stripTrailingZeros().toPlainString();

				//pads the answer with zeros up to the chosen number of decimal places
				int decimalPlaces = Math.min(Math.max(0, dps - Math.max(0, decimalOut.scale())), 15 - (decimalOut.precision() - Math.min(0, decimalOut.scale())));
				// Padding = min(dps − fraction digits, 15 − integer digits). With dps 3, 2.5 gets
				// "00" to make "2.500"; 7 gets "." and "000" to make "7.000"; 1200 (scale −2) gets
				// ".000".
				if (decimalPlaces > 0) {
					StringBuilder zeros = new StringBuilder();
					if (decimalOut.scale() <= 0) {
						zeros.append(".");
					}
					for (int i = 0; i < decimalPlaces; i++) {
						zeros.append(0);
					}
					s2 = s2 + zeros.toString();
				}
			}
		} else {
			DecimalFormat df;
			DecimalFormatSymbols decimalSyms = new DecimalFormatSymbols(Locale.ENGLISH);
			// Up to 14 digits after the point in the mantissa, always in English symbols, because
			// the decimal marker is swapped later in setAnswerSpacer.
			df = new DecimalFormat("0.##############E0", decimalSyms);
			df.setRoundingMode(RoundingMode.HALF_UP);
			s2 = df.format(decimalOut.round(new MathContext(precision)));
			int index = -1;
			for (int i = 0; i < s2.length(); i++) {
				if (s2.charAt(i) == 'E') {
					index = i;
					break;
				}
			}
			// 1.5E20 becomes "1.5×10^20" followed by the power closer, so the screen draws the
			// exponent as a power.
			if (index != -1) {
				s2 = s2.substring(0, index) + "\u00d710^" + s2.substring(index + 1) + "\u00bf";
			}
		}
		return s + s2;
	}

	/**
	 * Evaluates a copy of the calculation, so the evaluator cannot change the edited text.
	 * Undefined and infinite results are thrown as exceptions, so a single catch maps every
	 * failure to an error character.
	 */
	public void calculate() {
		boolean addToAnswers = false;
		answerOutputState = defaultOutputState;
		try {
			currentResult = CalculationAlgorithm.calculate(new StringBuilder(calculation));
			if (currentResult.isUndefined()) {
				throw new Exception("undefined");
			}
			if (currentResult.isPlusInfinity()) {
				throw new Exception("infinity");
			}
			if (currentResult.isMinusInfinity()) {
				throw new Exception("-infinity");
			}
			// Only a successful evaluation after equals is stored as the last answer and added to
			// the answers list.
			if (answerState) {
				errorMessage = '&';
				Constants.answer = currentResult;
				Constants.answerType = currentResult.type;
				addToAnswers = true;
			}
		} catch (Exception error) {
			addToAnswers = false;
			currentResult = null;

			if (error.getMessage() != null) {
				// The exception message selects the error character. An unknown message may be the
				// index of the error, which becomes the cursor after equals, so a message "4" puts
				// the cursor at 4; the index is then clamped to the text.
				switch (error.getMessage()) {
					case "undefined":
						errorMessage = '\ue9e0';
						break;
					case "empty":
						errorMessage = ' ';
						break;
					case "infinity":
						errorMessage = '\u221e';
						break;
					case "-infinity":
						errorMessage = '\ue91c';
						break;
					default:
						errorMessage = '\ue9ea';
						if (answerState) {
							//the error message may hold the position of the error in the calculation
							try {
								cursorPosition = Integer.parseInt(error.getMessage());
							} catch (Exception e) {
								cursorPosition = calculation.length();
							}
						}
						if (cursorPosition > calculation.length()) {
							cursorPosition = calculation.length();
						}
						if (cursorPosition < 0) {
							cursorPosition = 0;
						}
						break;
				}
			} else {
				errorMessage = '\ue9ea';
			}
		}
		// Decides noMixedFraction only for non-decimal results; a decimal result leaves the
		// previous value.
		if (currentResult != null && currentResult.type != Number.DECIMAL) {
			//a mixed fraction is only offered for fractions with both a whole part and a fractional part
			if (currentResult.type != Number.PIFRACTION && currentResult.type != Number.SURD && (currentResult.type != Number.FRACTION
				|| ((Fraction) currentResult).mixedFractionOut()[0].compareTo(BigInteger.ZERO) != 0
				&& ((Fraction) currentResult).mixedFractionOut()[1].compareTo(BigInteger.ZERO) != 0)) {
				// A fraction has a mixed form only with both a non-zero whole part and a non-zero
				// remainder: 7/2 allows it, but 1/2 (whole part 0) and 4/1 (remainder 0) do not,
				// and then MIXED_FRACTION falls back to FRACTION.
				noMixedFraction = false;
			} else {
				noMixedFraction = true;
				if (answerOutputState == MIXED_FRACTION) {
					answerOutputState = FRACTION;
				}
			}
		}
		// The answer is formatted and spaced before it is stored, so the answers list receives the
		// displayed text.
		displayResult();
		answer = setAnswerSpacer(answer);
		if (addToAnswers) {
			answers.update(calculation.toString(), answer);
		}
		screen.setAnswerText(answer);
	}

	/**
	 * setSpacer must run first because it moves the cursor as separators are removed and added.
	 */
	public void setScreen() {
		setSpacer();
		screen.setText(calculation.toString());
		screen.setCursorPosition(cursorPosition);
	}

	/**
	 * Rewrites the calculation for display. Every decimal marker becomes the current one and every
	 * spacer is removed, with the cursor shifted left for each one before it; then digits are
	 * regrouped in threes if grouping is on.
	 */
	public void setSpacer() {
		for (int i = 0; i < calculation.length(); i++) {
			if (Validity.isDecimalMarker(calculation.charAt(i))) {
				if (decimalMarker == POINT) {
					calculation.setCharAt(i, '.');
				} else {
					calculation.setCharAt(i, ',');
				}
			}
			if (Validity.isSpacer(calculation.charAt(i))) {//checks whether the cursor should be changed
				if (cursorPosition > i) {
					--cursorPosition;
				}
				// i is decremented after the delete, so the character that moves into the gap is
				// checked too.
				calculation.deleteCharAt(i--);
			}
		}
		if (isSeparator) {
			int separator;

			if (separatorType == SPACE) {
				separator = '\u2009';
			} else {
				if (decimalMarker == POINT) {
					separator = '\ue921';
				} else {
					separator = '\ue922';
				}
			}
			// Scans from the right, counting a run of digits; each third digit gets a separator
			// before it, provided another digit precedes it and the run is not after a decimal
			// marker or the character the E key inserts.
			int numDigits = 0;

			int i = calculation.length() - 1;
			// The loop stops at 1, so no separator goes before the first character. For
			// "1234567.891", the digits after '.' are skipped and the text becomes "1", separator,
			// "234", separator, "567.891".
			for (; i > 0; i--) {
				if (Validity.isNumberDigit(calculation.charAt(i))) {
					numDigits++;
				} else {
					numDigits = 0;
				}
				if (numDigits == 3) {//this is to be equalled to 3 digits to insert a space.
					int j = i - 1;

					boolean notValue = true;
					// Walks left through the number to see whether these digits follow a decimal
					// marker or the E key's character, in which case they are not grouped.
					while (j >= 0 && !Validity.isNotValueDigit(calculation.charAt(j))) {
						if (calculation.charAt(j) == '.' || calculation.charAt(j) == ',' || calculation.charAt(j) == '\ue86d') {
							notValue = false;
							break;
						}
						j--;
					}
					if (Validity.isNumberDigit(calculation.charAt(i - 1)) && notValue) {//checks if it isn't a decimal place or onwards.
						calculation.insert(i, (char) separator);
						// A separator inserted before the cursor moves it one place right, so it
						// stays on the same character.
						if (cursorPosition > i) {
							++cursorPosition;
						}
						numDigits = 0;
					}

				}
			}
		}
	}


	/**
	 * Applies the same marker conversion and digit grouping as setSpacer to the answer string;
	 * there is no cursor to track.
	 */
	public String setAnswerSpacer(String s) {

		for (int i = 0; i < s.length(); i++) {
			if (Validity.isDecimalMarker(s.charAt(i))) {
				if (decimalMarker == POINT) {
					s = s.substring(0, i) + "." + s.substring(i + 1);
				} else {
					s = s.substring(0, i) + "," + s.substring(i + 1);
				}
			}
			if (Validity.isSpacer(s.charAt(i))) {

				s = s.substring(0, i) + s.substring(i + 1);
			}
		}
		if (isSeparator) {
			int separator;
			if (separatorType == SPACE) {
				separator = '\u2009';
			} else {
				if (decimalMarker == POINT) {
					separator = '\ue921';
				} else {
					separator = '\ue922';
				}
			}
			int numDigits = 0;

			int i = s.length() - 1;
			for (; i > 0; i--) {
				if (Validity.isNumberDigit(s.charAt(i))) {
					numDigits++;
				} else {
					numDigits = 0;
				}
				if (numDigits == 3) {//this is to be equalled to 3 digits to insert a space.
					int j = i - 1;

					boolean notValue = true;
					while (j >= 0 && !Validity.isNotValueDigit(s.charAt(j))) {
						if (s.charAt(j) == '.' || s.charAt(j) == ',' || s.charAt(j) == '\ue86d') {
							notValue = false;
							break;
						}
						j--;
					}
					if (Validity.isNumberDigit(s.charAt(i - 1)) && notValue) {//checks if it isn't a decimal place or onwards.
						s = s.substring(0, i) + (char) separator + s.substring(i);

						numDigits = 0;
					}

				}
			}
		}
		return s;
	}

	/**
	 * A settings control reports a scroll lock; the drawer is locked open so it cannot be dragged
	 * closed until the lock is released.
	 */
	@Override
	public void onScrollLockChange(boolean locked) {
		if (locked) {
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN, settingsDrawer);
		} else {
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, settingsDrawer);
		}
	}

	@Override
	public void onAnswerScrollLockChange(boolean locked) {
		if (locked) {
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN, answersDrawer);
		} else {
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, answersDrawer);
		}
	}

	/**
	 * Handles every multi-choice setting, selected by viewId. Most settings change a formatting
	 * field and then redraw and re-evaluate so the shown answer uses it.
	 */
	@Override
	public void onSwitcherChange(int id, int viewId, int position, String status) {
		// A new language reloads the string resources and both sets of texts before redrawing.
		if (viewId == R.id.language) {
			language = position;
			texts.setResources(this, position);
			texts.setCalculatorTexts(this);
			texts.setCalculatorOptionsTexts(this);
			setScreen();
			calculate();
		}
		if (viewId == R.id.precision) {
			if (precisionHelp) {
				HelpDialogFragment helpDialog = new HelpDialogFragment();
				helpDialog.setHelpListener(this);
				Bundle args = new Bundle();
				args.putInt("helpText", R.string.precision_message);
				args.putInt("index", 3);
				helpDialog.setArguments(args);
				helpDialog.show(getSupportFragmentManager(), "tagpresfrag");
			}
			// Switching rounding method also relabels the number setting and changes its range: 1
			// to 15 for significant figures, 0 to 10 for decimal places.
			roundingMethod = position;
			if (roundingMethod == SFS) {
				SettingsElement element = settings.getSettingsElement(R.id.dps);
				element.setTitleText(texts.getString(R.string.sigfigs));
				element.setValueNumber(precision, 1, MAX_PRECISION);
			} else {
				SettingsElement element = settings.getSettingsElement(R.id.dps);
				element.setTitleText(texts.getString(R.string.dps));
				element.setValueNumber(dps, 0, MAX_DPS);
			}
			if (noMixedFraction && answerOutputState == MIXED_FRACTION) {
				answerOutputState = FRACTION;
			}
			setScreen();
			calculate();
		}

		// Changing the default output also changes what is shown now; calculate then resets to
		// this default after each edit.
		if (viewId == R.id.defaultOutput) {
			answerOutputState = position;
			defaultOutputState = position;
			setScreen();
			calculate();
		}
		if (viewId == R.id.hiddenMultiplySelect) {
			hiddenMultiplier = position == 0;
			setScreen();
			calculate();
		}
		if (viewId == R.id.rootPiOutput) {
			forceDecimal = position == 0;
			setScreen();
			calculate();
		}

		// Updates the decimal key's label and the two separator previews, so the separator preview
		// matches the marker.
		if (viewId == R.id.decimalMarker) {
			decimalMarker = position;
			if (position == POINT) {
				((Key) findViewById(R.id.key_dp)).setText(String.valueOf('\u00b7'));
				SettingsElement element = settings.getSettingsElement(R.id.thouSepType);
				String[] initials = new String[]{"2\u2009500\u2009000", "2\ue921500\ue921000"};
				element.setTextValueStringArray(initials, separatorType);
			} else {
				((Key) findViewById(R.id.key_dp)).setText(String.valueOf('\u1808'));
				SettingsElement element = settings.getSettingsElement(R.id.thouSepType);
				String[] initials = new String[]{"2\u2009500\u2009000", "2\ue922500\ue922000"};
				element.setTextValueStringArray(initials, separatorType);
			}
			setScreen();
			calculate();
		}
		if (viewId == R.id.powerShrink) {
			ScreenDrawable.shrinkType = position;
			setScreen();
			calculate();
		}
		// Only stored; it takes effect on the next equals press or start.
		if (viewId == R.id.resetZoom) {
			resetZoomType = position;
		}
		if (viewId == R.id.thouSepType) {
			separatorType = position;
			setScreen();
			calculate();
		}

		// The current colours are saved before the new scheme's colours are loaded, so custom
		// edits are kept.
		if (viewId == R.id.colorScheme) {
			colorScheme = position;
			SharedPreferences.Editor editor = getSettingsEditor();
			buttonColors.saveColors(editor);
			calculatorColors.saveColors(editor);
			editor.commit();
			SharedPreferences prefs = getSettingsFile();
			calculatorColors.loadColors(prefs, this);
			buttonColors.loadColors(prefs, this);
			calculatorColors.setColors(this);
			buttonColors.setColors(this);
		}
		// Position 0 turns off the recolouring mode and disables the colour settings. The colours
		// are saved while customNumber still holds its old value, and then the new value is set
		// and its colours are loaded and applied.
		if (viewId == R.id.customNumber) {
			if (position == 0) {
				changeButtonColors = false;
				animateButtonColors();
				SettingsElement buttonText = settings.getSettingsElement(R.id.button_colors_on);
				buttonText.setIsOn(false);
				settings.colorsDisabled();
			}
			if (position == 1) {

				settings.colorsEnabled();
			}
			SharedPreferences.Editor editor = getSettingsEditor();
			buttonColors.saveColors(editor);
			calculatorColors.saveColors(editor);
			editor.commit();
			buttonColors.customNumber = position;
			calculatorColors.customNumber = buttonColors.customNumber;
			SharedPreferences prefs = getSettingsFile();
			buttonColors.loadColors(prefs, this);
			calculatorColors.loadColors(prefs, this);
			buttonColors.setColors(this);
			calculatorColors.setColors(this);
			// The opacity slider is moved to match the loaded alpha, from 0 to 255, as a fraction.
			SettingsElement opacity = settings.getSettingsElement(R.id.opacity);
			opacity.setPosition(calculatorColors.answOpacity / 255f);
		}
	}

	/**
	 * The number setting holds significant figures or decimal places, depending on roundingMethod;
	 * the help dialog shows on each change until dismissed with titleAgain.
	 */
	@Override
	public void onNumberChange(int id, int viewId, int value) {
		if (viewId == R.id.dps) {
			if (precisionHelp) {
				HelpDialogFragment helpDialog = new HelpDialogFragment();
				helpDialog.setHelpListener(this);
				Bundle args = new Bundle();
				args.putInt("helpText", R.string.precision_message);
				args.putInt("index", 3);
				helpDialog.setArguments(args);
				helpDialog.show(getSupportFragmentManager(), "tagpresfrag");
			}
			if (roundingMethod == SFS) {
				precision = value;
			} else {
				dps = value;
			}
			setScreen();
			if (noMixedFraction && answerOutputState == MIXED_FRACTION) {
				answerOutputState = FRACTION;
			}
			setScreen();
			calculate();
		}
	}

	/**
	 * Each switch setting updates its field and applies it at once; grouping also shows or hides
	 * the separator-type choice.
	 */
	@Override
	public void onOnOffChange(int id, int viewId, boolean on) {
		if (viewId == R.id.thouSep) {
			isSeparator = on;
			if (on) {
				settings.getSettingsElement(R.id.thouSepType).setVisibility(View.VISIBLE);
			} else {
				settings.getSettingsElement(R.id.thouSepType).setVisibility(View.GONE);
			}
			setScreen();
			calculate();
		}
		if (viewId == R.id.autoBrack) {
			autoBracket = on;
		}
		if (viewId == R.id.button_colors_on) {
			changeButtonColors = on;
			animateButtonColors();
		}
		if (viewId == R.id.fadeCalculation) {
			fadeCalculation = on;
			screen.setFadeCalculation(on);
		}
		if (viewId == R.id.keepPhoneOn) {
			keepScreenOn = on;
			if (on) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			} else {
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		}
		if (viewId == R.id.showButtonDividers) {
			showButtonDividers = on;
			setKeypadDividers();
		}
	}

	/**
	 * Slider positions from 0 to 1 map to alpha from 0 to 255: 0.5 gives (int)127.5 = 127.
	 */
	@Override
	public void onSliderChange(int id, int viewId, float value) {
		if (viewId == R.id.opacity) {
			calculatorColors.answOpacity = (int) (value * 255f);
			calculatorColors.setColors(this);
		}
	}

	/**
	 * Colour edits apply only while customNumber is non-zero. The two button boxes change the key
	 * chosen in recolouring mode, and the copy box is updated to match.
	 */
	@Override
	public void onColorChange(int id, int viewId, int chosenColor) {
		if (calculatorColors.customNumber != 0) {


			if (viewId == R.id.themeColor) {
				calculatorColors.themeColor = chosenColor;
				calculatorColors.setColors(this);
			} else if (viewId == R.id.themeTextColor) {
				calculatorColors.themeTextColor = chosenColor;
				calculatorColors.setColors(this);
			} else if (viewId == R.id.screenColor) {
				calculatorColors.screenColor = chosenColor;
				calculatorColors.setColors(this);
			} else if (viewId == R.id.screenTextColor) {
				calculatorColors.screenTextColor = chosenColor;
				calculatorColors.setColors(this);
			} else if (viewId == R.id.cursorColor) {
				calculatorColors.cursorColor = chosenColor;
				calculatorColors.setColors(this);
			} else if (viewId == R.id.keyPadDividerColor) {
				calculatorColors.fieldOutlinesColor = chosenColor;
				calculatorColors.setColors(this);
			} else if (viewId == R.id.buttonColorBox) {
				buttonColors.setButtonColor(currentButton, chosenColor, this);
				copyButtons.setValueColor(chosenColor, buttonColors.getButtonTextColor(currentButton));
				calculatorColors.setColors(this);
			} else if (viewId == R.id.buttonTextColorBox) {
				buttonColors.setButtonTextColor(currentButton, chosenColor, this);
				copyButtons.setValueColor(buttonColors.getButtonColor(currentButton), chosenColor);
				calculatorColors.setColors(this);
			}
		}
	}

	/**
	 * A pick in the copy box is passed on to the paste box; a pick in the paste box is applied to
	 * the current key and to all three boxes.
	 */
	@Override
	public void onButtonColorsChange(int type, int chosenBackgroundColor, int chosenTextColor) {
		if (type == CopyPasteButtonColors.COPY) {
			pasteButtons.setValueColor(chosenBackgroundColor, chosenTextColor);
		} else {
			buttonColors.setButtonColor(currentButton, chosenBackgroundColor, this);
			buttonColors.setButtonTextColor(currentButton, chosenTextColor, this);
			buttonColorBox.setValueColor(chosenBackgroundColor);
			buttonTextColorBox.setValueColor(chosenTextColor);
			copyButtons.setValueColor(chosenBackgroundColor, chosenTextColor);
		}
	}

	/**
	 * Reset and the rewarded video each ask through a yes/no dialog, with yesNoCode 0 for reset
	 * and 1 for the video, matched in onYesNoSelect. The two link buttons open a store listing,
	 * first through one store app package and then through any app that can view the link.
	 */
	@Override
	public void onButtonPress(int id, int viewId) {
		if (viewId == R.id.resetColors) {
			YesNoDialogFragment yesNoDialogFragment = new YesNoDialogFragment();
			Bundle bundle = new Bundle();
			int textInt = R.string.reset_yes_no;
			bundle.putInt("textInt", textInt);
			bundle.putInt("yesNoCode", 0);
			yesNoDialogFragment.setArguments(bundle);
			yesNoDialogFragment.setYesNoListener(this);
			yesNoDialogFragment.show(getSupportFragmentManager(), "tagynfrag");
		}
		if (viewId == R.id.adFreeLink) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.calculatoradfree"));
				intent.setPackage("com.android.vending");
				startActivity(intent);
			} catch (Exception e) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.calculatoradfree"));
				startActivity(intent);
			}
		}
		if (viewId == R.id.sciCalcLink) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.scientificcalculator"));
				intent.setPackage("com.android.vending");
				startActivity(intent);
			} catch (Exception e) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.scientificcalculator"));
				startActivity(intent);
			}
		}
		// The rewarded prompt appears only when a rewarded ad has loaded.
		if (viewId == R.id.rewardedAd) {
			if (rewardedAd != null) {
				YesNoDialogFragment yesNoDialogFragment = new YesNoDialogFragment();
				Bundle bundle = new Bundle();
				int textInt = R.string.rewarded_text;
				bundle.putInt("textInt", textInt);
				bundle.putInt("yesNoCode", 1);
				yesNoDialogFragment.setArguments(bundle);
				yesNoDialogFragment.setYesNoListener(this);
				yesNoDialogFragment.show(getSupportFragmentManager(), "rewvidfrag");
			}
		}
	}

	/**
	 * Reset restores both colour sets to their defaults, applies them and commits them at once. A
	 * yes for the rewarded video shows it.
	 */
	@Override
	public void onYesNoSelect(boolean yes, int id) {
		if (id == 0 && yes) {
			calculatorColors.setUpColors(this);
			calculatorColors.setColors(this);
			buttonColors.setUpColors(this);
			buttonColors.setColors(this);
			SettingsElement opacity = settings.getSettingsElement(R.id.opacity);
			opacity.setPosition(calculatorColors.answOpacity / 255f);
			SharedPreferences.Editor editor = getSettingsEditor();
			buttonColors.saveColors(editor);
			calculatorColors.saveColors(editor);
			editor.commit();
		}
		if (id == 1) {
			if (yes) {
				launchRewardVideo();
			}
		}
	}

	/**
	 * The reward callback only records that a reward was earned and when; the banner is hidden
	 * once the ad is dismissed, in setRewardedHandler.
	 */
	public void launchRewardVideo() {
		if (rewardedAd != null) {
			rewardedAd.show(this, rewardItem -> {
				rewarded = true;
				rewardTime = System.currentTimeMillis();
			});
		}
	}

	public void rewardEarned() {
		mAdView.setVisibility(View.GONE);
		changeAddBanner();
	}

	public void settingsPress(View view) {
		ButtonClick.playSound();
		drawerLayout.openDrawer(settingsDrawer);
	}

	public void answersPress(View view) {
		ButtonClick.playSound();
		drawerLayout.openDrawer(answersDrawer);
	}

	/**
	 * Back closes the settings drawer, then the answers drawer, then recolouring mode, and only
	 * after those leaves the activity.
	 */
	@Override
	public void onBackPressed() {
		if (drawerLayout.isDrawerOpen(settingsDrawer)) {
			drawerLayout.closeDrawer(settingsDrawer);
		} else {
			if (drawerLayout.isDrawerOpen(answersDrawer)) {
				drawerLayout.closeDrawer(answersDrawer);
			} else {
				if (changeButtonColors) {
					SettingsElement buttonText = settings.getSettingsElement(R.id.button_colors_on);
					buttonText.setIsOn(false);
					changeButtonColors = false;
					animateButtonColors();
				} else {
					super.onBackPressed();
				}
			}
		}
	}


	/**
	 * Sets every default before loadSettings runs. The decimal marker follows the locale's
	 * decimal_point string, and interTime set to now with interBlock on means a fresh install
	 * shows no interstitial for its first 24 hours.
	 */
	public void setInitialValues() {

		saveDataString = getString(R.string.save_data_string);
		colorScheme = 0;
		if (getString(R.string.decimal_point).equals(".")) {
			decimalMarker = POINT;
		} else {
			decimalMarker = COMMA;
		}
		isSeparator = false;
		volume = INITIAL_VOLUME;
		vibLength = INITIAL_VIB_LENGTH;
		separatorType = SPACE;
		precision = MAX_PRECISION;
		dps = MAX_DPS;
		roundingMethod = SFS;
		precisionHelp = true;
		calculatorColors.setUpColors(this);

		defaultOutputState = MIXED_FRACTION;
		autoBracket = true;
		buttonColors.setUpColors(this);

		changeButtonColors = false;
		currentButton = R.id.key_equals;
		ScreenDrawable.shrinkType = ScreenDrawable.SHRINK;
		resetZoomType = AFTER_CALCULATION;
		hiddenMultiplier = true;
		forceDecimal = true;
		fadeCalculation = true;
		language = 0;
		keepScreenOn = false;
		showButtonDividers = true;
		rewarded = false;
		rewardTime = 0;
		bodmasShow = true;
		FDShow = true;
		fracHelpShow = true;
		interTime = System.currentTimeMillis();
		interBlock = true;
	}

	/**
	 * Reads each setting, using the current value as the default, so anything missing from the
	 * file keeps its value from setInitialValues.
	 */
	public void loadSettings() {
		// Restore preferences
		SharedPreferences settings = getSettingsFile();

		// Colour scheme and language are stored as codes and mapped back to indices here.
		colorScheme = calculatorColors.getInitialScheme(settings.getInt("colorScheme", colorScheme));

		// A saved key id that ButtonColors rejects falls back to the equals key.
		currentButton = settings.getInt("currentButton", currentButton);
		if (ButtonColors.isntID(currentButton)) {
			currentButton = R.id.key_equals;
		}
		calculatorColors.customNumber = settings.getInt("customNumber", calculatorColors.customNumber);

		volume = settings.getInt("volume", volume);
		if (volume > MAX_VOLUME) {
			volume = MAX_VOLUME;
		}

		vibLength = settings.getLong("vibLength", vibLength);
		// Button colours use the same custom slot as calculator colours.
		buttonColors.customNumber = calculatorColors.customNumber;
		precision = settings.getInt("precision", precision);
		dps = settings.getInt("dpsprecision", dps);
		roundingMethod = settings.getInt("roundingMethod", roundingMethod);
		precisionHelp = settings.getBoolean("precisionHelp", precisionHelp);

		defaultOutputState = settings.getInt("defaultOutputState", defaultOutputState);
		decimalMarker = settings.getInt("decimalMarker", decimalMarker);
		isSeparator = settings.getBoolean("isSeparator", isSeparator);
		separatorType = settings.getInt("separatorType", separatorType);
		calculatorColors.loadColors(settings, this);
		autoBracket = settings.getBoolean("autoBracket", autoBracket);
		answers.loadAnswers(settings);
		// The last answer is rebuilt from its saved string according to its saved type; the type
		// defaults to DECIMAL, and a missing string gives "0" for a decimal and "" for the other
		// types.
		Constants.answerType = settings.getInt("answerType", Number.DECIMAL);

		ScreenDrawable.shrinkType = settings.getInt("shrinkType", ScreenDrawable.shrinkType);
		resetZoomType = settings.getInt("resetZoomType", resetZoomType);
		screen.sizeMult = settings.getFloat("sizeMult", screen.sizeMult);
		hiddenMultiplier = settings.getBoolean("hiddenMultiplier", hiddenMultiplier);
		forceDecimal = settings.getBoolean("forceDecimal", forceDecimal);
		fadeCalculation = settings.getBoolean("fadeCalculation", fadeCalculation);
		language = texts.getInitialLanguage(settings.getInt("languageCode", 0));
		keepScreenOn = settings.getBoolean("keepScreenOn", keepScreenOn);
		showButtonDividers = settings.getBoolean("showButtonDividers", showButtonDividers);
		rewarded = settings.getBoolean("rewarded", rewarded);
		rewardTime = settings.getLong("rewardTime", rewardTime);
		bodmasShow = settings.getBoolean("bodmasShow", bodmasShow);
		FDShow = settings.getBoolean("FDShow", FDShow);
		fracHelpShow = settings.getBoolean("fracHelpShow", fracHelpShow);
		interTime = settings.getLong("interTime", interTime);
		interBlock = settings.getBoolean("interBlock", interBlock);
		String savedAnswer = settings.getString("", null);
		switch (Constants.answerType) {
			case Number.FRACTION:
				String fractionString = "";
				if (savedAnswer != null) {
					fractionString = savedAnswer;
				}
				Constants.answer = new Fraction(fractionString);
				break;
			case Number.DECIMAL:
				String decimalString = "0";
				if (savedAnswer != null) {
					decimalString = savedAnswer;
				}
				Constants.answer = new Decimal(decimalString);
				break;
			case Number.PIFRACTION:
				String piFractionString = "";
				if (savedAnswer != null) {
					piFractionString = savedAnswer;
				}
				Constants.answer = new PIFraction(piFractionString);
				break;
			case Number.SURD:
				String surdString = "";
				if (savedAnswer != null) {
					surdString = savedAnswer;
				}
				Constants.answer = new Surd(surdString);
				break;
		}
		// Button colours are loaded last, after customNumber has been set above.
		buttonColors.loadColors(settings, this);
	}

	/**
	 * Writes every setting with commit, which writes to disk before returning.
	 */
	public void saveSettings() {
		SharedPreferences.Editor editor = getSettingsEditor();
		editor.putInt("currentButton", currentButton);
		editor.putInt("customNumber", calculatorColors.customNumber);
		editor.putInt("volume", volume);
		editor.putLong("vibLength", vibLength);
		editor.putInt("precision", precision);
		editor.putInt("dpsprecision", dps);
		editor.putInt("roundingMethod", roundingMethod);
		editor.putBoolean("precisionHelp", precisionHelp);
		editor.putInt("defaultOutputState", defaultOutputState);
		editor.putInt("decimalMarker", decimalMarker);
		editor.putBoolean("isSeparator", isSeparator);
		editor.putInt("separatorType", separatorType);
		calculatorColors.saveColors(editor);
		editor.putBoolean("autoBracket", autoBracket);
		answers.saveAnswers(editor);
		editor.putInt("answerType", Constants.answerType);
		editor.putString("", Constants.answer.toString());
		editor.putInt("shrinkType", ScreenDrawable.shrinkType);
		editor.putInt("resetZoomType", resetZoomType);
		editor.putFloat("sizeMult", screen.sizeMult);
		editor.putBoolean("hiddenMultiplier", hiddenMultiplier);
		editor.putBoolean("forceDecimal", forceDecimal);
		editor.putBoolean("fadeCalculation", fadeCalculation);
		// Language and scheme are saved as codes, not indices, matching the lookups in
		// loadSettings.
		editor.putInt("languageCode", texts.langCodes[language]);
		editor.putBoolean("keepScreenOn", keepScreenOn);
		editor.putInt("colorScheme", calculatorColors.schemeCodes[colorScheme]);
		editor.putBoolean("showButtonDividers", showButtonDividers);
		editor.putBoolean("rewarded", rewarded);
		editor.putLong("rewardTime", rewardTime);
		editor.putBoolean("bodmasShow", bodmasShow);
		editor.putBoolean("FDShow", FDShow);
		editor.putBoolean("fracHelpShow", fracHelpShow);
		editor.putLong("interTime", interTime);
		editor.putBoolean("interBlock", interBlock);
		buttonColors.saveColors(editor);
		editor.commit();
	}

	/**
	 * Both helpers open the same private preferences file named by saveDataString.
	 */
	public SharedPreferences getSettingsFile() {
		return getSharedPreferences(saveDataString, Context.MODE_PRIVATE);
	}

	public SharedPreferences.Editor getSettingsEditor() {
		return getSharedPreferences(saveDataString, Context.MODE_PRIVATE).edit();
	}


	/**
	 * Shows or hides all 32 keypad divider bars together.
	 */
	public void setKeypadDividers() {
		int visible = View.GONE;
		if (showButtonDividers) {
			visible = View.VISIBLE;
		}
		findViewById(R.id.outline_bar_1).setVisibility(visible);
		findViewById(R.id.outline_bar_2).setVisibility(visible);
		findViewById(R.id.outline_bar_3).setVisibility(visible);
		findViewById(R.id.outline_bar_4).setVisibility(visible);
		findViewById(R.id.outline_bar_5).setVisibility(visible);
		findViewById(R.id.outline_bar_6).setVisibility(visible);
		findViewById(R.id.outline_bar_7).setVisibility(visible);
		findViewById(R.id.outline_bar_8).setVisibility(visible);
		findViewById(R.id.outline_bar_9).setVisibility(visible);
		findViewById(R.id.outline_bar_10).setVisibility(visible);
		findViewById(R.id.outline_bar_11).setVisibility(visible);
		findViewById(R.id.outline_bar_12).setVisibility(visible);
		findViewById(R.id.outline_bar_13).setVisibility(visible);
		findViewById(R.id.outline_bar_14).setVisibility(visible);
		findViewById(R.id.outline_bar_15).setVisibility(visible);
		findViewById(R.id.outline_bar_16).setVisibility(visible);
		findViewById(R.id.outline_bar_17).setVisibility(visible);
		findViewById(R.id.outline_bar_18).setVisibility(visible);
		findViewById(R.id.outline_bar_19).setVisibility(visible);
		findViewById(R.id.outline_bar_20).setVisibility(visible);
		findViewById(R.id.outline_bar_21).setVisibility(visible);
		findViewById(R.id.outline_bar_22).setVisibility(visible);
		findViewById(R.id.outline_bar_23).setVisibility(visible);
		findViewById(R.id.outline_bar_24).setVisibility(visible);
		findViewById(R.id.outline_bar_25).setVisibility(visible);
		findViewById(R.id.outline_bar_26).setVisibility(visible);
		findViewById(R.id.outline_bar_27).setVisibility(visible);
		findViewById(R.id.outline_bar_28).setVisibility(visible);
		findViewById(R.id.outline_bar_29).setVisibility(visible);
		findViewById(R.id.outline_bar_30).setVisibility(visible);
		findViewById(R.id.outline_bar_31).setVisibility(visible);
		findViewById(R.id.outline_bar_32).setVisibility(visible);
	}

	/**
	 * Asks for the consent status and sets up ads from it. Only the first success counts, because
	 * consentUpdated guards the callback. Each branch initializes the Mobile Ads SDK once, if the
	 * static flag says it has not been, and otherwise requests all three ads directly.
	 */
	public void getConsent() {
		// While no reward is active, the rewarded button shows its initialising label until
		// consent is known.
		if (!rewarded) {
			rewardButtonText = CalculatorTexts.getInstance().getString(R.string.initialising);
			rewardButton.setSmallButtonText(rewardButtonText);
			vidStatus = INIT;
		}
		ConsentInformation consentInformation = ConsentInformation.getInstance(this);
		MainActivity context = this;
		String[] publisherIds = {""};
		consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
			@Override
			public void onConsentInfoUpdated(ConsentStatus consentStatus) {
				if (!consentUpdated) {
					consentUpdated = true;
					// For the EEA or an unknown location, the consent-change row appears and the
					// stored status is used; an unknown status asks the user through the consent
					// dialog. Elsewhere ads are personalized.
					if (ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown()) {
						if (!isDestroyed) {
							consentChange.setVisibility(View.VISIBLE);
							consentSpace.setVisibility(View.VISIBLE);
						}
						switch (consentStatus) {
							case PERSONALIZED:
								personalized = true;
								if (!initialized) {
									initializeAds();
								} else {
									loadAd();
									loadIntAd();
									loadRewardedAd();
								}
								break;
							case NON_PERSONALIZED:
								personalized = false;
								if (!initialized) {
									initializeAds();
								} else {
									loadAd();
									loadIntAd();
									loadRewardedAd();
								}
								break;
							case UNKNOWN:
								showConsent();
								break;
							default:
								break;
						}
					} else {
						personalized = true;
						if (!initialized) {
							initializeAds();
						} else {
							loadAd();
							loadIntAd();
							loadRewardedAd();
						}
					}
				}
			}

			@Override
			public void onFailedToUpdateConsentInfo(String error) {
				// A failed request is retried after ERROR_DELAY only while the activity is in
				// front; if paused, onResume calls getConsent again.
				if (!isPaused) {
					consentHandler.postDelayed(consentRunnable, ERROR_DELAY);

					if (!rewarded) {
						vidStatus = INIT_NETWORK_ERROR;
						rewardButtonText = CalculatorTexts.getInstance().getString(R.string.initial_network_error);
						rewardButton.setSmallButtonText(rewardButtonText);
					}
				}
			}
		});
	}

	/**
	 * Reopens the consent dialog so the user can change their choice.
	 */
	public void adConsentChange(View view) {
		ButtonClick.playSound();
		showConsent();
	}

	public void privacyPolicyShow(View view) {
		ButtonClick.playSound();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_statement)));
		startActivity(intent);
	}

	/**
	 * Shown only while not paused. Either consent choice sets consentUpdated, records the status,
	 * disables the rewarded button until a new ad loads, and starts or reloads the ads.
	 */
	public void showConsent() {
		if (!isPaused) {
			ConsentDialogFragment consentDialog = new ConsentDialogFragment();
			consentDialog.setConsentListener(new ConsentDialogFragment.ConsentListener() {
				@Override
				public void setPersonalised() {
					consentUpdated = true;
					ConsentInformation.getInstance(getApplicationContext()).setConsentStatus(ConsentStatus.PERSONALIZED);
					personalized = true;
					rewardButton.setEnabled(false);
					if (!initialized) {
						initializeAds();
					} else {
						loadAd();
						loadIntAd();
						loadRewardedAd();
					}
				}

				@Override
				public void setUnpersonalised() {
					consentUpdated = true;
					ConsentInformation.getInstance(getApplicationContext()).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
					personalized = false;
					rewardButton.setEnabled(false);
					if (!initialized) {
						initializeAds();
					} else {
						loadAd();
						loadIntAd();
						loadRewardedAd();
					}
				}

				@Override
				public void setAdFree() {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.calculatoradfree"));
						intent.setPackage("com.android.vending");
						startActivity(intent);
					} catch (Exception e) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.calculatoradfree"));
						startActivity(intent);
					}
					// Choosing the ad-free option opens its store listing and closes this
					// activity.
					finish();
				}
			});
			consentDialog.show(getSupportFragmentManager(), "tagconsentfrag");
		}
	}

	/**
	 * Retries consent only if it has not succeeded in the meantime.
	 */
	public class ConsentRunnable implements Runnable {

		@Override
		public void run() {
			if (!consentUpdated) {
				getConsent();
			}
		}
	}

	/**
	 * Clears the failure flag before reloading, so onResume does not request the banner again.
	 */
	public class AdRunnable implements Runnable {
		@Override
		public void run() {
			adFailed = false;
			loadAd();
		}
	}

	public class IntAdRunnable implements Runnable {
		@Override
		public void run() {
			intAdFailed = false;
			loadIntAd();
		}
	}

	/**
	 * Requests a banner only once consent is known and no reward is active, picking the request
	 * that matches the consent choice.
	 */
	public void loadAd() {
		if (consentUpdated) {
			if (!rewarded) {
				if (personalized) {
					mAdView.loadAd(adRequest);
				} else {
					mAdView.loadAd(adRequestUnPersonalized);
				}
			}
		}
	}

	/**
	 * Loads at most one interstitial at a time, and none while blocked. A failure sets intAdFailed
	 * and retries after 30 s for no fill or 1 s otherwise.
	 */
	public void loadIntAd() {
		if (consentUpdated) {
			if (mInterstitialAd == null && !interBlock) {
				InterstitialAdLoadCallback callback = new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(InterstitialAd interstitialAd) {
						mInterstitialAd = interstitialAd;
						setIntAdHandler();
					}

					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
						mInterstitialAd = null;
						intAdFailed = true;
						if (loadAdError.getCode() == AdRequest.ERROR_CODE_NO_FILL) {
							intAdHandler.postDelayed(intAdRunnable, NO_FILL_DELAY);

						} else {
							intAdHandler.postDelayed(intAdRunnable, 1000);
						}
					}
				};
				if (personalized) {
					InterstitialAd.load(this, interId, adRequest, callback);
				} else {
					InterstitialAd.load(this, interId, adRequestUnPersonalized, callback);
				}
			}
		}
	}

	/**
	 * Showing an ad clears it, records the time and blocks the next one for INTER_DELAY; the timer
	 * lifts the block and loads a new one. Dismissal sets interClosed for onResume.
	 */
	public void setIntAdHandler() {
		mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
			@Override
			public void onAdShowedFullScreenContent() {
				mInterstitialAd = null;
				interTime = System.currentTimeMillis();
				interBlock = true;
			}

			@Override
			public void onAdDismissedFullScreenContent() {
				mInterstitialAd = null;
				interClosed = true;
			}
		});
	}

	/**
	 * Loads a rewarded ad when none is held and no reward is active. A failure records resetTime
	 * and an error state, which the timer counts down from before calling this method again.
	 */
	public void loadRewardedAd() {
		if (consentUpdated) {
			if (rewardedAd == null && !rewarded) {
				vidStatus = VIDEO_LOADING;
				rewardButtonText = CalculatorTexts.getInstance().getString(R.string.loading_video_ad);
				rewardButton.setSmallButtonText(rewardButtonText);
				RewardedAdLoadCallback callback = new RewardedAdLoadCallback() {
					@Override
					public void onAdLoaded(RewardedAd rewAd) {
						rewardedAd = rewAd;
						setRewardedHandler();
						if (!rewarded) {
							rewardButton.setEnabled(true);
							vidStatus = VIDEO_LOADED;
							rewardButtonText = CalculatorTexts.getInstance().getString(R.string.ad_loaded);
							rewardButton.setSmallButtonText(rewardButtonText);
						}
					}

					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
						rewardedAd = null;
						int errorCode = loadAdError.getCode();
						if (errorCode == AdRequest.ERROR_CODE_NO_FILL) {
							resetTime = System.currentTimeMillis();
							vidStatus = NO_ADD;
						} else {
							if (errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR) {
								resetTime = System.currentTimeMillis();
								vidStatus = NETWORK_ERROR;
							} else {
								resetTime = System.currentTimeMillis();
								vidStatus = ERROR;
							}
						}
					}
				};
				if (personalized) {
					RewardedAd.load(this, rewardId, adRequest, callback);
				} else {
					RewardedAd.load(this, rewardId, adRequestUnPersonalized, callback);
				}
			}
		}
	}

	/**
	 * After the video closes, the button is disabled. An earned reward hides the banner and starts
	 * the BANNER_REMOVED countdown; otherwise a new video is requested.
	 */
	public void setRewardedHandler() {
		rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
			@Override
			public void onAdShowedFullScreenContent() {
				rewardedAd = null;
			}

			@Override
			public void onAdDismissedFullScreenContent() {
				rewardedAd = null;
				rewardButton.setEnabled(false);
				if (rewarded) {
					rewardEarned();
					vidStatus = BANNER_REMOVED;
				} else {
					vidStatus = NOTHING;
					loadRewardedAd();
				}
			}

		});
	}

	/**
	 * Ads are requested only after the SDK reports it has initialized; the static flag stops later
	 * activities from initializing again.
	 */
	public void initializeAds() {
		MobileAds.initialize(this, initializationStatus -> {
			initialized = true;
			loadAd();
			loadIntAd();
			loadRewardedAd();
		});

	}

	/**
	 * Index matches the one set when each help dialog was shown: 0 fraction, 1 order of
	 * operations, 2 FD, 3 precision. titleAgain turns that help off.
	 */
	@Override
	public void onHelpClose(boolean titleAgain, int index) {
		if (index == 1 && titleAgain) {
			bodmasShow = false;
		}
		if (index == 2 && titleAgain) {
			FDShow = false;
		}
		if (index == 0 && titleAgain) {
			fracHelpShow = false;
		}
		if (index == 3 && titleAgain) {
			precisionHelp = false;
		}
	}

	/**
	 * In recolouring mode a tap picks the key only if the finger is released inside it. Otherwise
	 * a press deletes once and the repeat starts after 500 ms. Returning false leaves the event to
	 * the view's own handling.
	 */
	public class DeleteListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			if (changeButtonColors) {
				switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:
						clicking = true;
						break;
					case MotionEvent.ACTION_UP:
						if (clicking) {
							ButtonClick.playSound();
							currentButton = view.getId();
							buttonColorBox.setValueColor(buttonColors.getButtonColor(currentButton));
							buttonTextColorBox.setValueColor(buttonColors.getButtonTextColor(currentButton));
							copyButtons.setValueColor(buttonColors.getButtonColor(currentButton), buttonColors.getButtonTextColor(currentButton));
							view.performClick();
						}
						break;
					case MotionEvent.ACTION_MOVE:
						if (Validity.outOfBounds(view, motionEvent)) {
							clicking = false;
						}
						break;
					case MotionEvent.ACTION_CANCEL:
						clicking = false;
						break;
				}
			} else {
				// Holding for 1.2 s deletes at 0 s, then at 0.5 s and every 100 ms after, about
				// nine deletions, until a release, a cancel or moving off the key clears deleting.
				switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:
						delPress();
						deleting = true;
						myHandler.removeCallbacks(deleteRunnable);
						myHandler.postDelayed(deleteRunnable, 500);//starts repeating after holding for half a second.
						break;
					case MotionEvent.ACTION_MOVE:
						if (Validity.outOfBounds(view, motionEvent)) {
							deleting = false;
						}
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						deleting = false;
						break;
				}
			}
			return false;
		}
	}

	/**
	 * Same press-and-hold pattern as DeleteListener, moving the cursor right.
	 */
	public class RightListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			if (changeButtonColors) {
				switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:
						clicking = true;
						break;
					case MotionEvent.ACTION_UP:
						if (clicking) {
							ButtonClick.playSound();
							currentButton = view.getId();
							buttonColorBox.setValueColor(buttonColors.getButtonColor(currentButton));
							buttonTextColorBox.setValueColor(buttonColors.getButtonTextColor(currentButton));
							copyButtons.setValueColor(buttonColors.getButtonColor(currentButton), buttonColors.getButtonTextColor(currentButton));
							view.performClick();
						}
						break;
					case MotionEvent.ACTION_MOVE:
						if (Validity.outOfBounds(view, motionEvent)) {
							clicking = false;
						}
						break;
					case MotionEvent.ACTION_CANCEL:
						clicking = false;
						break;
				}
			} else {
				switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:
						rightPress();
						righting = true;
						myHandler.removeCallbacks(rightRunnable);
						myHandler.postDelayed(rightRunnable, 500);//starts repeating after holding for half a second.
						break;
					case MotionEvent.ACTION_MOVE:
						if (Validity.outOfBounds(view, motionEvent)) {
							righting = false;
						}
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						righting = false;
						break;
				}
			}
			return false;
		}
	}

	/**
	 * Same press-and-hold pattern as DeleteListener, moving the cursor left.
	 */
	public class LeftListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			if (changeButtonColors) {
				switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:
						clicking = true;
						break;
					case MotionEvent.ACTION_UP:
						if (clicking) {
							ButtonClick.playSound();
							currentButton = view.getId();
							buttonColorBox.setValueColor(buttonColors.getButtonColor(currentButton));
							buttonTextColorBox.setValueColor(buttonColors.getButtonTextColor(currentButton));
							copyButtons.setValueColor(buttonColors.getButtonColor(currentButton), buttonColors.getButtonTextColor(currentButton));
							view.performClick();
						}
						break;
					case MotionEvent.ACTION_MOVE:
						if (Validity.outOfBounds(view, motionEvent)) {
							clicking = false;
						}
						break;
					case MotionEvent.ACTION_CANCEL:
						clicking = false;
						break;
				}
			} else {
				switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:
						leftPress();
						lefting = true;
						myHandler.removeCallbacks(leftRunnable);
						myHandler.postDelayed(leftRunnable, 500);//starts repeating after holding for half a second.
						break;
					case MotionEvent.ACTION_MOVE:
						if (Validity.outOfBounds(view, motionEvent)) {
							lefting = false;
						}
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						lefting = false;
						break;
				}
			}
			return false;
		}
	}

	/**
	 * Enter, including the keypad Enter, triggers the focused key on key-down only, so each press
	 * acts once.
	 */
	public class ReturnPressListener implements View.OnKeyListener {
		@Override
		public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
			if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
				if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
					if (view.getId() == R.id.key_delete) {
						delPress();
					}
					if (view.getId() == R.id.key_left) {
						leftPress();
					}
					if (view.getId() == R.id.key_right) {
						rightPress();
					}
				}
			}
			return false;
		}
	}

	/**
	 * Stops rescheduling itself once deleting is cleared, which ends the repeat.
	 */
	public class DeleteRunnable implements Runnable {
		@Override
		public void run() {
			if (deleting) {
				delPress();
				myHandler.postDelayed(deleteRunnable, 100);//repeats every 100 milliseconds while held.
			}
		}
	}

	/**
	 * Repeats leftPress every 100 ms until lefting is cleared.
	 */
	public class LeftRunnable implements Runnable {
		@Override
		public void run() {
			if (lefting) {
				leftPress();
				myHandler.postDelayed(leftRunnable, 100);//repeats every 100 milliseconds while held.
			}
		}
	}

	/**
	 * Repeats rightPress every 100 ms until righting is cleared.
	 */
	public class RightRunnable implements Runnable {
		@Override
		public void run() {
			if (righting) {
				rightPress();
				myHandler.postDelayed(rightRunnable, 100);//repeats every 100 milliseconds while held.
			}
		}
	}
}
