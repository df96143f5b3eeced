/*
 * Shows a business-card popup with company, department, name, phone and address, plus a dial
 * button and a close button. The constructor builds and shows the dialog at once, so callers fill
 * the fields through the setters afterwards.
 */
package com.obdezo.bizcard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdezo.bizcard.common.util.Formatter;

public class BizCardDialog extends Dialog implements android.view.View.OnClickListener {

	ImageView callButton;
	Button okayButton;

	Activity activity;
	TextView companyText, departText, nameText, phoneText, addressText;
	
	public BizCardDialog(Activity a) {
		super(a);
		activity = a;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_w016_1p);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		callButton = (ImageView) findViewById(R.id.btncall);
		okayButton = (Button) findViewById(R.id.btnOkay);

		callButton.setOnClickListener(this);
		okayButton.setOnClickListener(this);
		// Must follow setContentView, since the lookups search the inflated layout; every setter
		// below dereferences these fields.
		bindViews();
		this.show();
	}

	private void bindViews() {
		companyText = (TextView) findViewById(R.id.tvCompany);
		departText = (TextView) findViewById(R.id.tvDepart);
		nameText = (TextView) findViewById(R.id.tvNm);
		phoneText = (TextView) findViewById(R.id.tvPhone);
		addressText = (TextView) findViewById(R.id.tvAddress);
	}

	public void setAddress(String t) {
		addressText.setText(t);
	}

	public void setCompany(String t) {
		companyText.setText(t);
	}

	public void setDepartment(String t) {
		departText.setText(t);
	}

	public void setName(String t) {
		nameText.setText(t);
	}

	public void setPhone(String t) {
		String formatted = Formatter.formatPhoneNumber(t);
		
		// Checks the raw argument, not the formatted text, so a null or empty number hides the
		// dial button.
		if (t == null || "".equals(t)) {
			callButton.setVisibility(View.GONE);
		}

		phoneText.setText(formatted);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOkay:
			dismiss();
			break;
		case R.id.btncall:
			// Dials the text as displayed, so the dialer receives whatever Formatter produced
			// rather than the raw argument.
			String sUri = "tel:" + phoneText.getText().toString();
			Intent intent = new Intent(android.content.Intent.ACTION_DIAL,
					Uri.parse(sUri));
			activity.startActivity(intent);
			break;
		default:
			break;
		}
	}
}
