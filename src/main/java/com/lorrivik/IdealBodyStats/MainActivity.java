/*
 * Runs the single screen of an ideal-weight calculator: it restores saved measurements and units
 * into read-only fields, edits each field through a DialogSaisie popup, and on each confirmed
 * change recomputes BMI, body fat, body surface and four ideal-weight formulas plus their average.
 * Each recompute (AfficheInfo) first copies the fields into the shared Generic settings and saves
 * them, brings weight to kilograms and height to centimetres, then calls the display methods in a
 * fixed order that also fills InfosList. The export button turns InfosList into an HTML page on a
 * worker thread, writes it under the public Documents folder and offers to mail it, after which an
 * interstitial ad may show. Banner and interstitial ads load once MobileAds initialization
 * completes.
 */
package com.lorrivik.IdealBodyStats;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.method.NumberKeyListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.lorrivik.Librairies.PermissionHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * String.format calls here use the device locale, so decimal output may carry a comma;
 * parseLocalNum turns such commas back into dots in FloatToString and StringToFloat, which is how
 * values survive the round trip between field text and numbers.
 */
@SuppressLint("DefaultLocale")
public class MainActivity extends Activity
{
	private static final String PROPERTY_ID = "YOUR_ANALYTICS_PROPERTY_ID";
	public static int GENERAL_TRACKER = 0;

	/**
	 * Static flag that is true while an entry dialog is open; each listener opens a dialog only
	 * when it is false and each ready callback clears it, so a touch and the click that follows it
	 * on the same field open one dialog, not two. onCreate resets it because a static outlives the
	 * activity.
	 */
	private static boolean DisplayDialog = false;

	// conversion
	public final double CONV_POIDS = 2.20462262185;
	public final double CONV_TAILLE = 0.032808399;
	/**
	 * Centimetres per foot and per inch, then inches per centimetre and inches per foot;
	 * ConvertFtToCm uses the first two, ConvertCmToFt and ConvertCmToPouceTaille the last two.
	 */
	public final double CONV_TAILLE_FT = 30.48;
	public final double CONV_TAILLE_POUCE = 2.54;
	public final double CONV_TAILLE_CM = 0.393701;
	public final double CONV_TAILLE_NB_FT = 12.00;

	// Banniere
	private String MY_AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
	private String MY_AD_UNIT_ID_LARGE = "YOUR_INTERSTITIAL_AD_UNIT_ID";

	private AdView mAdView;
	/**
	 * Stays null until the interstitial load callback in LoadAdMob delivers an ad, and is set back
	 * to null if loading fails; displayInterstitial checks it before showing.
	 */
	private InterstitialAd mInterstitialAd;

	private ConsentInformation consentInformation;
	private ConsentForm consentForm;

	// Variables internes
	private int tailleFt;
	private float taillePouce;
	/**
	 * Wrist size in centimetres even when entered in inches, while Generic.wrist keeps the entered
	 * unit; the Monnerot formula reads this one.
	 */
	private float TaillePoigneeSaisieCm;
	/**
	 * Height in centimetres; GetInfosSaisie reads it from the cm field and AfficheInfo replaces it
	 * with the feet-and-inches conversion in imperial mode.
	 */
	private float TailleSaisieCm;
	/**
	 * Weight as typed in the current unit after GetInfosSaisie, then converted to kilograms by
	 * AfficheInfo before any formula runs.
	 */
	private float poidsSaisie;
	private int AgeSaisie;
	private Context context;
	/**
	 * Running sum of the positive ideal-weight results, with TotalFormule as their count;
	 * AfficheInfo zeroes both before the formulas run and AfficheFormuleMoyenne divides one by the
	 * other.
	 */
	private float TotalPoidsFormule;
	private int TotalFormule;
	/**
	 * Unit suffix appended to every displayed ideal weight: the pound label in pound and stone
	 * modes, the kilogram label otherwise.
	 */
	private String UnitePoids;
	private RelativeLayout layoutPub;

	private String sFileNameHTML;
	/**
	 * Number of result rows written by the last CursorToHTML run; the UI-thread runnable in
	 * ConvertToHTMLFile saves the file only when it is above zero.
	 */
	private int iCountExport;

	// dialog box
	private ProgressDialog dialog;

	// view object
	private LinearLayout EnterInfos;
	private Spinner ChoixPoids;
	private Spinner ChoixTaille;
	private Spinner ChoixSexe;
	private Spinner ChoixMorpho;
	private Button buttonReset;

	private EditText Epoids;
	private EditText Epoidstones;
	private EditText EpoidstonesLbs;
	private EditText Etaille;
	private EditText EtailleFt;
	private EditText EtaillePouce;
	private EditText EtaillePoignee;
	private EditText EAge;
	/**
	 * Field whose dialog is open: set by the touch and click listeners and written by whichever
	 * ready listener receives the dialog result.
	 */
	private TextView TextViewSelected;
	private TableLayout TL_PoidsType1;
	private TableLayout TL_PoidsTypeStones;

	// liste des infos

	private ArrayList<HashMap<String, String>> InfosList;
	/**
	 * Row being built by the current display method, with keys titre, valeur and comment; each
	 * display method creates a fresh map and appends it to InfosList, which CursorToHTML reads in
	 * order.
	 */
	private HashMap<String, String> mapInfo; // ligne

	// gestion des permissions :
	private PermissionHelper permissionHelper;

	// Gestion export csv or html
	private boolean bExpImpEnCours = false;
	/**
	 * HTML text of the export, rebuilt for each export by ConvertToHTMLFile and written to disk by
	 * SaveExportHTML.
	 */
	private StringBuffer OutCSV;

	// variable pour l'affichage des bonnes infos en fonction des unites.
	private int PtypeMesurePoids = 0;
	/**
	 * Units the fields currently hold: weight 0 kg, 1 lb, 2 stone; height 0 cm, 1 feet and inches.
	 * The spinner listeners compare the new position with these to decide which conversion to
	 * apply to the field text, then update them.
	 */
	private int PtypeMesureTaille = 0;

