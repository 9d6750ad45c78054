/*
 * Shows a modal number-entry dialog that has its own on-screen keypad. The constructor stores the
 * starting text, the title and a listener, and onCreate builds the layout, wires every key and
 * fills the field. The close and validate buttons both hand the field's current text to
 * ReadyListener and then dismiss the dialog. The text is passed exactly as typed, without any
 * parsing.
 */
package com.lorrivik.IdealBodyStats;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class DialogSaisie extends Dialog {
	
	/**
	 * This is called from both exit buttons, each time just before dismiss.
	 */
	private ReadyListener readyListener;
	private Button BtClose, BtValide;
	/**
	 * In the shown code this is used only to look up the default title string.
	 */
	private Activity ActivityGlobal;
	private String sValeur;
	private String Titre;
	private EditText EditValeur;

	/**
	 * valid is true from the validate button and false from the close button. data carries the
	 * field text in both cases.
	 */
	public  interface  ReadyListener {
	    public void ready(Boolean valid, String data);
	}

	/**
	 * Titre must not be null, because onCreate calls length() on it.
	 */
	public DialogSaisie(Context context, String Valeur, String aTitre, ReadyListener readyListener, Activity Parent) {
		super(context);
		sValeur = Valeur;
		Titre = aTitre;
		this.readyListener = readyListener;
		ActivityGlobal = Parent;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialogsaisie);
		// With this set, the back key and touches outside the dialog do not close it, so only the
		// two buttons end it.
		setCancelable(false);
		
		BtClose = (Button) findViewById(R.id.buttonCloseSaisie);
		BtValide = (Button) findViewById(R.id.buttonValiderSaisie);
		EditValeur = (EditText) findViewById(R.id.ValeurSaisie);
		BtClose.setOnClickListener(new mClickClose());
		BtValide.setOnClickListener(new mClickValide());
		
		TextView Titretxt = (TextView) findViewById(R.id.DialogSaisieTitre);

		// An empty title falls back to the string resource DialogSaisieText.
		if (Titre.length() == 0) {
			Titretxt.setText(ActivityGlobal.getString(R.string.DialogSaisieText));
		}
		else {
			Titretxt.setText(Titre);
		}
		
        Button buttonClr = (Button) findViewById(R.id.buttonToucheCLR); buttonClr.setOnClickListener(new mClickButtonClr());
        // Every digit key and the point key share one listener type, which appends the button's
        // own label.
        Button button1 = (Button) findViewById(R.id.buttonTouche1); button1.setOnClickListener(new mClickButton());
        Button button2 = (Button) findViewById(R.id.buttonTouche2); button2.setOnClickListener(new mClickButton());
        Button button3 = (Button) findViewById(R.id.buttonTouche3); button3.setOnClickListener(new mClickButton());
        Button button4 = (Button) findViewById(R.id.buttonTouche4); button4.setOnClickListener(new mClickButton());
        Button button5 = (Button) findViewById(R.id.buttonTouche5); button5.setOnClickListener(new mClickButton());
        Button button6 = (Button) findViewById(R.id.buttonTouche6); button6.setOnClickListener(new mClickButton());
        Button button7 = (Button) findViewById(R.id.buttonTouche7); button7.setOnClickListener(new mClickButton());
        Button button8 = (Button) findViewById(R.id.buttonTouche8); button8.setOnClickListener(new mClickButton());
        Button button9 = (Button) findViewById(R.id.buttonTouche9); button9.setOnClickListener(new mClickButton());
        Button button0 = (Button) findViewById(R.id.buttonTouche0); button0.setOnClickListener(new mClickButton());
        Button buttonPoint = (Button) findViewById(R.id.buttonTouchePoint); buttonPoint.setOnClickListener(new mClickButton());
        Button buttonBack = (Button) findViewById(R.id.buttonToucheBack); buttonBack.setOnClickListener(new mClickButtonBack());

		EditValeur.setText(sValeur);
	}
	
    
	private class mClickClose implements android.view.View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			// Even on cancel the current text is reported, flagged false.
			readyListener.ready(false, EditValeur.getText().toString());
			dismiss();
		}
	}

	private class mClickValide implements android.view.View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			readyListener.ready(true, EditValeur.getText().toString());
			dismiss();
		}
	}
	
	
	private class mClickButtonClr implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			EditValeur.setText("");
		}
	}

	private class mClickButtonBack implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			String s = EditValeur.getText().toString();
			String chRet = "";
			// The loop copies every character except the last one, so "72.5" becomes "72.". On an
			// empty field the loop runs zero times and the field stays empty.
			for (int X=0; X<s.length() - 1; X++) {
				chRet += String.format("%c", s.charAt(X));
			}
			EditValeur.setText(chRet);
		}
	}
	
    private class mClickButton implements View.OnClickListener {
        @Override
        public void onClick(View v) {
        	Button bc = (Button) v;
        	// For example, a field holding "72" becomes "72." when the point key is pressed.
        	EditValeur.setText(EditValeur.getText() + bc.getText().toString());
        }
    }


}