	@Override
	public void onDestroy()
	{
		if (mAdView != null)
		{
			mAdView.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{

		if (mAdView != null)
		{
			mAdView.pause();
		}
		super.onPause();

	}

	@Override
	protected void onResume()
	{
		// mAdView is only created in LoadAdMob, after MobileAds finishes initializing, so on the
		// first resume it is still null; the resulting exception is swallowed here.
		try
		{
			mAdView.resume();
		}
		catch (Exception e)
		{

		}
		super.onResume();
	}

	final Handler updateHandler = new Handler();

	final Handler uiThreadCallback = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);

		// Set content view
		setContentView(R.layout.main);

		// Application context, used for preference loads and saves and for
		// FileProvider.getUriForFile; dialogs are built on the activity itself.
		context = this.getApplicationContext();

		DisplayDialog = false;

		// gradian

		View ViewMain = findViewById(R.id.MainXML);

		// Vertical two-stop gray gradient, top to bottom, replacing the root view's background.
		GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]
		{
		    0xff212020, 0xff535353
		});
		drawable.setCornerRadius(0f);
		ViewMain.setBackgroundDrawable(drawable);

		layoutPub = (RelativeLayout) findViewById(R.id.PubContentAdmobMain);

		// View
		EnterInfos = (LinearLayout) findViewById(R.id.EnterInfos);

		// Load info
		ClassPreferences.LoadIdealBodySettings(context);

		// The saved settings loaded just above fill the Generic fields that the spinner selections
		// and field texts below are restored from, so the load must come first.
		ChoixPoids = (Spinner) findViewById(R.id.ChoixPoids);
		ChoixTaille = (Spinner) findViewById(R.id.ChoixTaille);
		ChoixSexe = (Spinner) findViewById(R.id.ChoixSexe);
		ChoixMorpho = (Spinner) findViewById(R.id.ChoixMorpho);

		buttonReset = (Button) findViewById(R.id.buttonReset);

		TL_PoidsType1 = (TableLayout) findViewById(R.id.TL_PoidsType1);
		TL_PoidsTypeStones = (TableLayout) findViewById(R.id.TL_PoidsTypeStone);
		Epoidstones = (EditText) findViewById(R.id.poidstones);
		EpoidstonesLbs = (EditText) findViewById(R.id.poidstonesLbs);

		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter.add(getString(R.string.EPoidsKgSelect));
		adapter.add(getString(R.string.EPoidsLbsSelect));
		adapter.add(getString(R.string.EPoidsStone));
		ChoixPoids.setAdapter(adapter);
		// The selection is set before the listener is attached further down, and PtypeMesurePoids
		// is set to the same value, so a selection callback for this position converts nothing.
		ChoixPoids.setSelection(Generic.Unit_Weight);
		PtypeMesurePoids = Generic.Unit_Weight;

		ArrayAdapter<CharSequence> adapter2 = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter2.add(getString(R.string.ETailleCm));
		adapter2.add(getString(R.string.ETailleFt));
		ChoixTaille.setAdapter(adapter2);
		// Same pairing for height: the previous-unit field equals the restored position, so no cm
		// or feet conversion runs for it.
		ChoixTaille.setSelection(Generic.Unit_Measurement);
		PtypeMesureTaille = Generic.Unit_Measurement;

		ArrayAdapter<CharSequence> adapter3 = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);
		adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter3.add(getString(R.string.TextSexeM));
		adapter3.add(getString(R.string.TextSexeF));
		ChoixSexe.setAdapter(adapter3);
		ChoixSexe.setSelection(Generic.sexe);

		ArrayAdapter<CharSequence> adapter4 = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);
		adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter4.add(getString(R.string.TextMorphoMince));
		adapter4.add(getString(R.string.TextMorphoNormal));
		adapter4.add(getString(R.string.TextMorphoLarge));
		ChoixMorpho.setAdapter(adapter4);
		ChoixMorpho.setSelection(Generic.morphologie);

		Epoids = (EditText) findViewById(R.id.poids);
		Etaille = (EditText) findViewById(R.id.taille);
		EtaillePoignee = (EditText) findViewById(R.id.poignee);
		EAge = (EditText) findViewById(R.id.age);
		EtailleFt = (EditText) findViewById(R.id.tailleFt);
		EtaillePouce = (EditText) findViewById(R.id.taillePouce);

		// Remplissage
		Epoids.setOnClickListener(mClickInfosSaisieWithMaj);
		// Each input field gets a click listener and a touch listener that open the same dialog,
		// guarded by DisplayDialog, plus the empty key listener so it cannot be typed into
		// directly. The listener pairs differ in the ready callback: integer fields truncate,
		// decimal fields keep one decimal, and the height-part fields always recompute.
		Epoids.setOnTouchListener(mTouchListenerShowInputDialog);
		Epoids.setKeyListener(mKeyDesactiver);
		// Epoids holds kg or lb; with the stone unit (2) the weight lives in the stones and pounds
		// fields, so this field is left empty.
		if (Generic.weight > 0 && Generic.Unit_Weight < 2)
		{
			Epoids.setText(FloatToString(Generic.weight));
		}

		Epoidstones.setOnClickListener(mClickInfosSaisieWithMajInt);
		Epoidstones.setOnTouchListener(mTouchListenerShowInputDialogMajInt);
		Epoidstones.setKeyListener(mKeyDesactiver);
		buttonReset.setOnClickListener(mClickResetValue);
		if (Generic.weightSt > 0)
		{
			Epoidstones.setText(IntToString(Generic.weightSt));
		}

		EpoidstonesLbs.setOnClickListener(mClickInfosSaisieWithMaj);
		EpoidstonesLbs.setOnTouchListener(mTouchListenerShowInputDialogWithMaj);
		EpoidstonesLbs.setKeyListener(mKeyDesactiver);
		if (Generic.weightlb > 0)
		{
			EpoidstonesLbs.setText(FloatToString(Generic.weightlb));
		}

		Etaille.setOnClickListener(mClickInfosSaisieWithMaj);
		Etaille.setOnTouchListener(mTouchListenerShowInputDialog);
		Etaille.setKeyListener(mKeyDesactiver);
		if (Generic.heightCm > 0)
		{
			Etaille.setText(FloatToString(Generic.heightCm));
		}

		EtailleFt.setOnClickListener(mClickInfosSaisieWithMajIntTaille);
		EtailleFt.setOnTouchListener(mTouchListenerShowInputDialogMajIntTaille);
		EtailleFt.setKeyListener(mKeyDesactiver);
		if (Generic.heightpied > 0)
		{
			EtailleFt.setText(IntToString(Generic.heightpied));
		}

		EtaillePouce.setOnClickListener(mClickInfosSaisieWithMajTaille);
		EtaillePouce.setOnTouchListener(mTouchListenerShowInputDialogWithMajTaille);
		EtaillePouce.setKeyListener(mKeyDesactiver);
		if (Generic.heightpouce > 0)
		{
			EtaillePouce.setText(FloatToString(Generic.heightpouce));
		}

		EtaillePoignee.setOnClickListener(mClickInfosSaisieWithMaj);
		EtaillePoignee.setOnTouchListener(mTouchListenerShowInputDialog);
		EtaillePoignee.setKeyListener(mKeyDesactiver);
		if (Generic.wrist > 0)
		{
			EtaillePoignee.setText(FloatToString(Generic.wrist));
		}

		EAge.setOnClickListener(mClickInfosSaisieWithMajInt);
		EAge.setOnTouchListener(mTouchListenerShowInputDialogInt);
		EAge.setKeyListener(mKeyDesactiver);
		if (Generic.age > 0)
		{
			EAge.setText(IntToString(Generic.age));
		}

		ChoixPoids.setOnItemSelectedListener(mChangePoidslistener);

		ChoixTaille.setOnItemSelectedListener(mChangeTaillelistener);

		ChoixSexe.setOnItemSelectedListener(mChangeSexelistener);

		ChoixMorpho.setOnItemSelectedListener(mChangeMorpholistener);

		Button buttonMarket = (Button) findViewById(R.id.buttonMarket);
		buttonMarket.setOnClickListener(mClickMarketPub);
		Button buttonMarketCalorie = (Button) findViewById(R.id.buttonMarketCalorie);
		buttonMarketCalorie.setOnClickListener(mClickMarketPubCalorie);
		Button buttonMarketRate = (Button) findViewById(R.id.buttonMarketRate);
		buttonMarketRate.setOnClickListener(mClickMarketRate);

		Button buttonHTML = (Button) findViewById(R.id.btExportSynthese);
		buttonHTML.setOnClickListener(mClickExport);

		try
		{
			// Lecture de la taille de l'écran
			Generic.Tablet_10 = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2);
			// Before API 13 the flag stays false; otherwise it becomes true only for extra-large
			// screen layouts, and any exception leaves it false.
			if (Generic.Tablet_10 == true)
			{
				// On doit maintenant vérifier la taille de l'écran
				Generic.Tablet_10 = ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE);

			}

		}
		catch (Exception e)
		{
			Generic.Tablet_10 = false;
		}
		// Ads load only after the SDK reports initialization done; LoadAdMob then builds the
		// banner and requests the interstitial.
		MobileAds.initialize(this, new OnInitializationCompleteListener()
		{
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus)
			{
				LoadAdMob();
			}
		});

	}

	// View qui ne doit plus être sélectionnable, mais qui ne doit pas changer d'aspect
	public NumberKeyListener mKeyDesactiver = new NumberKeyListener()
	{
		// Input type 0 is InputType.TYPE_NULL, which keeps the soft keyboard closed, and the empty
		// accepted-characters array rejects every hardware key, so values change only through the
		// dialog.
		@Override
		public int getInputType()
		{
			return 0;
		}

		@Override
		protected char[] getAcceptedChars()
		{
			return new char[0];
		}
	};

	public OnClickListener mClickInfosSaisieWithMaj = new View.OnClickListener()
	{
		public void onClick(View v)
		{

			// The flag stops a second dialog when both the touch listener and this click listener
			// fire for the same tap.
			if (DisplayDialog == false)
			{
				DisplayDialog = true;
				TextViewSelected = (TextView) v;
				String Title = getTittleDialogSaisie(v);
				String InfosTextDialog = TextViewSelected.getText().toString();
				new DialogSaisie(MainActivity.this, InfosTextDialog, Title, new OnReadyListener(), MainActivity.this).show();
			}
		}
	};

	public OnTouchListener mTouchListenerShowInputDialog = new OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			// Fires on ACTION_DOWN, unlike the MajInt and Taille touch variants, which wait for
			// ACTION_UP.
			if (DisplayDialog == false && event.getAction() == MotionEvent.ACTION_DOWN)
			{
				DisplayDialog = true;
				TextViewSelected = (TextView) v;
				String Title = getTittleDialogSaisie(v);
				String InfosTextDialog = TextViewSelected.getText().toString();
				new DialogSaisie(MainActivity.this, InfosTextDialog, Title, new OnReadyListener(), MainActivity.this).show();
			}
			return false; // Needed to allow involved view to recieve focus.
		}
	};

	public OnTouchListener mTouchListenerShowInputDialogMajInt = new OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			// TextViewSelected is assigned before the flag check, so any touch event on this field
			// updates it even when no dialog opens.
			TextViewSelected = (TextView) v;

			if (DisplayDialog == false && event.getAction() == MotionEvent.ACTION_UP)
			{
				DisplayDialog = true;

				String InfosTextDialog = TextViewSelected.getText().toString();
				String Title = getTittleDialogSaisie(v);
				new DialogSaisie(MainActivity.this, InfosTextDialog, Title, new OnReadyListenerInt(), MainActivity.this).show();
			}
			return false; // Needed to allow involved view to recieve focus.
		}
	};

	public OnTouchListener mTouchListenerShowInputDialogWithMaj = new OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			TextViewSelected = (TextView) v;

			if (DisplayDialog == false && event.getAction() == MotionEvent.ACTION_UP)
			{
				DisplayDialog = true;

				String InfosTextDialog = TextViewSelected.getText().toString();
				String Title = getTittleDialogSaisie(v);
				new DialogSaisie(MainActivity.this, InfosTextDialog, Title, new OnReadyListener(), MainActivity.this).show();
			}
			return false; // Needed to allow involved view to recieve focus.
		}
	};

	public OnClickListener mClickInfosSaisieWithMajInt = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			if (DisplayDialog == false)
			{
				DisplayDialog = true;
				TextViewSelected = (TextView) v;
				String InfosTextDialog = TextViewSelected.getText().toString();
				String Title = getTittleDialogSaisie(v);
				new DialogSaisie(MainActivity.this, InfosTextDialog, Title, new OnReadyListenerInt(), MainActivity.this).show();
			}
		}
	};

	private class OnReadyListenerInt implements DialogSaisie.ReadyListener
	{
		/**
		 * On confirm the text is parsed as a float and truncated, so 34.7 becomes 34. A zero or
		 * unparsable entry clears the field and only stores the inputs through GetInfosSaisie,
		 * leaving the shown results as they were; cancel changes nothing. The flag is cleared in
		 * every case so the next tap can open a dialog.
		 */
		public void ready(Boolean bResultSaisie, String Result)
		{
			if (bResultSaisie)
			{
				float val = StringToFloat(Result);
				if (val != 0)
				{
					TextViewSelected.setText(String.format("%d", (int) val));
					AfficheInfo();
				}
				else
				{
					TextViewSelected.setText("");
					GetInfosSaisie();
				}
			}
			DisplayDialog = false;
		}
	}

	public OnTouchListener mTouchListenerShowInputDialogInt = new OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			if (DisplayDialog == false && event.getAction() == MotionEvent.ACTION_DOWN)
			{
				DisplayDialog = true;
				TextViewSelected = (TextView) v;
				String InfosTextDialog = TextViewSelected.getText().toString();
				String Title = getTittleDialogSaisie(v);
				new DialogSaisie(MainActivity.this, InfosTextDialog, Title, new OnReadyListenerInt(), MainActivity.this).show();
			}

			return false; // Needed to allow involved view to recieve focus.
		}
	};

	private class OnReadyListener implements DialogSaisie.ReadyListener
	{
		/**
		 * Same flow as OnReadyListenerInt but keeps one decimal, formatted with the device locale;
		 * StringToFloat later accepts either a comma or a dot, so 72,5 is read back as 72.5.
		 */
		public void ready(Boolean bResultSaisie, String Result)
		{
			if (bResultSaisie)
			{
				float val = StringToFloat(Result);
				if (val != 0)
				{
					TextViewSelected.setText(String.format("%.01f", val));
					AfficheInfo();
				}
				else
				{
					TextViewSelected.setText("");
					GetInfosSaisie();
				}
			}
			DisplayDialog = false;
		}
	}

	/**
	 * Each market button opens its string-resource URL through vopenLinkAndroidMarket, which shows
	 * an alert when no app can open it.
	 */
	public OnClickListener mClickMarketPub = new OnClickListener()
	{

		@Override
		public void onClick(View v)
		{

			vopenLinkAndroidMarket(getString(R.string.linkMarket));
		}
	};

	public OnClickListener mClickMarketPubCalorie = new OnClickListener()
	{

		@Override
		public void onClick(View v)
		{

			vopenLinkAndroidMarket(getString(R.string.linkMarketCalorie));
		}
	};

	public OnClickListener mClickMarketRate = new OnClickListener()
	{

		@Override
		public void onClick(View v)
		{

			vopenLinkAndroidMarket(getString(R.string.linkMarketIdealBody));
		}
	};

	public OnClickListener mClickExport = new OnClickListener()
	{

		@Override
		public void onClick(View v)
		{

			// The export starts right away without waiting for the permission answer; if the
			// request made in CheckPermissions later comes back granted under code 100,
			// onRequestPermissionsResult runs the export a second time.
			CheckPermissions(200);
			ConvertToHTMLFile();
		}
	};

	private void CheckPermissions(int Identifiant)
	{

		// Below Android R a helper for write access is first created under the given code.
		// Whenever a helper exists, from this call or an earlier one, it is replaced by one asking
		// for storage, network state and internet under code 100 and the request is sent; from R
		// on, with no earlier helper, nothing is requested. A system-level denial opens the app
		// details page.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
		{

			permissionHelper = new PermissionHelper(this, new String[]
			{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, Identifiant);

		}
		if (permissionHelper != null)
		{
			permissionHelper = new PermissionHelper(this, new String[]
			{ Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET }, 100);

			permissionHelper.request(new PermissionHelper.PermissionCallback()
			{
				@Override
				public void onPermissionGranted()
				{
					Log.d(Constantes.LOG_TAG, "onPermissionGranted() called");

				}

				@Override
				public void onIndividualPermissionGranted(String[] grantedPermission)
				{

				}

				@Override
				public void onPermissionDenied()
				{
					Log.d(Constantes.LOG_TAG, "onPermissionDenied() called");
				}

				@Override
				public void onPermissionDeniedBySystem()
				{
					Log.d(Constantes.LOG_TAG, "onPermissionDeniedBySystem() called");
					permissionHelper.openAppDetailsActivity();
				}
			});
		}
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (permissionHelper != null)
		{
			permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
			// Only the first permission's result is checked: if it is granted and the request used
			// code 100, whose first entry is storage write access, the export is run again.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				if (requestCode == 100)
				{
					ConvertToHTMLFile();
				}
			}

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.mainmenu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		super.onPrepareOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle item selection
		super.onOptionsItemSelected(item);

		// The info item shows an alert whose negative button opens the store rating link;
		// returning false lets normal menu processing continue.
		if (item.getItemId() == R.id.menuinformation)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.infos);
			builder.setTitle(R.string.menu_information);
			builder.setMessage(R.string.contenu_info);
			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
				}
			});
			builder.setNegativeButton(getString(R.string.Boutonvote), new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{

					vopenLinkAndroidMarket(getString(R.string.linkMarketIdealBody));
				}
			});
			builder.show();

		}

		return false;

	}

	private void ChangeBackGround()
	{
		// Position 0 is male, which gets the cadrem frame; any other position gets cadref.
		if (ChoixSexe.getSelectedItemPosition() == 0)
		{
			EnterInfos.setBackgroundDrawable(getResources().getDrawable(R.drawable.cadrem));
		}
		else
		{
			EnterInfos.setBackgroundDrawable(getResources().getDrawable(R.drawable.cadref));
		}
	}

	private void GetInfosSaisie()
	{
		// Copies every field into the working fields and the shared Generic settings, saving each
		// right after it is set; the second argument of SaveIdealBodyInfos selects the setting and
		// matches the Generic field assigned just before it. Empty or unparsable fields become 0.
		poidsSaisie = StringToFloat(Epoids.getText().toString());
		int poidsStones = StringToInt(Epoidstones.getText().toString());
		TailleSaisieCm = StringToFloat(Etaille.getText().toString());
		Generic.heightCm = TailleSaisieCm;
		ClassPreferences.SaveIdealBodyInfos(context, 4);

		tailleFt = StringToInt(EtailleFt.getText().toString());
		Generic.heightpied = tailleFt;
		ClassPreferences.SaveIdealBodyInfos(context, 5);

		taillePouce = StringToFloat(EtaillePouce.getText().toString());
		Generic.heightpouce = taillePouce;
		ClassPreferences.SaveIdealBodyInfos(context, 6);

		Generic.wrist = StringToFloat(EtaillePoignee.getText().toString());
		TaillePoigneeSaisieCm = Generic.wrist;

		// A wrist of 0 skips both conversion and range checks. In inch mode the working value is
		// converted to cm, 7 in giving 17.78 cm; values over 14 in or 35 cm only raise an error
		// message and are still saved.
		if (TaillePoigneeSaisieCm > 0)
		{
			if (PtypeMesureTaille == 1) // Type en pouce taille
			{
				TaillePoigneeSaisieCm = ConvertPouceToCm(TaillePoigneeSaisieCm);
				if (Generic.wrist > 14f)
				{
					MessageBox.MessageErreur(getString(R.string.ErrorSaisiePoignetInch), this);
				}

			}
			else
			{ // type cm
				if (Generic.wrist > 35f)
				{
					MessageBox.MessageErreur(getString(R.string.ErrorSaisiePoignet), this);
				}
			}
		}
		ClassPreferences.SaveIdealBodyInfos(context, 10);

		AgeSaisie = StringToInt(EAge.getText().toString());
		Generic.age = AgeSaisie;
		ClassPreferences.SaveIdealBodyInfos(context, 11);

		// Generic.weight holds the entered number in its own unit: pounds in lb mode, kilograms
		// otherwise. In stone mode it is zeroed and stones and remaining pounds are stored
		// separately.
		if (PtypeMesurePoids == 1)
		{
			Generic.weight = poidsSaisie;
			ClassPreferences.SaveIdealBodyInfos(context, 7);
		}
		else if (PtypeMesurePoids == 2)
		{
			Generic.weight = 0;
			ClassPreferences.SaveIdealBodyInfos(context, 7);
			float poidslb = StringToFloat(EpoidstonesLbs.getText().toString());
			Generic.weightSt = poidsStones;
			ClassPreferences.SaveIdealBodyInfos(context, 8);
			Generic.weightlb = poidslb;
			ClassPreferences.SaveIdealBodyInfos(context, 9);

		}
		else
			// Si les autres cas, alors on est kg
		{
			Generic.weight = poidsSaisie;
			ClassPreferences.SaveIdealBodyInfos(context, 7);
		}

	}

	private void AfficheInfo()
	{

		// Recomputes everything from the field texts. The order matters: inputs are read and
		// saved, per-run totals and InfosList are reset, weight is brought to kilograms and height
		// to centimetres, then AfficheIMC runs before AfficheBFI, which takes its value, and
		// AfficheFormuleMoyenne runs last since it averages the totals the four formula methods
		// add to.
		int poidsStones = StringToInt(Epoidstones.getText().toString());

		GetInfosSaisie();

		TotalPoidsFormule = 0;
		TotalFormule = 0;
		UnitePoids = "";

		if (PtypeMesurePoids >= 1)
		{
			UnitePoids = " " + getString(R.string.EPoidsLbs);
		}
		else
		{
			UnitePoids = " " + getString(R.string.EPoidsKg);
		}

		// Conversion to kg: pounds are divided by CONV_POIDS, 154 lb giving about 69.9 kg; stone
		// mode builds ClassPoids from stones and pounds and takes its Kgs value.
		if (poidsSaisie > 0 || poidsStones > 0)
		{
			if (PtypeMesurePoids == 1)
			{
				poidsSaisie = ConvertLbToKg(poidsSaisie);
			}
			else if (PtypeMesurePoids == 2)
			{
				float poidslb = StringToFloat(EpoidstonesLbs.getText().toString());

				ClassPoids objPoidsEnStone = new ClassPoids(poidsStones, poidslb);
				poidsSaisie = objPoidsEnStone.Kgs;
			}
		}

		// In imperial mode the height comes from the feet and inch fields, for example 5 ft 9 in
		// gives 152.4 + 22.86 = 175.26 cm.
		if (TailleSaisieCm > 0 || tailleFt > 0)
		{
			if (PtypeMesureTaille == 1)
			{
				TailleSaisieCm = ConvertFtToCm(tailleFt, taillePouce);
			}
		}

		// A new list each run, so the export sees only the rows of the latest computation, in
		// display order.
		InfosList = new ArrayList<HashMap<String, String>>();

		// Affichage IMC puis Body Fat
		AfficheBFI(AfficheIMC());

		// Affichage Surface Corporelle
		AfficheSurfaceCorporelle();

		// Affichage calcul Lorentz
		AffichePoidsLorentz();

		// Affichage formule Creff
		AfficheFormuleCreff();

		// Affichage formule Monnerot
		AfficheFormuleMonnerot();

		// Affichage formule Peck
		AfficheFormulePeck();

		// Calcul de la moyenne
		AfficheFormuleMoyenne();
	}

	private float AfficheIMC()
	{
		// Returns the body mass index, kilograms over height in metres squared, or 0 when weight
		// or height is missing: 70 kg at 175 cm gives 70 / 3.0625 = 22.9. This adds the first
		// InfosList row.
		float result = 0;
		String messageExplication = "";
		mapInfo = new HashMap<String, String>();
		mapInfo.put("titre", getString(R.string.TextIMCText));

		if (poidsSaisie > 0 && TailleSaisieCm > 0)
		{
			try
			{
				result = poidsSaisie / ((TailleSaisieCm / 100f) * (TailleSaisieCm / 100f));
			}
			catch (Exception e)
			{
				result = 0;
			}

		}

		TextView IMCText = (TextView) findViewById(R.id.IMCText);
		TextView IMCTextDetail = (TextView) findViewById(R.id.IMCTextDetail);

		if (result > 0)
		{
			// Ages 2 to 20 are rated against the child percentile tables in TextBMIChildren, which
			// also fills the views and this row's map.
			if (AgeSaisie >= 2 && AgeSaisie <= 20)
			{
				TextBMIChildren(result);
			}
			else
			{

				// Adult bands use inclusive upper limits of 16.5, 18.5, 25, 30 and 35, then
				// anything above 35; 22.9 lands in the 25 band.
				if (result <= 16.5)
					messageExplication = getString(R.string.TextIMC_16) + " " + getString(R.string.TextIMC_16_Detail);
				else if (result <= 18.5)
					messageExplication = getString(R.string.TextIMC_18) + " " + getString(R.string.TextIMC_18_Detail);
				else if (result <= 25)
					messageExplication = getString(R.string.TextIMC_25) + " " + getString(R.string.TextIMC_25_Detail);
				else if (result <= 30)
					messageExplication = getString(R.string.TextIMC_30) + " " + getString(R.string.TextIMC_30_Detail);
				else if (result <= 35)
					messageExplication = getString(R.string.TextIMC_35) + " " + getString(R.string.TextIMC_35_Detail);
				else if (result > 35)
					messageExplication = getString(R.string.TextIMC__35) + " " + getString(R.string.TextIMC__35_Detail);

				IMCText.setText(String.format(getString(R.string.TextIMCVal), result));
				IMCTextDetail.setText(messageExplication);

				mapInfo.put("valeur", IMCText.getText().toString());
				mapInfo.put("comment", messageExplication);
			}

		}
		else
		{
			// Missing data shows 0.0 with an empty detail, and the row is still added so the
			// export keeps the same number of rows.
			IMCText.setText(String.format(getString(R.string.TextIMCVal), 0.0));
			IMCTextDetail.setText("");
			mapInfo.put("valeur", IMCText.getText().toString());
			mapInfo.put("comment", "");

		}
		InfosList.add(mapInfo);

		return result;
	}

	private void TextBMIChildren(float result)
	{
		double valMin;
		double valMax;

		// Tables are indexed by months past 24, so age 2 maps to index 0 and age 10 to 96; only
		// whole years are entered, so every twelfth entry is read. The caller limits the age to 2
		// through 20, keeping the index between 0 and 216.
		int AgeEnMois = (AgeSaisie * 12) - 24;

		TextView IMCText = (TextView) findViewById(R.id.IMCText);
		TextView IMCTextDetail = (TextView) findViewById(R.id.IMCTextDetail);
		String messageExplication = "";
		// Bands: below the 5th percentile, below the 85th, below the 95th, then at or above the
		// 95th.
		if (ChoixSexe.getSelectedItemPosition() == 0) // male
		{
			if (result < Constantes.arrayM5P[AgeEnMois])
				messageExplication = getString(R.string.TextIMC_Child_Underpoids); // sous-poids
			else if (result < Constantes.arrayM85P[AgeEnMois])
				messageExplication = getString(R.string.TextIMC_Child_Healthy); // sain
			else if (result < Constantes.arrayM95P[AgeEnMois])
				messageExplication = getString(R.string.TextIMC_Child_AtRisk); // a risque
			else if (result >= Constantes.arrayM95P[AgeEnMois])
				messageExplication = getString(R.string.TextIMC_Child_Overpoids); // surpoids

			valMin = Constantes.arrayM5P[AgeEnMois];
			valMax = Constantes.arrayM85P[AgeEnMois];
		}
		else
		{
			if (result < Constantes.arrayF5P[AgeEnMois])
				messageExplication = getString(R.string.TextIMC_Child_Underpoids); // sous-poids
			else if (result < Constantes.arrayF85P[AgeEnMois])
				messageExplication = getString(R.string.TextIMC_Child_Healthy); // sain
			else if (result < Constantes.arrayF95P[AgeEnMois])
				messageExplication = getString(R.string.TextIMC_Child_AtRisk); // a risque
			else if (result >= Constantes.arrayF95P[AgeEnMois])
				messageExplication = getString(R.string.TextIMC_Child_Overpoids); // surpoids

			valMin = Constantes.arrayF5P[AgeEnMois];
			valMax = Constantes.arrayF85P[AgeEnMois];
		}
		// The detail text is given the 5th and 85th percentile values for this age and sex as the
		// healthy range.
		IMCText.setText(String.format(getString(R.string.TextIMCVal), result));
		messageExplication += " " + String.format(getString(R.string.TextIMC_Child_Detail), valMin, valMax);
		IMCTextDetail.setText(messageExplication);

		mapInfo.put("valeur", IMCText.getText().toString());
		mapInfo.put("comment", IMCTextDetail.getText().toString());
	}

	private void AfficheBFI(float Imc)
	{
		// Body fat estimate from the BMI: 1.39 × BMI + 0.16 × age − 9, with a further 10.34
		// subtracted for men. A 30-year-old man with BMI 22.86 gets 31.78 + 4.8 − 19.34 = 17.2,
		// inside the normal band. Ages up to 18, including an empty age, show only the under-18
		// message.
		double ResultBFI = 0;
		String messageExplication = "";

		mapInfo = new HashMap<String, String>();
		mapInfo.put("titre", getString(R.string.TextBFI));

		if (AgeSaisie <= 18)
		{
			messageExplication = getString(R.string.PoidsIdealAgeInf18);
		}
		else
		{
			if (AgeSaisie != 0 && Imc > 0)
			{
				try
				{
					if (ChoixSexe.getSelectedItemPosition() == 0) // male
					{
						ResultBFI = (1.39 * (Imc)) + (0.16 * AgeSaisie) - 10.34 - 9;

					}
					else
					{
						ResultBFI = (1.39 * (Imc)) + (0.16 * AgeSaisie) - 9;
					}
				}
				catch (Exception e)
				{
				}
			}
			// Mise à jour de la vue.
			if (ChoixSexe.getSelectedItemPosition() == 0) // male
			{
				if (ResultBFI < 10)
				{
					messageExplication = getString(R.string.TextBfmiFaible) + " " + getString(R.string.TextBfmiFaible_h);
				}
				else if (ResultBFI >= 10 && ResultBFI <= 22)
				{
					messageExplication = getString(R.string.TextBfmiNormal) + " " + getString(R.string.TextBfmiNormal_h);
				}
				else
				{
					messageExplication = getString(R.string.TextBfmielever) + " " + getString(R.string.TextBfmiElever_h);
				}
			}
			else
			{
				if (ResultBFI < 22)
				{
					messageExplication = getString(R.string.TextBfmiFaible) + " " + getString(R.string.TextBfmiFaible_f);
				}
				else if (ResultBFI >= 22 && ResultBFI <= 33)
				{
					messageExplication = getString(R.string.TextBfmiNormal) + " " + getString(R.string.TextBfmiNormal_f);
				}
				else
				{
					messageExplication = getString(R.string.TextBfmielever) + " " + getString(R.string.TextBfmiElever_f);
				}
			}
		}

		// Affichage de la vue
		TextView BFIText = (TextView) findViewById(R.id.BFIText);
		TextView BFITextDetail = (TextView) findViewById(R.id.BFITextDetail);
		if (AgeSaisie <= 18)
		{
			BFIText.setText(messageExplication);
			BFITextDetail.setText("");
		}
		else
		{
			BFIText.setText(String.format(getString(R.string.TextBFIVal), ResultBFI));
			BFITextDetail.setText(messageExplication);
		}

		mapInfo.put("valeur", BFIText.getText().toString());
		mapInfo.put("comment", BFITextDetail.getText().toString());
		InfosList.add(mapInfo);
	}

	private void AffichePoidsLorentz()
	{
		// Lorentz ideal weight: height − 100 − (height − 150)/4 for men and /2 for women, so a 180
		// cm man gets 80 − 7.5 = 72.5 kg and a 165 cm woman 65 − 7.5 = 57.5 kg. An empty age
		// counts as adult here; ages 1 to 18 show the under-18 message and add nothing to the
		// average.
		float CalculPoidsLorentz = 0;
		mapInfo = new HashMap<String, String>();
		mapInfo.put("titre", getString(R.string.lorentz));

		// Lorentz uniquement si l'age est supérieur a 18 ans.
		if (AgeSaisie > 18 || AgeSaisie == 0)
		{
			try
			{
				if (TailleSaisieCm > 0)
				{
					if (ChoixSexe.getSelectedItemPosition() == 0) // male
					{
						CalculPoidsLorentz = (TailleSaisieCm - 100) - ((TailleSaisieCm - 150) / 4);
					}
					else
					{
						CalculPoidsLorentz = (TailleSaisieCm - 100) - ((TailleSaisieCm - 150) / 2);
					}
					// The pound conversion also applies in stone mode, because the ClassPoids
					// below is given the pound value to split into stones.
					if (PtypeMesurePoids >= 1) // convertion si lbs
					{
						CalculPoidsLorentz = ConvertKgToLb(CalculPoidsLorentz);
					}
				}
			}
			catch (Exception e)
			{
				CalculPoidsLorentz = 0;
			}
		}

		// Calcul pour la moyenne
		TotalPoidsFormule += CalculPoidsLorentz;
		if (CalculPoidsLorentz > 0) // Si on compte "pas de poids" dans la moyenne, le résultat est faux.
		{
			TotalFormule += 1;
		}

		// Mise a jour de la vue
		TextView LorentzText = (TextView) findViewById(R.id.LorentzText);
		if (AgeSaisie <= 18 && AgeSaisie != 0)
		{
			LorentzText.setText(getString(R.string.PoidsIdealAgeInf18));
		}
		else
		{
			if (PtypeMesurePoids == 2)
			{
				ClassPoids objPoidsEnStone = new ClassPoids(CalculPoidsLorentz);
				LorentzText.setText(String.format(getString(R.string.PoidsIdealStone), objPoidsEnStone.Stone, objPoidsEnStone.LbsRemaining) + UnitePoids);
			}
			else
			{
				LorentzText.setText(String.format(getString(R.string.PoidsIdeal), CalculPoidsLorentz) + UnitePoids);
			}
		}
		mapInfo.put("valeur", LorentzText.getText().toString());
		mapInfo.put("comment", getString(R.string.lorentz_detail));
		InfosList.add(mapInfo);

	}

	private void AfficheFormuleCreff()
	{
		// Creff ideal weight: (height − 100 + age/10) × 0.9, then × 0.9 for a slim build or × 1.1
		// for a large one. age/10 is integer division, so 35 and 39 both add 3: at 175 cm, age 35
		// gives 70.2 kg, 63.18 slim and 77.22 large. Unlike Lorentz, an empty age gives 0 here.
		double CalculPoidsCreff;
		mapInfo = new HashMap<String, String>();
		mapInfo.put("titre", getString(R.string.creff));

		try
		{
			if ((TailleSaisieCm > 0) && (AgeSaisie > 18) && (AgeSaisie > 0))
			{

				if (ChoixMorpho.getSelectedItemPosition() == 0) // Mince
				{
					CalculPoidsCreff = (TailleSaisieCm - 100 + AgeSaisie / 10) * 0.9;
					CalculPoidsCreff *= 0.9;
				}
				else if (ChoixMorpho.getSelectedItemPosition() == 1) // moyenne
				{
					CalculPoidsCreff = (TailleSaisieCm - 100 + AgeSaisie / 10) * 0.9;
				}
				else
				{
					CalculPoidsCreff = (TailleSaisieCm - 100 + AgeSaisie / 10) * 0.9;
					CalculPoidsCreff *= 1.1;
				}

				if (PtypeMesurePoids >= 1) // convertion si lbs
				{
					CalculPoidsCreff = ConvertKgToLb((float) CalculPoidsCreff);
				}
			}
			else
			{
				CalculPoidsCreff = 0;
			}
		}
		catch (Exception e)
		{
			CalculPoidsCreff = 0;
		}

		// Calcul pour la moyenne
		TotalPoidsFormule += (float) CalculPoidsCreff;

		if (CalculPoidsCreff > 0) // Si on compte "pas de poids" dans la moyenne, le résultat est faux.
		{
			TotalFormule += 1;
		}

		TextView CreffText = (TextView) findViewById(R.id.CreffText);

		// Mise a jour de la vue.
		if (AgeSaisie <= 18 && AgeSaisie != 0)
		{
			CreffText.setText(getString(R.string.PoidsIdealAgeInf18));
		}
		else
		{
			if (PtypeMesurePoids == 2)
			{
				ClassPoids objPoidsEnStone = new ClassPoids((float) CalculPoidsCreff);
				CreffText.setText(String.format(getString(R.string.PoidsIdealStone), objPoidsEnStone.Stone, objPoidsEnStone.LbsRemaining) + UnitePoids);
			}
			else
			{
				CreffText.setText(String.format(getString(R.string.PoidsIdeal), CalculPoidsCreff) + UnitePoids);
			}
		}

		mapInfo.put("valeur", CreffText.getText().toString());
		mapInfo.put("comment", getString(R.string.creff_detail));
		InfosList.add(mapInfo);

	}

	private void AfficheFormuleMonnerot()
	{
		// Monnerot ideal weight: (height − 100 + 4 × wrist)/2 with both in centimetres, so 175 cm
		// and a 17 cm wrist give (75 + 68)/2 = 71.5 kg. Without a wrist the result is 0 and stays
		// out of the average.
		double CalculPoidsMonnerot;
		mapInfo = new HashMap<String, String>();
		mapInfo.put("titre", getString(R.string.monnerot));
		if (AgeSaisie > 18 || AgeSaisie == 0)// supérieur a 18 ans.
		{
			try
			{
				if (TailleSaisieCm > 0 && TaillePoigneeSaisieCm > 0)
				{

					CalculPoidsMonnerot = ((TailleSaisieCm - 100 + TaillePoigneeSaisieCm * 4) / 2);
					if (PtypeMesurePoids >= 1) // convertion si lbs
					{
						CalculPoidsMonnerot = ConvertKgToLb((float) CalculPoidsMonnerot);
					}
				}
				else
				{
					CalculPoidsMonnerot = 0;
				}

			}
			catch (Exception e)
			{
				CalculPoidsMonnerot = 0;
			}
		}
		else
		{
			CalculPoidsMonnerot = 0;
		}

		TotalPoidsFormule += (float) CalculPoidsMonnerot;
		if (CalculPoidsMonnerot > 0) // Si on compte "pas de poids" dans la moyenne, le résultat est faux.
		{
			TotalFormule += 1;
		}

		TextView MonnerotText = (TextView) findViewById(R.id.MonnerotText);
		if (AgeSaisie <= 18 && AgeSaisie != 0)
		{
			MonnerotText.setText(getString(R.string.PoidsIdealAgeInf18));
		}
		else
		{
			if (PtypeMesurePoids == 2)
			{
				ClassPoids objPoidsEnStone = new ClassPoids((float) CalculPoidsMonnerot);
				MonnerotText.setText(String.format(getString(R.string.PoidsIdealStone), objPoidsEnStone.Stone, objPoidsEnStone.LbsRemaining) + UnitePoids);
			}
			else
			{
				MonnerotText.setText(String.format(getString(R.string.PoidsIdeal), CalculPoidsMonnerot) + UnitePoids);
			}
		}
		mapInfo.put("valeur", MonnerotText.getText().toString());
		mapInfo.put("comment", getString(R.string.monnerot_detail));
		InfosList.add(mapInfo);

	}

	private void AfficheFormulePeck()
	{
		// Peck formula: linear in height above age 18 and cubic in height for ages 1 to 18, the
		// result multiplied by 0.453592, the kilograms in a pound, before the optional pound
		// conversion. A 175 cm adult man gets 280 − 130.736 = 149.26, times 0.453592 = 67.7 kg. An
		// empty age gives 0.
		double result;
		mapInfo = new HashMap<String, String>();
		mapInfo.put("titre", getString(R.string.peck));

		try
		{
			if ((TailleSaisieCm > 0) && (AgeSaisie > 0))
			{
				if (AgeSaisie > 18)// supérieur a 18 ans.
				{
					if (ChoixSexe.getSelectedItemPosition() == 0) // male
					{
						result = ((1.6 * TailleSaisieCm) - 130.736);
					}
					else
					{
						result = ((1.4315 * TailleSaisieCm) - 111.621);
					}
				}
				else
				{ // CHILDREN
					if (ChoixSexe.getSelectedItemPosition() == 0) // male
					{
						result = ((2.0818 * TailleSaisieCm) - (0.01921 * Math.pow(TailleSaisieCm, 2))) + ((0.00007860 * Math.pow(TailleSaisieCm, 3)) - 59.60350);
					}
					else
					{
						result = ((2.73121 * TailleSaisieCm) - (0.026614 * Math.pow(TailleSaisieCm, 2))) + ((0.0001053 * Math.pow(TailleSaisieCm, 3)) - 77.55796);
					}
				}
				result = 0.453592 * result;
				if (PtypeMesurePoids >= 1) // convertion si lbs
				{
					result = ConvertKgToLb((float) result);
				}

			}
			else
			{
				result = 0;
			}
		}
		catch (Exception e)
		{
			result = 0;
		}
		// Calcul pour la moyenne
		TotalPoidsFormule += (float) result;
		if (result > 0) // Si on compte "pas de poids" dans la moyenne, le résultat est faux.
		{
			TotalFormule += 1;
		}

		// Mise a jour de la vue.
		TextView PeckText = (TextView) findViewById(R.id.PeckText);
		try
		{
			// Unlike the other formulas, children's values are displayed here instead of the
			// under-18 message.
			if (PtypeMesurePoids == 2)
			{
				ClassPoids objPoidsEnStone = new ClassPoids((float) result);
				PeckText.setText(String.format(getString(R.string.PoidsIdealStone), objPoidsEnStone.Stone, objPoidsEnStone.LbsRemaining) + UnitePoids);

			}
			else
			{
				PeckText.setText(String.format(getString(R.string.PoidsIdeal), result) + UnitePoids);
			}
		}
		catch (Exception e)
		{
			PeckText.setText("");
		}

		mapInfo.put("valeur", PeckText.getText().toString());
		mapInfo.put("comment", getString(R.string.peck_detail));
		InfosList.add(mapInfo);
	}

	private void AfficheFormuleMoyenne()
	{
		// Average of the positive ideal weights counted by the formula methods: 72.5, 70.2, 71.5
		// and 67.7 kg give 281.9 / 4 = 70.5 kg. When no formula produced a value the total stays 0
		// and is shown as 0. The row is added last, so CursorToHTML highlights it.
		mapInfo = new HashMap<String, String>();
		mapInfo.put("titre", getString(R.string.poidsmoyen));

		if (TotalPoidsFormule > 0)
		{
			try
			{
				TotalPoidsFormule /= TotalFormule;
			}
			catch (Exception e)
			{
				TotalPoidsFormule = 0;
			}
		}

		String UniteTaille;
		// The height summary comes from the Generic copies saved by GetInfosSaisie, in the entered
		// unit: 175.0 cm, or 5'9'' with the inches rounded.
		if (PtypeMesureTaille == 0)
		{
			UniteTaille = String.format(" %.01f %s", Generic.heightCm, getString(R.string.ETailleCm));
		}
		else
		{
			UniteTaille = String.format(" %d'%d''", Generic.heightpied, Math.round(Generic.heightpouce));
		}
		TextView TailleResumeText = (TextView) findViewById(R.id.TailleResumeText);
		TailleResumeText.setText("(" + getString(R.string.ETextTaille) + UniteTaille + ")");

		TextView MoyenneText = (TextView) findViewById(R.id.PoidsMoyenText);
		if (PtypeMesurePoids == 2)
		{
			ClassPoids objPoidsEnStone = new ClassPoids(TotalPoidsFormule);
			MoyenneText.setText(
					String.format(getString(R.string.PoidsIdealStone), objPoidsEnStone.Stone, objPoidsEnStone.LbsRemaining) + UnitePoids);

		}
		else
		{
			MoyenneText.setText(String.format(getString(R.string.PoidsIdeal), TotalPoidsFormule) + UnitePoids);
		}

		mapInfo.put("valeur", MoyenneText.getText().toString());
		mapInfo.put("comment", "");
		InfosList.add(mapInfo);
	}

	private void AfficheSurfaceCorporelle()
	{
		// Body surface area in square metres from weight in grams and height in centimetres:
		// 0.0003207 × g^(0.7285 − 0.0188 × log10 g) × cm^0.3. Without weight or height it shows 0.
		double result = 0;

		mapInfo = new HashMap<String, String>();
		mapInfo.put("titre", getString(R.string.sufacecorporelle));

		// surface Corporelle
		if (poidsSaisie > 0 && TailleSaisieCm > 0)
		{
			try
			{
				result = 0.0003207 * Math.pow(poidsSaisie * 1000, 0.7285 - (0.0188 * Math.log10(poidsSaisie * 1000)));
				result *= Math.pow(TailleSaisieCm, 0.3);
			}
			catch (Exception e)
			{
			}
		}
		TextView SurfaceCorporelleText = (TextView) findViewById(R.id.SurfaceCorporelleText);
		SurfaceCorporelleText.setText(String.format(getString(R.string.metrecarre), result));

		mapInfo.put("valeur", SurfaceCorporelleText.getText().toString());
		mapInfo.put("comment", getString(R.string.sufacecorporelleDetail));
		InfosList.add(mapInfo);
	}

	/**
	 * Divides by CONV_POIDS, the pounds in one kilogram: 154 lb gives about 69.85 kg;
	 * ConvertKgToLb below multiplies, so 70 kg gives about 154.32 lb.
	 */
	public float ConvertLbToKg(float val)
	{
		return (float) (val / CONV_POIDS);
	}

	public float ConvertKgToLb(float val)
	{
		return (float) (val * CONV_POIDS);
	}

	public OnClickListener mClickInfosSaisieWithMajIntTaille = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			if (DisplayDialog == false)
			{
				DisplayDialog = true;
				TextViewSelected = (TextView) v;
				String InfosTextDialog = TextViewSelected.getText().toString();
				String Title = getTittleDialogSaisie(v);

				new DialogSaisie(MainActivity.this, InfosTextDialog, Title, new OnReadyListenerIntTaille(), MainActivity.this).show();

			}
		}
	};

	private OnClickListener mClickResetValue = new View.OnClickListener()
	{
		// Empties every field and sets the build back to its first choice, then GetInfosSaisie
		// saves the resulting zeros; this handler itself does not call AfficheInfo.
		public void onClick(View v)
		{
			Epoids.setText("");
			Epoidstones.setText("");
			EpoidstonesLbs.setText("");
			Etaille.setText("");
			EtailleFt.setText("");
			EtaillePouce.setText("");
			EtaillePoignee.setText("");
			EAge.setText("");
			ChoixMorpho.setSelection(0);
			GetInfosSaisie();
		}
	};

	private class OnReadyListenerIntTaille implements DialogSaisie.ReadyListener
	{
		/**
		 * Integer entry for the feet field: unlike OnReadyListenerInt, a zero entry also
		 * recomputes, since an empty feet value still combines with the inches.
		 */
		public void ready(Boolean bResultSaisie, String Result)
		{
			if (bResultSaisie)
			{
				float val = StringToFloat(Result);
				if (val != 0)
				{
					TextViewSelected.setText(String.format("%d", (int) val));
				}
				else
				{
					TextViewSelected.setText("");
				}
				AfficheInfo();
			}
			DisplayDialog = false;
		}
	}

	private AdapterView.OnItemSelectedListener mChangePoidslistener = new AdapterView.OnItemSelectedListener()
	{
		public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
		{

			// Converts what the visible fields hold from the previous unit in PtypeMesurePoids to
			// the newly selected one before showing the matching input row. Switching from pounds
			// to kilograms turns 154 into 69.9; from stones, ClassPoids supplies Kgs or Livres.
			// Afterwards the unit is saved and everything is recomputed.
			TextView textMesure = (TextView) findViewById(R.id.TextpoidsMesure);

			if (position == 0) // Kg
			{
				TL_PoidsType1.setVisibility(View.VISIBLE);
				TL_PoidsTypeStones.setVisibility(View.GONE);
				textMesure.setText(R.string.EPoidsKg);

				if (PtypeMesurePoids == 1)
				{
					Epoids.setText(FloatToString(ConvertLbToKg(StringToFloat(Epoids.getText().toString()))));
				}
				else if (PtypeMesurePoids == 2)
				{
					int poidsStones = StringToInt(Epoidstones.getText().toString());
					float poidslb = StringToFloat(EpoidstonesLbs.getText().toString());
					ClassPoids objPoidsEnStone = new ClassPoids(poidsStones, poidslb);
					Epoids.setText(String.format("%.01f", objPoidsEnStone.Kgs));

				}

				PtypeMesurePoids = 0;
			}
			else if (position == 1) // Lbs
			{
				TL_PoidsType1.setVisibility(View.VISIBLE);
				TL_PoidsTypeStones.setVisibility(View.GONE);
				textMesure.setText(R.string.EPoidsLbs);
				if (PtypeMesurePoids == 0)
				{
					Epoids.setText(FloatToString(ConvertKgToLb(StringToFloat(Epoids.getText().toString()))));
				}
				else if (PtypeMesurePoids == 2)
				{
					int poidsStones = StringToInt(Epoidstones.getText().toString());
					float poidslb = StringToFloat(EpoidstonesLbs.getText().toString());
					ClassPoids objPoidsEnStone = new ClassPoids(poidsStones, poidslb);
					Epoids.setText(FloatToString(objPoidsEnStone.Livres));

				}

				PtypeMesurePoids = 1;
			}
			else if (position == 2) // Stone
			{
				TL_PoidsType1.setVisibility(View.GONE);
				TL_PoidsTypeStones.setVisibility(View.VISIBLE);
				// For stones, the one-argument ClassPoids is given the pound value and the form
				// with true the kilogram value; either fills the stones and remaining pounds
				// fields. Staying in stones leaves the fields as they are.
				float ValeurPoids = StringToFloat(Epoids.getText().toString());
				ClassPoids objPoidsEnStone = null;
				if (PtypeMesurePoids == 1)
				{
					objPoidsEnStone = new ClassPoids(ValeurPoids);

				}
				else if (PtypeMesurePoids == 0)
				{
					objPoidsEnStone = new ClassPoids(ValeurPoids, true);

				}
				if (objPoidsEnStone != null)
				{
					Epoidstones.setText(IntToString(objPoidsEnStone.Stone));
					EpoidstonesLbs.setText(FloatToString(objPoidsEnStone.LbsRemaining));
				}

				PtypeMesurePoids = 2;
			}

			// The spinner position is stored as the unit, so positions must keep the kg, lb, stone
			// order of the adapter built in onCreate.
			Generic.Unit_Weight = position;
			ClassPreferences.SaveIdealBodyInfos(context, 1); // Sauvegarde

			AfficheInfo();
		}

		public void onNothingSelected(AdapterView<?> parent)
		{
		}
	};

	private AdapterView.OnItemSelectedListener mChangeTaillelistener = new AdapterView.OnItemSelectedListener()
	{
		public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
		{

			TextView textMesure = (TextView) findViewById(R.id.TextTailleMesure);
			TextView textMesure2 = (TextView) findViewById(R.id.TextTailleMesure2);
			TableRow TableRowCm = (TableRow) findViewById(R.id.TableRowCm);
			TableRow TableRowFt = (TableRow) findViewById(R.id.TableRowFt);

			// Centimetre mode rebuilds height from feet and inches and converts the wrist from
			// inches. The other mode splits centimetres: 175 cm is 68.9 in, so 5 ft and 8.9 in,
			// and a 17 cm wrist becomes 6.7 in. Conversion runs only when the previous unit
			// differs.
			if (position == 0)
			{
				TableRowCm.setVisibility(View.VISIBLE);
				TableRowFt.setVisibility(View.GONE);
				textMesure.setText(R.string.ETailleCm);
				textMesure2.setText(R.string.ETailleCm);
				if (PtypeMesureTaille == 1) // Mise à jour
				{
					Etaille.setText(FloatToString(ConvertFtToCm(StringToInt(EtailleFt.getText().toString()), StringToFloat(EtaillePouce.getText().toString()))));
					EtaillePoignee.setText(FloatToString(ConvertPouceToCm(StringToFloat(EtaillePoignee.getText().toString()))));
					PtypeMesureTaille = 0;
				}

			}
			else
			{
				TableRowCm.setVisibility(View.GONE);
				TableRowFt.setVisibility(View.VISIBLE);
				textMesure.setText(R.string.ETailleFt);
				textMesure2.setText(R.string.ETailleIn);
				if (PtypeMesureTaille == 0) // Mise à jour
				{
					EtailleFt.setText(IntToString(ConvertCmToFt(StringToFloat(Etaille.getText().toString()))));
					EtaillePouce.setText(FloatToString(ConvertCmToPouceTaille(StringToFloat(Etaille.getText().toString()))));
					EtaillePoignee.setText(FloatToString(ConvertCmToPouce(StringToFloat(EtaillePoignee.getText().toString()))));

					PtypeMesureTaille = 1;
				}

			}

			Generic.Unit_Measurement = position;
			ClassPreferences.SaveIdealBodyInfos(context, 0); // Sauvegarde

			AfficheInfo();
		}

		public void onNothingSelected(AdapterView<?> parent)
		{
		}
	};

	private OnItemSelectedListener mChangeSexelistener = new AdapterView.OnItemSelectedListener()
	{
		public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
		{
			// Position 0 is treated as male by every formula, so adapter3 must keep male first and
			// female second.
			Generic.sexe = position;
			ClassPreferences.SaveIdealBodyInfos(context, 2); // Sauvegarde

			ChangeBackGround();

			AfficheInfo();
		}

		public void onNothingSelected(AdapterView<?> parent)
		{
		}
	};

	private OnItemSelectedListener mChangeMorpholistener = new AdapterView.OnItemSelectedListener()
	{
		public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
		{
			Generic.morphologie = position;
			ClassPreferences.SaveIdealBodyInfos(context, 3); // Sauvegarde

			AfficheInfo();
		}

		public void onNothingSelected(AdapterView<?> parent)
		{
		}
	};

	public OnTouchListener mTouchListenerShowInputDialogMajIntTaille = new OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			TextViewSelected = (TextView) v;

			if (DisplayDialog == false && event.getAction() == MotionEvent.ACTION_UP)
			{
				DisplayDialog = true;

				String InfosTextDialog = TextViewSelected.getText().toString();
				String Title = getTittleDialogSaisie(v);
				new DialogSaisie(MainActivity.this, InfosTextDialog, Title, new OnReadyListenerIntTaille(), MainActivity.this).show();
			}
			return false; // Needed to allow involved view to recieve focus.
		}
	};

	public OnTouchListener mTouchListenerShowInputDialogWithMajTaille = new OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			TextViewSelected = (TextView) v;

			if (DisplayDialog == false && event.getAction() == MotionEvent.ACTION_UP)
			{
				DisplayDialog = true;
				String InfosTextDialog = TextViewSelected.getText().toString();
				String Title = getTittleDialogSaisie(v);
				new DialogSaisie(MainActivity.this, InfosTextDialog, Title, new OnReadyListenerTaille(), MainActivity.this).show();
			}
			return false; // Needed to allow involved view to recieve focus.
		}
	};

	public OnClickListener mClickInfosSaisieWithMajTaille = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			if (DisplayDialog == false)
			{
				DisplayDialog = true;
				TextViewSelected = (TextView) v;
				String InfosTextDialog = TextViewSelected.getText().toString();
				String Title = getTittleDialogSaisie(v);
				new DialogSaisie(MainActivity.this, InfosTextDialog, Title, new OnReadyListenerTaille(), MainActivity.this).show();
			}
		}
	};

	private class OnReadyListenerTaille implements DialogSaisie.ReadyListener
	{
		public void ready(Boolean bResultSaisie, String Result)
		{
			if (bResultSaisie)
			{
				float val = StringToFloat(Result);
				if (val != 0)
				{
					TextViewSelected.setText(String.format("%.01f", val));
				}
				else
				{
					TextViewSelected.setText("");
				}
				AfficheInfo();
			}
			DisplayDialog = false;
		}
	}

	public void ConvertToHTMLFile()
	{
		// Runs on the UI thread once the worker finishes and writes the file only if at least one
		// row was produced.
		Runnable runInUIThread = new Runnable()
		{
			@SuppressLint("InlinedApi")
			public void run()
			{
				if (iCountExport > 0)
				{
					SaveExportHTML();
				}
			}
		};

		// The worker thread hands the result back to the UI thread through
		// uiThreadCallback.post(runInUIThread); that Handler is created on the
		// UI thread so it posts there.
		if (!bExpImpEnCours)
		{
			// A fresh buffer per export keeps earlier pages from being appended to; the worker
			// dismisses the progress dialog when building ends.
			OutCSV = new StringBuffer();
			dialog = new ProgressDialog(this);
			dialog.setCancelable(true);
			dialog.setMessage(getString(R.string.DlgBoxConvertHTML));
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setProgress(0);
			dialog.show();
		}

		final Thread t = new Thread()
		{
			@Override
			public void run()
			{
				// The page is built off the UI thread, while the save, which shows dialogs, is
				// posted back to it.
				iCountExport = CursorToHTML();
				dialog.dismiss();
				uiThreadCallback.post(runInUIThread);
				bExpImpEnCours = false;
			}

		};

		t.start();

	}

	private int CursorToHTML()
	{
		// Writes the header, then for each InfosList row a spacer row, a bold title row, a value
		// row and, when the comment is not empty, a comment row. The last row, the average, gets a
		// green background and a bold value. Returns the row count for the caller's save check and
		// advances the progress dialog by one per row.
		int Max = InfosList.size();
		int i = 0;

		dialog.setMax(Max);
		doHtmlFileEntete();

		try
		{
			while (i < Max)
			{
				dialog.incrementProgressBy(1);

				HashMap<String, String> map = InfosList.get(i); // ligne en cours.
				String Titre = map.get("titre");
				String Valeur = map.get("valeur");
				String Comment = map.get("comment");

				OutCSV.append("<TR>\n");
				String CurrentLigne = String.format("<TD align=center colspan=2>%s</TD>\n", "&nbsp;");
				OutCSV.append(CurrentLigne);
				OutCSV.append("</TR>\n");

				if (i != Max - 1)
				{
					OutCSV.append("<TR>\n");
				}
				else
				{
					OutCSV.append("<TR bgcolor=\"#00b900\">\n");
				}

				CurrentLigne = String.format("<TD align=center colspan=2><B>%s</B></TD>\n", Titre + "&nbsp;");
				OutCSV.append(CurrentLigne);
				OutCSV.append("</TR>\n");

				if (i != Max - 1)
				{
					OutCSV.append("<TR>\n");
					CurrentLigne = String.format("<TD align=center colspan=2>%s</TD>\n", Valeur + "&nbsp;");
				}
				else
				{
					OutCSV.append("<TR bgcolor=\"#00b900\">\n");
					CurrentLigne = String.format("<TD align=center colspan=2><B>%s</B></TD>\n", Valeur + "&nbsp;");
				}

				OutCSV.append(CurrentLigne);
				OutCSV.append("</TR>\n");

				if (Comment != null && Comment.length() > 0)
				{
					OutCSV.append("<TR>\n");
					CurrentLigne = String.format("<TD align=center colspan=2>%s</TD>\n", Comment + "&nbsp;");
					OutCSV.append(CurrentLigne);
					OutCSV.append("</TR>\n");
				}

				i++;
			}

		}
		catch (Exception e)
		{
			Log.w("IdealBody", "error CursorToHTML : " + e.toString());
		}

		// The footer is appended even when the loop stopped on an exception, so a partial page
		// still closes its table and body.
		OutCSV.append("<TR>\n");
		OutCSV.append("<TD align=center colspan=2>&nbsp;</TD>\n");
		OutCSV.append("</TR>\n");
		OutCSV.append("<TR>\n");
		OutCSV.append("<TD align=right colspan=2><a href=\"" + getString(R.string.LinkIdealBody) + "\" target=\"blank\"><small>" + getString(R.string.Textsignature) + "</small></a></TD>\n");
		OutCSV.append("</TR>\n");
		OutCSV.append("</TABLE>\n");
		OutCSV.append("</BR>\n");
		OutCSV.append("</body>");
		return Max;
	}

	private void doHtmlFileEntete()
	{
		// Opens the document and the two-column table, then writes one line describing the inputs.
		// Its format string, chosen by sex, receives age, the selected build label, the height
		// text, the weight text and the wrist text in that order.
		String CurrentLigne;

		OutCSV.append("<html xmlns=\"http://www.w3.org/1999/xhtml\">\n");
		OutCSV.append("<head>\n");
		OutCSV.append("<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />\n");
		OutCSV.append("</head>\n");
		OutCSV.append("<body>\n");

		OutCSV.append("<TABLE BORDER=0 align=center cellspacing=\"0\" cellpadding=\"0\">\n");
		OutCSV.append("<CAPTION><font size=\"12\" color=\"green\"><B><U>" + getString(R.string.TextTitreSyntheseHTML) + "</U></B></font></CAPTION>\n");

		OutCSV.append("<TR BGCOLOR=\"#FFFFFF\">\n");
		OutCSV.append("\t<TH align=center WIDTH=350></TH>\n");
		OutCSV.append("\t<TH align=center WIDTH=100></TH>\n");
		OutCSV.append("</TR>\n");
		OutCSV.append("<TR>\n");
		OutCSV.append("<TD align=center colspan=2>&nbsp;</TD>\n");
		OutCSV.append("</TR>\n");

		OutCSV.append("<TR>\n");
		OutCSV.append("<TD align=center colspan=2>&nbsp;</TD>\n");
		OutCSV.append("</TR>\n");

		OutCSV.append("<TR>\n");
		CurrentLigne = String.format("<TD align=center colspan=2><B>%s</B></TD>\n", getString(R.string.TextInformation) + "&nbsp;");
		OutCSV.append(CurrentLigne);
		OutCSV.append("</TR>\n");

		// Affichage des informations:

		String TextInfos = ChoixSexe.getSelectedItemPosition() == 0 ? getString(R.string.TextDescInformation_H) : getString(R.string.TextDescInformation_F);
		String TextInfosTaille = "";
		String TextInfosPoids = "";
		String TextInfosPoignet = "";
		String TextInfosLigne = "";

		// Units follow the current mode: height as 175.0 cm or 5'9''; weight in kg or lb as
		// entered, or stones then pounds; wrist in cm or inches, as Generic.wrist keeps the
		// entered unit.
		if (PtypeMesureTaille == 0)
		{
			TextInfosTaille = String.format("%.01f %s", Generic.heightCm, getString(R.string.ETailleCm));
		}
		else
		{
			TextInfosTaille = String.format("%d'%d''", Generic.heightpied, Math.round(Generic.heightpouce));
		}

		if (PtypeMesurePoids == 0)
		{
			TextInfosPoids = String.format("%.01f %s", Generic.weight, getString(R.string.EPoidsKg));
		}
		else if (PtypeMesurePoids == 1)
		{
			TextInfosPoids = String.format("%.01f %s", Generic.weight, getString(R.string.EPoidsLbs));
		}
		else
		{
			TextInfosPoids = String.format("%d%s%.01f%s", Generic.weightSt, getString(R.string.EPoidsStoneAbr), Generic.weightlb, getString(R.string.EPoidsLbs));
		}

		if (PtypeMesureTaille == 0)
		{
			TextInfosPoignet = String.format("%.01f %s", Generic.wrist, getString(R.string.ETailleCm));
		}
		else
		{
			TextInfosPoignet = String.format("%.01f %s", Generic.wrist, getString(R.string.ETailleIn));
		}

		TextInfosLigne = String.format(TextInfos, Generic.age, ChoixMorpho.getSelectedItem().toString(), TextInfosTaille, TextInfosPoids, TextInfosPoignet);

		OutCSV.append("<TR>\n");
		CurrentLigne = String.format("<TD align=center colspan=2>%s</TD>\n", TextInfosLigne + "&nbsp;");
		OutCSV.append(CurrentLigne);
		OutCSV.append("</TR>\n");
		OutCSV.append("<TR>\n");
		OutCSV.append("<TD align=center colspan=2>&nbsp;</TD>\n");
		OutCSV.append("</TR>\n");
	}

	public boolean SaveExportHTML()
	{
		// Returns true only when the file is written and the send prompt shown; missing external
		// storage shows a message and an IOException is logged, both returning false.
		boolean bRetour = false;
		FileOutputStream fichier;
		File file;

		try
		{
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			{
				File dossier = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);

				dossier = new File(dossier, "IdealBody");

				// mkdir returns false when the folder already exists, so exists() is checked as
				// well.
				if (dossier.mkdir() || dossier.exists())
				{

					// Timestamp format 1 keeps each export's file name distinct down to the
					// second.
					sFileNameHTML = getString(R.string.nom_fichierHTML_Synthese) + getStringDateNow(1) + ".html";
					file = new File(dossier, sFileNameHTML);
					file.createNewFile();
					fichier = new FileOutputStream(file);
					try
					{
						// getBytes() uses the platform default charset, which on Android is UTF-8,
						// matching the meta tag written in the header.
						fichier.write(OutCSV.toString().getBytes());
					}
					finally
					{
						fichier.close();
					}

					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setIcon(R.drawable.infos);
					builder.setTitle(R.string.menu_information);
					builder.setMessage(String.format(getString(R.string.TextSaveFilehtmlSynthese), file));

					builder.setPositiveButton(getString(R.string.ButtonYes), new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
							emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, "");

							// the mail subject
							emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.subject_send_synthese));

							emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
							emailIntent.setType("plain/text");
							if (file.exists())
							{
								try
								{
									// the attachment
									emailIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
									// The authority must match a FileProvider declared for this
									// package, or getUriForFile throws and the chooser still
									// opens, without the attachment.
									Uri uriFile = FileProvider.getUriForFile(context, "com.lorrivik.IdealBodyStats" + ".fileprovider", file);
									emailIntent.putExtra(Intent.EXTRA_STREAM, uriFile);

								}
								catch (Exception e)
								{

									e.printStackTrace();
								}

							}

							try
							{
								startActivity(Intent.createChooser(emailIntent, getString(R.string.html_send)));
							}
							catch (android.content.ActivityNotFoundException e)
							{
								// Utiliser si l'utilisateur n'a aucun
								// programme email
								e.printStackTrace();
							}

							dialog.dismiss();
							// Both answers end with the interstitial, which shows only if one has
							// loaded.
							displayInterstitial();
						}
					});
					builder.setNegativeButton(getString(R.string.ButtonNo), new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							displayInterstitial();
						}
					});
					builder.show();

					bRetour = true;
				}
			}
			else
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setIcon(R.drawable.infos);
				builder.setTitle(R.string.menu_information);
				builder.setMessage(getString(R.string.TextNosdcard));
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
					}
				});
				builder.show();
			}

		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return bRetour;

	}

	/**
	 * Maps the tapped field's id to a dialog title; the inch field and any unlisted field, such as
	 * the pounds part of a stone weight, get an empty title.
	 */
	private String getTittleDialogSaisie(View v)
	{
		String Title = "";
		if (v.getId() == R.id.taille)
		{
			Title = getString(R.string.ETextTaille);
		}
		else if (v.getId() == R.id.tailleFt)
		{
			Title = getString(R.string.ETextTaille);
		}
		else if (v.getId() == R.id.taillePouce)
		{
			Title = "";
		}
		else if (v.getId() == R.id.poids)
		{
			Title = getString(R.string.ETextPoids);
		}
		else if (v.getId() == R.id.poidstones)
		{
			Title = getString(R.string.ETextPoids);
		}
		else if (v.getId() == R.id.poignee)
		{
			Title = getString(R.string.ETextPoignee);
		}
		else if (v.getId() == R.id.age)
		{
			Title = getString(R.string.ETextAge);
		}
		return Title;
	}

	public String getStringDateNow(int FormatDate)
	{

		String sRetour = "";

		Calendar cal = Calendar.getInstance();

		int year = cal.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, hence the +1. Format 1 gives a file-safe timestamp, format
		// 2 a date alone, and any other value an empty string.
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);

		// Calendar.HOUR_OF_DAY is the 24-hour field, so 13:05:09 gives 13h05m09s.
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		int second = cal.get(Calendar.SECOND);

		if (FormatDate == 1) // "YYYY-MM-DD_HHhMMmSSs"
		{
			sRetour = String.format("%d-%02d-%02d_%02dh%02dm%02ds", year, month, day, hour, minute, second);
		}
		else if (FormatDate == 2) // "YYYY-MM-DD"
		{
			sRetour = String.format("%d-%02d-%02d", year, month, day);
		}

		return sRetour;
	}

	public float ConvertPouceToCm(float val)
	{
		return (float) (val * CONV_TAILLE_POUCE);
	}

	public float ConvertCmToPouce(float val)
	{
		return (float) (val / CONV_TAILLE_POUCE);
	}

	/**
	 * 5 ft 9 in gives 5 × 30.48 + 9 × 2.54 = 175.26 cm.
	 */
	public float ConvertFtToCm(int ValFt, float ValPouce)
	{
		return (float) ((ValFt * CONV_TAILLE_FT) + (ValPouce * CONV_TAILLE_POUCE));
	}

	/**
	 * Whole feet only: 175 cm × 0.393701 = 68.9 in, / 12 = 5.74, truncated to 5.
	 */
	public int ConvertCmToFt(float val)
	{
		return (int) ((float) (val * CONV_TAILLE_CM) / CONV_TAILLE_NB_FT);
	}

	/**
	 * Inches left after the whole feet: for 175 cm, 68.9 − 5 × 12 = 8.9.
	 */
	public float ConvertCmToPouceTaille(float val)
	{
		return (float) ((float) (val * CONV_TAILLE_CM) - (int) ((float) (val * CONV_TAILLE_CM) / CONV_TAILLE_NB_FT) * CONV_TAILLE_NB_FT);
	}

	/**
	 * Null, empty or unparsable text all yield 0, so a cleared field reads as zero in every
	 * formula.
	 */
	public float StringToFloat(String Valeur)
	{
		float ResultFloat = 0;

		try
		{
			// Pour gérer les nombre a virgule, comme 2,8 au lieu du 2.8
			Valeur = Valeur == "" ? "0" : Valeur;

			Valeur = parseLocalNum(Valeur);
			ResultFloat = Float.parseFloat(Valeur);
		}
		catch (Exception e)
		{

			ResultFloat = 0;
		}

		return ResultFloat;

	}

	/**
	 * No comma handling here: text such as 5.5 or 5,5 fails Integer.parseInt and gives 0, as do
	 * empty and null.
	 */
	public int StringToInt(String Valeur)
	{
		int ResultInt = 0;

		try
		{
			Valeur = Valeur == "" ? "0" : Valeur;

			ResultInt = Integer.parseInt(Valeur);
		}
		catch (Exception e)
		{

			ResultInt = 0;

		}

		return ResultInt;

	}

	public String parseLocalNum(String s)
	{
		return s.replace(",", ".");
	}

	/**
	 * Zero and negative values give an empty string, so cleared fields stay blank; positive values
	 * get one decimal with a dot, 8.898 giving 8.9.
	 */
	public String FloatToString(float ValFloat)
	{
		String ResultString = "0";
		try

		{
			if (ValFloat > 0)
			{
				ResultString = String.format("%.01f", ValFloat);
				ResultString = parseLocalNum(ResultString);
			}
			else
			{
				ResultString = "";
			}

		}
		catch (Exception e)
		{

			ResultString = parseLocalNum(String.format("%.01f", 0));

		}

		return ResultString;

	}

	/**
	 * Zero and negative values give an empty string, positive ones their plain digits.
	 */
	public String IntToString(int ValInt)
	{
		String ResultString = "0";
		try

		{
			if (ValInt > 0)
			{
				ResultString = String.format("%d", ValInt);
			}
			else
			{
				ResultString = "";
			}

		}
		catch (Exception e)
		{

			ResultString = String.format("%d", 30);

		}

		return ResultString;

	}

	public enum TrackerName
	{
		APP_TRACKER, // Tracker used only in this app.
		GLOBAL_TRACKER, // Tracker used by all the apps from a company. eg:
		// roll-up tracking.
		ECOMMERCE_TRACKER, // Tracker used by all ecommerce transactions from a
		// company.
	}

	private void LoadAdMob()
	{

		try
		{

			// Builds the adaptive banner, adds it to the ad container and loads it, then requests
			// the interstitial with the same request. An exception is logged and may leave mAdView
			// null, which the lifecycle methods allow for.
			mAdView = new AdView(this);
			mAdView.setAdUnitId(MY_AD_UNIT_ID);
			AdSize adSize = getAdSize();
			// Set the adSize (width and height) of the ad in the AdMob view
			mAdView.setAdSize(adSize);

			// Create Ad Request.
			AdRequest adRequest = new AdRequest.Builder().build();

			layoutPub.addView(mAdView);
			mAdView.loadAd(adRequest);

			InterstitialAd.load(this, MY_AD_UNIT_ID_LARGE, adRequest, new InterstitialAdLoadCallback()
			{
				@Override
				public void onAdLoaded(@NonNull InterstitialAd interstitialAd)
				{
					// The mInterstitialAd reference will be null until
					// an ad is loaded.
					mInterstitialAd = interstitialAd;
					Log.i(Constantes.LOG_TAG, "onAdLoaded");
				}

				@Override
				public void onAdFailedToLoad(@NonNull LoadAdError loadAdError)
				{
					// Handle the error
					Log.d(Constantes.LOG_TAG, loadAdError.toString());
					mInterstitialAd = null;
				}
			});

		}
		catch (Exception e)
		{
			Log.d(Constantes.LOG_TAG, "error LoadAdMob  : " + e.getMessage().toString());
		}

	}

	private AdSize getAdSize()
	{
		// Determine the screen width (less decorations) to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		// Banner width in dp: the container width, or the full screen width when the container has
		// not been measured yet, divided by the density; 1080 px at density 2.625 gives 411 dp.
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float density = outMetrics.density;

		float adWidthPixels = layoutPub.getWidth();

		// If the ad hasn't been laid out, default to the full screen width.
		if (adWidthPixels == 0)
		{
			adWidthPixels = outMetrics.widthPixels;
		}

		int adWidth = (int) (adWidthPixels / density);

		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}

	public void displayInterstitial()
	{

		if (mInterstitialAd != null)
		{
			mInterstitialAd.show(this);
		}
		else
		{
			Log.d("TAG", "The interstitial ad wasn't ready yet.");
		}

	}

	/**
	 * Opens the URL with ACTION_VIEW; when no app can handle it, an alert with the market error
	 * text is shown in place of the link.
	 */
	private void vopenLinkAndroidMarket(String Url)
	{

		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try
		{
			startActivity(intent);
		}

		catch (ActivityNotFoundException e)
		{

			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle(getString(R.string.app_name));
			alertDialog.setMessage(getString(R.string.linkMarketError));
			alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			});

			// Showing Alert Message
			alertDialog.show();

		}

	}

}
