/*
 * Shows one card transaction's receipt and lets the user fill in and submit its expense items.
 * onCreate requests MYCD_MBL_R014 (R014 below). Its response fills the shared fields and leads,
 * either directly or after checking the saved usage kind with L018, to R013, whose item
 * definitions become one row each. Row editors, including the helper listener classes, write into
 * itemValues by item code, and updateSendButton reads that map. Sending uses C008 or U007, and
 * photos upload one at a time into photoItems. Each successful submit, D004 or U004 sets
 * StateFlags and finishes with RESULT_OK.
 */
package com.obdezo.bizcard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.webcash.sws.pref.PreferenceDelegator;
import com.webcash.sws.ui.AlertUtil;
import com.obdezo.bizcard.common.util.Formatter;
import com.obdezo.bizcard.common.util.ViewUtil;
import com.obdezo.bizcard.constants.StateFlags;
import com.obdezo.bizcard.dialog.DateTimePicker;
import com.obdezo.bizcard.dialog.InfoDialog;
import com.obdezo.bizcard.dialog.MessageDialog;
import com.obdezo.bizcard.dialog.PictureSettingDialog;
import com.obdezo.bizcard.dialog.SingleItemPopup;
import com.obdezo.bizcard.dialog.TwoItemPopup;
import com.obdezo.bizcard.extras.ApprovalExtras;
import com.obdezo.bizcard.extras.CardTransactionExtras;
import com.obdezo.bizcard.extras.PhotoExtras;
import com.obdezo.bizcard.model.ApprovalSeqRequest;
import com.obdezo.bizcard.model.BudgetDivisionInfo;
import com.obdezo.bizcard.model.BusinessCategoryResponse;
import com.obdezo.bizcard.model.CardApprovalRequest;
import com.obdezo.bizcard.model.CardInquiry;
import com.obdezo.bizcard.model.CardRequestAlt;
import com.obdezo.bizcard.model.CustomerContractResponse;
import com.obdezo.bizcard.model.EmployeeSummaryResponse;
import com.obdezo.bizcard.model.ExpenseRequest;
import com.obdezo.bizcard.model.ImagePathResponse;
import com.obdezo.bizcard.model.ItemResult;
import com.obdezo.bizcard.model.Mgmt1ListResponse;
import com.obdezo.bizcard.model.Mgmt2ListResponse2;
import com.obdezo.bizcard.model.Mgmt3ListResponse2;
import com.obdezo.bizcard.model.Mgmt4ListResponse2;
import com.obdezo.bizcard.model.Mgmt5ListResponse2;
import com.obdezo.bizcard.model.Mgmt6ListResult;
import com.obdezo.bizcard.model.RcptImageInfo;
import com.obdezo.bizcard.model.RcptPersonInfo;
import com.obdezo.bizcard.model.ReceiptDetailResponse2;
import com.obdezo.bizcard.model.ReceiptSeqInfo;
import com.obdezo.bizcard.model.ReceiptSeqResponse;
import com.obdezo.bizcard.model.ReceiptStatusRequest;
import com.obdezo.bizcard.model.TranKindHolder;
import com.obdezo.bizcard.model.TransactionGroupResponse;
import com.obdezo.bizcard.model.TransactionImageRequest;
import com.obdezo.bizcard.model.TransactionItemInfo;
import com.obdezo.bizcard.network.ApiClient;
import com.obdezo.bizcard.network.ImageUploader;
import com.obdezo.bizcard.network.LoadingDialog;
import com.obdezo.bizcard.network.UploadParams;
import com.obdezo.bizcard.item.AddnItem;
import com.obdezo.bizcard.item.CusEmp;
import com.obdezo.bizcard.item.Employee;
import com.obdezo.bizcard.item.ParticipantItem;
import com.obdezo.bizcard.item.PhotoItem;
import com.obdezo.bizcard.item.TranItem;
import com.obdezo.bizcard.permission.PermissionCheck;
import com.obdezo.bizcard.permission.PermissionHelper;
import com.obdezo.bizcard.receipt.approval.AttachedReceiptActivity;
import com.obdezo.bizcard.receipt.register.A014_2Activity;
import com.obdezo.bizcard.utils.PercentageCropImageView;

import app.image.PhotoHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * As the ApiClient.ResponseListener, each requestAction call ends in onResponse or onError under
 * the same action code string.
 */
public class ReceiptSelfCreateActivity extends SuperActivity implements ApiClient.ResponseListener {
	/**
	 * Set to this in onCreate. Anonymous listeners and the helper listener classes use it as the
	 * context for Intents and dialogs.
	 */
	Activity hostActivity;
	private ApiClient apiClient;
	private CardTransactionExtras cardExtras;
	/**
	 * Maps an item code to its input method and is filled only for "01"-"06" by R013.
	 * renderTranItems treats "2" as a pick list and "1" as free text, and a code without an entry
	 * falls to the per-code branches.
	 */
	private Map<String, String> itemTypes;
	private LinearLayout mainBodyLayout;
	private TextView dateTimeView;
	private TextView creditCardView;
	private TextView mestNameView;
	private TextView bizNameView;
	private TextView dateView;
	private TextView usedAmountView;
	String cardCorpCode;
	private String cardCorpName;
	private String approvalAmount;
	private String supplyAmount;
	private String regTxCode;
	private String txTime;
	String cardNo;
	private LinearLayout section2Layout;
	private LinearLayout tranKindLayout;
	private ImageView tranKindArrow;
	private TextView tranKindNameView;
	private LinearLayout attachPhotoLayout;
	private PercentageCropImageView attachPhotoImage;
	private TextView attachPhotoView;
	private LinearLayout photoLayout;
	private LinearLayout itemLayout;
	private ImageView camView;
	private Button sendButton;
	private LinearLayout sendLayout;
	/**
	 * While false, the send button switches into submit mode instead of submitting, and an R013
	 * response does not draw the rows.
	 */
	private boolean isSubmitMode;
	private TextView tranDispNameView;
	private FrameLayout recommendLayout;
	private LinearLayout ovrsTxAmtLayout;
	private LinearLayout fxRateLayout;
	private TextView ovrsTxAmtView;
	private TextView fxRateView;
	private TextView overseasView;
	private String txDate;
	private String tranKindCode;
	private String tranKindName;
	/**
	 * Values of management items 01-06 as loaded by R014. Each R013 response reseeds itemValues
	 * 01-06 from these.
	 */
	private String mgmt1Value = "";
	private String mgmt2Value = "";
	private String mgmt3Value = "";
	private String mgmt4Value = "";
	private String mgmt5Value = "";
	private String mgmt6Value = "";
	/**
	 * Package-private so that CouponClickListener and CouponSelectionCallback can read and replace
	 * the chosen coupon.
	 */
	String couponCode;
	String couponName;
	private String addnCode = "";
	private String addnName = "";
	private String budgetDivCode;
	private String budgetDivName;
	private String requestAmount;
	private String txDateTime;
	private String merchantName;
	private String ptlId;
	private String useIntId;
	private String chnlId;
	private String userId;
	private String currencyCode;
	private String fxRate;
	private String overseasTxAmount;
	private String currencyNo;
	private String bizNo;
	private String bizName;
	private String hintText;
	private String vatAmount;
	/**
	 * The usage kind saved on the receipt, kept only when R014 returns both a code and a name.
	 * When a later pick equals it, the recommend banner shows again.
	 */
	private String recentCode;
	private String recentName;
	private String receiptImageUrl;
	private Date pickerStartDate;
	private Date pickedDate;
	private LoadingDialog loadingDialog;
	/**
	 * Counts uploads finished in the current batch, successful or not.
	 */
	private int uploadCount = 0;
	/**
	 * Passed to renderTranItems when R013 arrives. While it is false the rows are read-only and
	 * show no hints.
	 */
	private boolean inputEnabled;
	private boolean alertShowing = false;
	private MessageDialog messageDialog;
	private String tranDispName;
	private String mgmt1Method;
	private String mgmt2Method;
	private String mgmt3Method;
	private String mgmt4Method;
	private String mgmt5Method;
	private String mgmt6Method;
	private ArrayList<AddnItem> budgetDivItems;
	ArrayList<AddnItem> couponItems;
	private ArrayList<AddnItem> mgmt1Items;
	private ArrayList<AddnItem> mgmt2Items;
	private ArrayList<AddnItem> mgmt3Items;
	private ArrayList<AddnItem> mgmt4Items;
	private ArrayList<AddnItem> mgmt5Items;
	private ArrayList<AddnItem> mgmt6Items;
	private ArrayList<TranItem> tranItems;
	private ArrayList<ParticipantItem> participants;
	/**
	 * Photos shown in the strip and sent by URL in the submit requests. The list can hold the
	 * receipt image itself, which renderPhotos never offers for deletion.
	 */
	private ArrayList<PhotoItem> photoItems;
	ArrayList<Employee> employees;
	ArrayList<CusEmp> customers;
	/**
	 * Maps each item code to the row's current value. The row editors and the helper callbacks
	 * write it, updateSendButton checks it for required items, and the submit requests read codes
	 * 01-06 from it.
	 */
	Map<String, String> itemValues;
	/**
	 * Maps each item code to its row title. It is filled whenever renderTranItems runs and is sent
	 * as the names of management items 01-06.
	 */
	private Map<String, String> itemLabels;
	/**
	 * Pick lists for codes 01-06, rebuilt on each R013 response.
	 */
	private Map<String, ArrayList<AddnItem>> addnItemLists;

	/**
	 * Rebuilds one row per TranItem in itemLayout. With showHints true the rows are editable and
	 * show hints. With false, every row loses its click listener, the amount field is disabled and
	 * the more and required icons are hidden. tranItems from an R013 response must already exist.
	 */
	private void renderTranItems(boolean showHints) {
		itemLayout.removeAllViews();
		// Safe to run before any row exists, because it reads only itemValues, tranKindName and
		// tranItems.
		updateSendButton();
		if (tranItems.size() > 0) {
			itemLayout.setVisibility(View.VISIBLE);
			for (int itemIndex = 0; itemIndex < tranItems.size(); itemIndex++) {
				View itemLayoutView = View.inflate(this, R.layout.r013_item, null);
				final TranItem tranItem = tranItems.get(itemIndex);
				TextView titleView = (TextView) itemLayoutView.findViewById(R.id.tv_title);
				ImageView requiredIcon = (ImageView) itemLayoutView.findViewById(R.id.iv_require);
				final TextView valueView = (TextView) itemLayoutView.findViewById(R.id.tv_content);
				final EditText editText = (EditText) itemLayoutView.findViewById(R.id.et_content);
				LinearLayout contentLayout = (LinearLayout) itemLayoutView.findViewById(R.id.ll_content);
				ImageView moreIcon = (ImageView) itemLayoutView.findViewById(R.id.iv_more);
				titleView.setText(tranItem.getItemName());
				// The required marker shows for "Y" in any letter case, the same test
				// updateSendButton applies.
				requiredIcon.setVisibility("Y".equalsIgnoreCase(tranItem.getRequiredYn()) ? View.VISIBLE : View.GONE);
				// Text items and the amount item share the A007_10_12 default hint, and every
				// other row uses A007_10_13. A non-empty item hint replaces the default, and both
				// are blank when showHints is false.
				if ("1".equals(itemTypes.get(tranItem.getItemCode()))
					|| "07".equals(tranItem.getItemCode())) {
					if (showHints) {
						if ("".equals(tranItem.getItemHint())) {
							hintText = getString(R.string.A007_10_12);
						} else {
							hintText = tranItem.getItemHint();
						}
					} else {
						hintText = "";
					}
					valueView.setHint(hintText);
					editText.setHint(hintText);
				} else {
					if (showHints) {
						if ("".equals(tranItem.getItemHint())) {
							hintText = getString(R.string.A007_10_13);
						} else {
							hintText = tranItem.getItemHint();
						}
					} else {
						hintText = "";
					}
					valueView.setHint(hintText);
				}
				// Every item is labelled before the type branches run, so the submit requests can
				// send names for codes 01-06 even when a row is skipped.
				itemLabels.put(tranItem.getItemCode(), tranItem.getItemName());
				// Type checks come first, so codes 01-06 are handled by their input method. Codes
				// 07-13 have no itemTypes entry and reach the per-code branches.
				if ("2".equals(itemTypes.get(tranItem.getItemCode()))) {
					moreIcon.setVisibility(showHints ? View.VISIBLE : View.GONE);
					valueView.setText(itemValues.get(tranItem.getItemCode()));
					// The list row passes an empty code because the lists for 01-06 carry names
					// only, and only the chosen name is stored.
					contentLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent activityIntent = new Intent(hostActivity, ContentSelectionActivity.class);
							activityIntent.putExtra("TITLE", tranItem.getItemName());
							activityIntent.putExtra("CD", "");
							activityIntent.putExtra("NM", itemValues.get(tranItem.getItemCode()));
							// PRE_DATA carries the item code, so code 03 gives "MGMT_LIST03".
							activityIntent.putExtra("PRE_DATA", "MGMT_LIST" + tranItem.getItemCode());
							activityIntent.putParcelableArrayListExtra("LIST", addnItemLists.get(tranItem.getItemCode()));
							ContentSelectionActivity.setSelectionListener(new ContentSelectionActivity.SelectionListener() {
								@Override
								public void onSelected(String s, String s1) {
									itemValues.put(tranItem.getItemCode(), s1);
									valueView.setText(s1);
									updateSendButton();
								}
							});
							startActivity(activityIntent);
						}
					});
				} else if ("1".equals(itemTypes.get(tranItem.getItemCode()))) {
					// Text rows never show the more icon. A tap opens ContentActivity with the
					// current value, and the entered text becomes both the row text and the stored
					// value.
					moreIcon.setVisibility(View.GONE);
					valueView.setText(itemValues.get(tranItem.getItemCode()));
					contentLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ContentActivity.setResultListener(new ContentActivity.TextResultListener() {
								@Override
								public void onTextEntered(String s) {
									valueView.setText(s);
									itemValues.put(tranItem.getItemCode(), s);
									updateSendButton();
								}
							});
							final Intent intent = new Intent(hostActivity, ContentActivity.class);
							intent.putExtra("TITLE", tranItem.getItemName());
							// The hint falls back to A007_10_12 when the item has none, whatever
							// showHints is.
							intent.putExtra("HINT", "".equals(tranItem.getItemHint())?getString(R.string.A007_10_12):tranItem.getItemHint());
							intent.putExtra("CONTENT", itemValues.get(tranItem.getItemCode()));
							startActivity(intent);
						}
					});
				} else if ("07".equals(tranItem.getItemCode())) {
					// The amount row is edited in place instead of in another screen. The plain
					// text view is hidden, and the field starts from requestAmount as formatted by
					// formatAmount.
					valueView.setVisibility(View.GONE);
					moreIcon.setVisibility(View.GONE);
					editText.setText(Formatter.formatAmount(requestAmount));
					editText.setVisibility(View.VISIBLE);
					contentLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							editText.requestFocus();
							editText.setSelection(editText.getText().length());
							// Focus and cursor move at once, and the keyboard request is posted
							// 200 ms later on the field.
							editText.postDelayed(new Runnable() {
								@Override
								public void run() {
									final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
									imm.showSoftInput(editText, 0);
								}
							}, 200);
						}
					});
					editText.addTextChangedListener(new TextWatcher() {
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						}

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							// Caps the amount at approvalAmount. With approval "50000" and text
							// "60,000", 60000 > 50000, so the field is reset to the formatted
							// approval amount and requestAmount becomes that text without commas.
							// If either value fails to parse, requestAmount and itemValues keep
							// their previous values.
							try {
								double totalAmount = Double.parseDouble(approvalAmount);
								// An empty field counts as 0, so clearing it raises no warning and
								// stores an empty requestAmount. That empty value then disables
								// sending if the amount is required.
								String currentValue = (s.toString().replace(",", "").equals("") ? "0" : s.toString().replace(",", ""));
								double currentAmount = Double.parseDouble(currentValue);
								if (currentAmount > totalAmount) {
									InfoDialog infoDialog = new InfoDialog(hostActivity);
									infoDialog.setMessage(getString(R.string.POP_13));
									editText.setText(Formatter.formatAmount(approvalAmount));
									editText.setSelection(editText.getText().length());
								}
								// requestAmount and itemValues "07" are kept without commas so the
								// submit requests send a plain number.
								requestAmount = editText.getText().toString().replace(",", "");
								itemValues.put(tranItem.getItemCode(), requestAmount);
								updateSendButton();
							} catch (Exception e) {
								// unparsable input is ignored
							}
						}

						@Override
						public void afterTextChanged(Editable s) {
							String content = s.toString();
							// The watcher removes itself before replacing the text and adds itself
							// back at the end, so its own reformat does not trigger it again.
							editText.removeTextChangedListener(this);

							try {
								String formatted = Formatter.formatMoney(
									content, "B".equalsIgnoreCase(cardExtras.fields.getCurrencyType()));

								// The cursor moves by the change in length. If formatting turns
								// "1234" with the cursor at 4 into "1,234", the cursor goes to 5,
								// and a negative result is clamped to 0.
								int cursorPos = editText.getSelectionEnd();
								int diff = formatted.length() - content.length();
								s.replace(0, content.length(), formatted);
								int newPos = cursorPos + diff;

								editText.setSelection(newPos >= 0 ? newPos : 0);

							} catch (Exception numberFormatException) {
								numberFormatException.printStackTrace();
							}
							editText.addTextChangedListener(this);
						}
					});
				} else if ("08".equals(tranItem.getItemCode())) {
					// The date row starts from txDateTime as loaded by R014. Later picks are
					// stored in compact form under code 08 and in txDateTime, which the submit
					// requests send.
					pickedDate = Formatter.parseDateTime(txDateTime);
					valueView.setText(Formatter.formatKoreanDateTime(pickedDate));
					contentLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The picker receives the transaction's own date and time, built from
							// txDate + txTime, along with the current pick.
							pickerStartDate = Formatter.parseDateTime(txDate + txTime);
							DateTimePicker dateTimePicker = new DateTimePicker(hostActivity, pickerStartDate, pickedDate);
							dateTimePicker.setListener(new DateTimePicker.DateTimeListener() {
								@Override
								public void onDateTimeSelected(Date date) {
									pickedDate = date;
									valueView.setText(Formatter.formatKoreanDateTime(pickedDate));
									txDateTime = Formatter.formatCompactDateTime(pickedDate);
									itemValues.put(tranItem.getItemCode(), txDateTime);
									updateSendButton();
								}
							});
						}
					});
				} else if ("09".equals(tranItem.getItemCode())) {
					// The coupon, customer and employee rows use the separate listener classes,
					// which write back through this activity's package-private fields.
					valueView.setText(couponName);
					contentLayout.setOnClickListener(new CouponClickListener(this, tranItem, valueView));
				} else if ("10".equals(tranItem.getItemCode())) {
					valueView.setText(addnName);
					contentLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Unlike the other list rows, this row passes no LIST extra. It passes
							// the card company, the card number and the REQ_L012 flag instead.
							Intent activityIntent = new Intent(hostActivity, ContentSelectionActivity.class);
							activityIntent.putExtra("TITLE", tranItem.getItemName());
							activityIntent.putExtra("CD", addnCode);
							activityIntent.putExtra("NM", addnName);
							activityIntent.putExtra("CARD_CORP_CD", cardCorpCode);
							activityIntent.putExtra("CARD_NO", cardExtras.fields.getCardNo());
							activityIntent.putExtra("REQ_L012", true);
							activityIntent.putExtra("PRE_DATA", "ADDN_LIST");
							// A pick replaces both addnCode and addnName. Only the name goes into
							// itemValues, while the submit requests send both.
							ContentSelectionActivity.setSelectionListener(new ContentSelectionActivity.SelectionListener() {
								@Override
								public void onSelected(String s, String s1) {
									addnCode = s;
									addnName = s1;
									valueView.setText(s1);
									itemValues.put(tranItem.getItemCode(), addnName);
									updateSendButton();
								}
							});
							startActivity(activityIntent);
						}
					});
				} else if ("11".equals(tranItem.getItemCode())) {
					valueView.setText(budgetDivName);
					contentLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The budget row reuses the "COUPON_HIS" PRE_DATA value, with
							// budgetDivItems as its list. A pick stores both the code and the
							// name, and the name goes into itemValues.
							final Intent intent = new Intent(hostActivity, ContentSelectionActivity.class);
							intent.putExtra("TITLE", tranItem.getItemName());
							intent.putExtra("CD", budgetDivCode);
							intent.putExtra("NM", budgetDivName);
							intent.putExtra("PRE_DATA", "COUPON_HIS");
							intent.putParcelableArrayListExtra("LIST", budgetDivItems);
							ContentSelectionActivity.setSelectionListener(new ContentSelectionActivity.SelectionListener() {
								@Override
								public void onSelected(String s, String s1) {
									budgetDivCode = s;
									budgetDivName = s1;
									valueView.setText(s1);
									itemValues.put(tranItem.getItemCode(), budgetDivName);
									updateSendButton();
								}
							});
							startActivity(intent);
						}
					});
				} else if ("12".equals(tranItem.getItemCode())) {
					// Rows 12 and 13 show the formatted lists, and their listeners receive the
					// whole activity so the result callbacks can replace customers or employees.
					valueView.setText(formatCustomers(customers));
					contentLayout.setOnClickListener(new CustomerClickListener(this, valueView, tranItem));
				} else if ("13".equals(tranItem.getItemCode())) {
					valueView.setText(formatEmployees(employees));
					contentLayout.setOnClickListener(new EmployeeClickListener(this, valueView, tranItem));
				} else {
					// items with other codes are not shown
					continue;
				}
				itemLayout.addView(itemLayoutView);
				// Read-only mode is applied after the branch wiring, so it clears whichever click
				// listener was set. The amount TextWatcher stays attached, but a disabled field
				// takes no input.
				if (!showHints) {
					contentLayout.setOnClickListener(null);
					editText.setEnabled(false);
					moreIcon.setVisibility(View.GONE);
					requiredIcon.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Only photos not flagged deleted count. With 3 already present the method stops with a
	 * message, and otherwise the gallery may return at most 3 minus that count.
	 */
	private void pickPhotos() {
		int validPhotoCount = countValidPhotos(photoItems);
		if (validPhotoCount >= 3) {
			AlertUtil.showMessage(this, "한 번에 최대 3장까지만 등록이 가능합니다.", true);
			return;
		}

		PictureSettingDialog dialog = new PictureSettingDialog(this);
		dialog.setListener(new PictureSettingDialog.PictureSettingListener() {
			@Override
			public void onGalleryClick() {
				Intent intent = new Intent("woori.bizcard.ACTION_MULTIPLE_PICK_WC");
				// With one photo present cnt is 2, and the result returns as request 9998.
				intent.putExtra("cnt", 3 - countValidPhotos(photoItems));
				startActivityForResult(intent, 9998);
			}

			@Override
			public void onPictureClick() {
				// The camera path waits 300 ms and then needs the storage write permission. If it
				// is missing, PermissionCheck runs as request 20, and a RESULT_OK there opens the
				// camera from onActivityResult.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!PermissionHelper.hasAllPermissions(hostActivity, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
							Intent intent = new Intent(hostActivity, PermissionCheck.class);
							intent.putExtra("PERMISSION",
								new PermissionHelper(new ArrayList<>(Arrays.asList("android.permission.WRITE_EXTERNAL_STORAGE"))));
							intent.putExtra("SMS",
								"이미지 첨부를 할 수 없습니다. \"설정 > 권한\"에서 권한을 허용하여 다시 시도하세요.");
							startActivityForResult(intent, 20);
						} else {
							PhotoHelper.openCamera(hostActivity);
						}
					}
				}, 300);
			}
		});
	}

	/**
	 * Disables sending while tranKindName is empty or while any required item with code 01-13 has
	 * a null or empty value in itemValues. A true buttonIsEnabled leads to the disabled branch.
	 * For example, a required code 07 holding "" after the amount is cleared turns the button off.
	 */
	final void updateSendButton() {
		boolean buttonIsEnabled = this.tranKindName.isEmpty();
		for (int i = 0; i < this.tranItems.size(); i++) {
			TranItem tranItem = this.tranItems.get(i);
			if (("01".equals(tranItem.getItemCode())
				|| "02".equals(tranItem.getItemCode())
				|| "03".equals(tranItem.getItemCode())
				|| "04".equals(tranItem.getItemCode())
				|| "05".equals(tranItem.getItemCode())
				|| "06".equals(tranItem.getItemCode())
				|| "07".equals(tranItem.getItemCode())
				|| "08".equals(tranItem.getItemCode())
				|| "09".equals(tranItem.getItemCode())
				|| "10".equals(tranItem.getItemCode())
				|| "11".equals(tranItem.getItemCode())
				|| "12".equals(tranItem.getItemCode())
				|| "13".equals(tranItem.getItemCode())
			) && "Y".equalsIgnoreCase(tranItem.getRequiredYn())
				&& ("".equals(this.itemValues.get(tranItem.getItemCode()))
				|| this.itemValues.get(tranItem.getItemCode()) == null)
			) {
				buttonIsEnabled = true;
			}
		}
		if (buttonIsEnabled) {
			// The button_app_bg_b background goes with the disabled state and button_app_bg with
			// the enabled state.
			this.sendButton.setEnabled(false);
			this.sendButton.setBackgroundResource(R.drawable.button_app_bg_b);
		} else {
			this.sendButton.setEnabled(true);
			this.sendButton.setBackgroundResource(R.drawable.button_app_bg);
		}
	}

	/**
	 * Counts entries whose isDeleted is false. A null list throws inside the try and is caught, so
	 * the result is 0.
	 */
	public static int countValidPhotos(ArrayList<PhotoItem> photos) {
		int validCount = 0;
		try {
			if (photos.size() > 0) {
				Iterator<PhotoItem> iterator = photos.iterator();
				while (iterator.hasNext()) {
					PhotoItem photo = iterator.next();
					if (!photo.isDeleted()) {
						validCount++;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return validCount;
	}

	/**
	 * Joins customers with ", " and leaves no trailing separator. An entry whose name (set from
	 * getBpMagrNo in R014) is "0" shows its department alone, and any other entry shows
	 * department(phone). For example, [department X with name "0", department Y with phone Z]
	 * gives "X, Y(Z)", and an empty list gives "".
	 */
	final String formatCustomers(ArrayList<CusEmp> customers) {
		String formattedCustomers = "";
		for (int i = 0; i < customers.size(); i++) {
			if (customers.size() == 1 || customers.size() - 1 == i) {
				if ("0".equals(customers.get(i).getName())) {
					formattedCustomers += customers.get(i).getDepartment();
				} else {
					formattedCustomers += customers.get(i).getDepartment() + "(" + customers.get(i).getPhone() + ")";
				}
			} else {
				if ("0".equals(customers.get(i).getName())) {
					formattedCustomers += customers.get(i).getDepartment() + ", ";
				} else {
					formattedCustomers += customers.get(i).getDepartment() + "(" + customers.get(i).getPhone() + "), ";
				}
			}
		}
		return formattedCustomers;
	}

	/**
	 * Scales dp by the display density, so 0 stays 0.
	 */
	private int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	/**
	 * Joins employee names with ", ". One employee gives the bare name, and an empty list gives
	 * "".
	 */
	final String formatEmployees(ArrayList<Employee> employees) {
		String formattedEmployees = "";
		for (int i = 0; i < employees.size(); i++) {
			if (employees.size() != 1 && employees.size() - 1 != i) {
				formattedEmployees += employees.get(i).getName() + ", ";
			} else {
				formattedEmployees += employees.get(i).getName();
			}
		}
		return formattedEmployees;
	}

	/**
	 * The maps must exist before R014 is requested, because the response chain writes into them.
	 * The body stays hidden until R014 answers.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.receipt_selt_create);
		overridePendingTransition(R.anim.slide_up_show, R.anim.default_stop_animation);
		this.hostActivity = this;
		this.apiClient = new ApiClient(this, this);
		// Wraps the launching intent. Its fields key every request and choose the screen's
		// branches by tran type, register type and receipt status.
		this.cardExtras = new CardTransactionExtras(this, getIntent());
		this.itemTypes = new HashMap<String, String>();
		this.itemValues = new HashMap<String, String>();
		this.itemLabels = new HashMap<String, String>();
		this.addnItemLists = new HashMap<String, ArrayList<AddnItem>>();
		initViews();
		requestAction("MYCD_MBL_R014");
	}

	private void initViews() {
		initToolbar("3", getResources().getString(R.string.A007_10_0));
		setRightButtonBackground(R.drawable.selector_mn_option_icon);
		mainBodyLayout = (LinearLayout) findViewById(R.id.ll_main_body);
		dateTimeView = (TextView) findViewById(R.id.tv_date_time);
		creditCardView = (TextView) findViewById(R.id.tv_credit_card);
		mestNameView = (TextView) findViewById(R.id.tv_mest_nm);
		bizNameView = (TextView) findViewById(R.id.tv_biz_nm);
		dateView = (TextView) findViewById(R.id.tv_date);
		usedAmountView = (TextView) findViewById(R.id.tv_used_amt);
		section2Layout = (LinearLayout) findViewById(R.id.ll_section2);
		tranKindLayout = (LinearLayout) findViewById(R.id.ll_tran_kind_nm);
		tranKindArrow = (ImageView) findViewById(R.id.iv_tran_kind_nm);
		tranKindNameView = (TextView) findViewById(R.id.tv_tran_kind_nm);
		attachPhotoLayout = (LinearLayout) findViewById(R.id.ll_attach_photo);
		attachPhotoImage = (PercentageCropImageView) findViewById(R.id.iv_attach_photo);
		attachPhotoView = (TextView) findViewById(R.id.tv_attach_photo);
		photoLayout = (LinearLayout) findViewById(R.id.ll_photo);
		itemLayout = (LinearLayout) findViewById(R.id.ll_item);
		camView = (ImageView) findViewById(R.id.iv_cam);
		sendButton = (Button) findViewById(R.id.button_send);
		sendLayout = (LinearLayout) findViewById(R.id.ll_send);
		tranDispNameView = (TextView) findViewById(R.id.tv_tran_disp_nm);
		recommendLayout = (FrameLayout) findViewById(R.id.fl_recomment);
		ovrsTxAmtLayout = (LinearLayout) findViewById(R.id.ll_ovrs_tx_amt);
		fxRateLayout = (LinearLayout) findViewById(R.id.ll_fx_rate);
		ovrsTxAmtView = (TextView) findViewById(R.id.tv_ovrs_tx_amt);
		fxRateView = (TextView) findViewById(R.id.tv_fx_rate);
		overseasView = (TextView) findViewById(R.id.tv_overseas);
		// Camera, send and attached-photo clicks land in onClick, which switches on the view id.
		camView.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		attachPhotoImage.setOnClickListener(this);
		participants = new ArrayList<>();
		photoItems = new ArrayList<>();
		employees = new ArrayList<>();
		customers = new ArrayList<>();
		loadingDialog = new LoadingDialog(this);
		ViewUtil.hideKeyboardOnTouch(this, mainBodyLayout);
		// The R014 response makes the body visible once the data is in.
		mainBodyLayout.setVisibility(View.GONE);
	}

	/**
	 * Turns the read-only view into an editable one. The send layout and camera appear, the usage
	 * kind becomes pickable, and the rows and photo strip are redrawn with editing on. Because
	 * isSubmitMode is set, the next send press submits.
	 */
	private void setupEditMode() {
		initToolbar("5", getResources().getString(R.string.A007_10_0));
		sendLayout.setVisibility(View.VISIBLE);
		camView.setVisibility(View.VISIBLE);
		camView.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		sendButton.setText(getResources().getString(R.string.A007_10_11));
		isSubmitMode = true;
		// Taps on the usage kind now open UsageActivity, and the pick returns as request 12.
		tranKindLayout.setOnClickListener(this);
		tranKindNameView.setHint(getString(R.string.A007_10_13));
		tranKindArrow.setVisibility(View.VISIBLE);
		inputEnabled = true;
		renderTranItems(true);
		renderPhotos(true);
	}

	/**
	 * Builds the request for the given action code and sends it, and the reply arrives in
	 * onResponse or onError under the same code. An unknown code sends nothing. Any exception
	 * while building, such as a JSON error, shows the generic error alert.
	 */
	private void requestAction(String actionCode) {

		try {

			switch (actionCode) {
				case "MYCD_MBL_R014":
					// R014 fetches the receipt detail, keyed by the card transaction fields of the
					// launching intent.
					ReceiptStatusRequest receiptRequest = new ReceiptStatusRequest();
					receiptRequest.setRcptTxSts(cardExtras.fields.getRegisterType());
					receiptRequest.setTxGb(cardExtras.fields.getTranType());
					receiptRequest.setCardCorpCd(cardExtras.fields.getCardCorpCode());
					receiptRequest.setCardNo(cardExtras.fields.getCardNo());
					receiptRequest.setApvDt(cardExtras.fields.getApprovalDate());
					receiptRequest.setApvSeq(cardExtras.fields.getApprovalSeqNo());
					receiptRequest.setApvTm(cardExtras.fields.getApprovalTime());
					receiptRequest.setApvNo(cardExtras.fields.getApprovalNo());
					receiptRequest.setMestBizNo(cardExtras.fields.getMerchantBizNo());
					receiptRequest.setMestNo(cardExtras.fields.getMerchantNo());
					receiptRequest.setApvAmt(cardExtras.fields.getApprovalAmount());
					receiptRequest.setApvCanYn(cardExtras.fields.getCurrencyType());
					receiptRequest.setApvCanDt(cardExtras.fields.getApprovalStatus());
					apiClient.request(actionCode, receiptRequest.getCache(), true);
					break;
				case "MYCD_MBL_C008": {
					// C008 submits the receipt with the R014 amounts, the chosen usage kind, items
					// 01-06 as a value plus a row label, and the coupon, additional and budget
					// picks. The people and photo lists go as JSON arrays, and commas are stripped
					// from requestAmount.
					CardApprovalRequest cardApprovalRequest = new CardApprovalRequest();
					cardApprovalRequest.setRegTxCode(regTxCode);
					cardApprovalRequest.setTxType(cardExtras.fields.getTranType());
					cardApprovalRequest.setCardCorpCode(cardCorpCode);
					cardApprovalRequest.setCardNo(cardExtras.fields.getCardNo());
					cardApprovalRequest.setApprovalDate(cardExtras.fields.getApprovalDate());
					cardApprovalRequest.setApprovalSeq(cardExtras.fields.getApprovalSeqNo());
					cardApprovalRequest.setApprovalTime(cardExtras.fields.getApprovalTime());
					cardApprovalRequest.setApprovalNo(cardExtras.fields.getApprovalNo());
					cardApprovalRequest.setApprovalAmount(cardExtras.fields.getApprovalAmount());
					cardApprovalRequest.setSupplyAmount(supplyAmount);
					cardApprovalRequest.setVatAmount(vatAmount);
					cardApprovalRequest.setBizNo(bizNo);
					cardApprovalRequest.setCurrencyCode(currencyCode);
					cardApprovalRequest.setCurrencyNo(currencyNo);
					cardApprovalRequest.setMerchantName(merchantName);
					cardApprovalRequest.setOverseasTxAmount(overseasTxAmount);
					cardApprovalRequest.setTranKindCode(tranKindCode);
					cardApprovalRequest.setTranKindName(tranKindName);
					cardApprovalRequest.setMgmt1(itemValues.get("01"));
					cardApprovalRequest.setMgmt1Name(itemLabels.get("01"));
					cardApprovalRequest.setMgmt2(itemValues.get("02"));
					cardApprovalRequest.setMgmt2Name(itemLabels.get("02"));
					cardApprovalRequest.setMgmt3(itemValues.get("03"));
					cardApprovalRequest.setMgmt3Name(itemLabels.get("03"));
					cardApprovalRequest.setMgmt4(itemValues.get("04"));
					cardApprovalRequest.setMgmt4Name(itemLabels.get("04"));
					cardApprovalRequest.setMgmt5(itemValues.get("05"));
					cardApprovalRequest.setMgmt5Name(itemLabels.get("05"));
					cardApprovalRequest.setMgmt6(itemValues.get("06"));
					cardApprovalRequest.setMgmt6Name(itemLabels.get("06"));
					cardApprovalRequest.setBsnsDsncCode(couponCode);
					cardApprovalRequest.setBsnsDsncName(couponName);
					cardApprovalRequest.setAddnCode(addnCode);
					cardApprovalRequest.setAddnName(addnName);
					cardApprovalRequest.setBudgetDivCode(budgetDivCode);
					cardApprovalRequest.setBudgetDivName(budgetDivName);
					cardApprovalRequest.setRequestAmount(requestAmount.replace(",", ""));
					cardApprovalRequest.setTxDateTime(txDateTime);
					// Each employee becomes an object with BP_EMPL_NO as its code and BP_EMPL_NM
					// as its name. An empty list still sends an empty array.
					JSONArray empArray = new JSONArray();
					if (employees != null) {
						for (int empIndex = 0; empIndex < employees.size(); ++empIndex) {
							JSONObject empItem = new JSONObject();
							empItem.put("BP_EMPL_NO", employees.get(empIndex).getCode());
							empItem.put("BP_EMPL_NM", employees.get(empIndex).getName());
							empArray.put(empItem);
						}
					}
					cardApprovalRequest.setBpEmplRec(empArray);
					JSONArray custArray = new JSONArray();
					// Each customer field goes back under the key matching the getter it was read
					// from in R014: code to BP_CUST_NO, name to BP_MAGR_NO, department to
					// BP_CUST_NM and phone to BP_MAGR_NM.
					if (customers != null) {
						for (int custIdx = 0; custIdx < customers.size(); ++custIdx) {
							JSONObject custItem = new JSONObject();
							custItem.put("BP_CUST_NO", customers.get(custIdx).getCode());
							custItem.put("BP_MAGR_NO", customers.get(custIdx).getName());
							custItem.put("BP_CUST_NM", customers.get(custIdx).getDepartment());
							custItem.put("BP_MAGR_NM", customers.get(custIdx).getPhone());
							custArray.put(custItem);
						}
					}
					cardApprovalRequest.setBpCustRec(custArray);
					JSONArray participantArray = new JSONArray();
					if (participants != null) {
						for (int i = 0; i < participants.size(); i++) {
							JSONObject participant = new JSONObject();
							participant.put("RCPT_USER_NO", participants.get(i).getCustCode());
							participantArray.put(participant);
						}
					}
					cardApprovalRequest.setRcptUserRec(participantArray);
					JSONArray imageArray = new JSONArray();
					// Every entry in photoItems is sent by URL, including the receipt image added
					// when ReceiptAttachYn is "Y".
					if (photoItems != null) {
						for (int i = 0; i < photoItems.size(); i++) {
							JSONObject imageJson = new JSONObject();
							imageJson.put("RCPT_IMG_URL", photoItems.get(i).getImageUrl());
							imageArray.put(imageJson);
						}
					}
					cardApprovalRequest.setRcptImgRec(imageArray);
					apiClient.request(actionCode, cardApprovalRequest.getCache(), true);
					break;
				}
				case "MYCD_MBL_U007": {
					// U007 is used when the register type is not "0". It sends the same item,
					// people and photo data as C008, but omits the approval amount, business
					// number, currency, merchant and overseas amount.
					ExpenseRequest transactionRequest = new ExpenseRequest();
					transactionRequest.setCardCorpCd(cardCorpCode);
					transactionRequest.setCardNo(cardExtras.fields.getCardNo());
					transactionRequest.setApvDt(cardExtras.fields.getApprovalDate());
					transactionRequest.setApvSeq(cardExtras.fields.getApprovalSeqNo());
					transactionRequest.setApvTm(cardExtras.fields.getApprovalTime());
					transactionRequest.setApvNo(cardExtras.fields.getApprovalNo());
					transactionRequest.setSuplAmt(supplyAmount);
					transactionRequest.setVatAmt(vatAmount);
					transactionRequest.setTranKindCd(tranKindCode);
					transactionRequest.setTranKindNm(tranKindName);
					transactionRequest.setMgmt1(itemValues.get("01"));
					transactionRequest.setMgmt1Nm(itemLabels.get("01"));
					transactionRequest.setMgmt2(itemValues.get("02"));
					transactionRequest.setMgmt2Nm(itemLabels.get("02"));
					transactionRequest.setMgmt3(itemValues.get("03"));
					transactionRequest.setMgmt3Nm(itemLabels.get("03"));
					transactionRequest.setMgmt4(itemValues.get("04"));
					transactionRequest.setMgmt4Nm(itemLabels.get("04"));
					transactionRequest.setMgmt5(itemValues.get("05"));
					transactionRequest.setMgmt5Nm(itemLabels.get("05"));
					transactionRequest.setMgmt6(itemValues.get("06"));
					transactionRequest.setMgmt6Nm(itemLabels.get("06"));
					transactionRequest.setBsnsDsncCd(couponCode);
					transactionRequest.setBsnsDsncNm(couponName);
					transactionRequest.setAddnCd(addnCode);
					transactionRequest.setAddnNm(addnName);
					transactionRequest.setBgtDvsnCd(budgetDivCode);
					transactionRequest.setBgtDvsnNm(budgetDivName);
					transactionRequest.setReqAmt(requestAmount.replace(",", ""));
					transactionRequest.setTxDtm(txDateTime);
					JSONArray employeeArray = new JSONArray();
					if (employees != null) {
						for (int empIdx = 0; empIdx < employees.size(); ++empIdx) {
							JSONObject empObj = new JSONObject();
							empObj.put("BP_EMPL_NO", employees.get(empIdx).getCode());
							empObj.put("BP_EMPL_NM", employees.get(empIdx).getName());
							employeeArray.put(empObj);
						}
					}
					transactionRequest.setBpEmplRec(employeeArray);
					JSONArray custArray = new JSONArray();
					if (customers != null) {
						for (int custIdx = 0; custIdx < customers.size(); ++custIdx) {
							JSONObject custObj = new JSONObject();
							custObj.put("BP_CUST_NO", customers.get(custIdx).getCode());
							custObj.put("BP_MAGR_NO", customers.get(custIdx).getName());
							custObj.put("BP_CUST_NM", customers.get(custIdx).getDepartment());
							custObj.put("BP_MAGR_NM", customers.get(custIdx).getPhone());
							custArray.put(custObj);
						}
					}
					transactionRequest.setBpCustRec(custArray);
					JSONArray participantArray = new JSONArray();
					if (participants != null) {
						for (int i = 0; i < participants.size(); i++) {
							JSONObject participant = new JSONObject();
							participant.put("RCPT_USER_NO", participants.get(i).getCustCode());
							participantArray.put(participant);
						}
					}
					transactionRequest.setRcptUserRec(participantArray);
					JSONArray imageArray = new JSONArray();
					if (photoItems != null) {
						for (int i = 0; i < photoItems.size(); i++) {
							JSONObject imageJson = new JSONObject();
							imageJson.put("RCPT_IMG_URL", photoItems.get(i).getImageUrl());
							imageArray.put(imageJson);
						}
					}
					transactionRequest.setRcptImgRec(imageArray);
					apiClient.request(actionCode, transactionRequest.getCache(), true);
					break;
				}
				case "MYCD_MBL_D004":
					// D004 sends the approval sequence number and receiptImageUrl. Its success
					// finishes the screen with RESULT_OK.
					TransactionImageRequest imageRequest = new TransactionImageRequest();
					imageRequest.setTxSeq(cardExtras.fields.getApprovalSeqNo());
					imageRequest.setRcptImgUrl(receiptImageUrl);
					apiClient.request(actionCode, imageRequest.getCache(), true);
					break;
				case "MYCD_MBL_L018":
					// L018 fetches the card's usage kinds, and its response decides whether the
					// kind loaded by R014 is kept before R013 runs. It is the only request here
					// sent with false as the third argument.
					CardRequestAlt cardRequest = new CardRequestAlt();
					cardRequest.setCardCorpCode(cardCorpCode);
					cardRequest.setCardNo(cardNo);
					apiClient.request(actionCode, cardRequest.getCache(), false);
					break;
				case "MYCD_MBL_R013":
					// R013 fetches the item definitions and pick lists for tranKindCode, and it
					// runs again after every change of usage kind.
					CardInquiry cardInquiry = new CardInquiry();
					cardInquiry.setCardCorpCode(cardCorpCode);
					cardInquiry.setCardNo(cardNo);
					cardInquiry.setTranKindCode(tranKindCode);
					apiClient.request(actionCode, cardInquiry.getCache(), true);
					break;
				case "MYCD_MBL_U004":
					// U004 is keyed by the approval fields plus ApprSeqNo from the intent, and its
					// success finishes the screen.
					ApprovalSeqRequest approvalSeqRequest = new ApprovalSeqRequest();
					approvalSeqRequest.setCardNo(cardExtras.fields.getCardNo());
					approvalSeqRequest.setApvDt(cardExtras.fields.getApprovalDate());
					approvalSeqRequest.setApvSeq(cardExtras.fields.getApprovalSeqNo());
					approvalSeqRequest.setApvNo(cardExtras.fields.getApprovalNo());
					approvalSeqRequest.setApprSeqNo(cardExtras.fields.getApprSeqNo());
					apiClient.request(actionCode, approvalSeqRequest.getCache(), true);
					break;
			}
		} catch (Exception e) {
			AlertUtil.showError(this, "오류가 발생하였습니다", e);
		}
	}

	/**
	 * Redraws the photo strip from photoItems, and an empty list hides the strip. allowDeletion
	 * shows a delete button on each photo except the receipt image. Any exception is printed, and
	 * the strip is left as drawn so far.
	 */
	private void renderPhotos(boolean allowDeletion) {
		try {
			this.photoLayout.removeAllViews();
			if (this.photoItems.size() > 0) {
				this.photoLayout.setVisibility(View.VISIBLE);
				for (int position = 0; position < this.photoItems.size(); ++position) {
					final int index = position;
					PhotoItem photoItem = photoItems.get(position);
					final View itemView = View.inflate(this, R.layout.layout_photo_item, null);
					final LinearLayout containerLayout = (LinearLayout) itemView.findViewById(R.id.ll_photo_item);
					ImageView photoImageView = (ImageView) itemView.findViewById(R.id.iv_photo);
					ImageView deleteButton = (ImageView) itemView.findViewById(R.id.btn_delete);
					// The tag keeps the position for the delete click. Casting it to Integer and
					// unboxing it selects remove(int), so the list removes by index, not by
					// object.
					deleteButton.setTag(position);
					// The receipt image is matched by URL. A null receiptImageUrl leaves every
					// photo deletable when allowDeletion is true.
					if (allowDeletion && (receiptImageUrl == null || !receiptImageUrl.equals(photoItem.getImageUrl()))) {
						deleteButton.setVisibility(View.VISIBLE);
					} else {
						deleteButton.setVisibility(View.GONE);
					}
					RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(photoItem.getImageUrl());
					// Both callbacks return false, so Glide still sets the loaded image, or the
					// error drawable, on the target.
					requestBuilder.listener(new RequestListener<Drawable>() {
						@Override
						public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
										 DataSource dataSource, boolean isFirstResource) {
							return false;
						}

						@Override
						public boolean onLoadFailed(GlideException exception, Object model,
										 Target<Drawable> target, boolean isFirstResource) {
							return false;
						}
					});
					requestBuilder.error(R.drawable.thumbnail_img_pic_fail)
						.diskCacheStrategy(DiskCacheStrategy.ALL).into(photoImageView);
					deleteButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							int tag = (Integer) v.getTag();
							photoItems.remove(tag);
							// A delete click can only come from a strip drawn with deletion
							// allowed, so the redraw keeps deletion on.
							renderPhotos(true);
						}
					});
					containerLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The viewer opens at the tapped index over every photo URL, the
							// receipt image included.
							PhotoExtras photoExtras = new PhotoExtras(hostActivity);
							photoExtras.fields.setPosition(index);
							ArrayList<String> imagePaths = new ArrayList<>();
							for (int i = 0; i < photoItems.size(); i++) {
								imagePaths.add(photoItems.get(i).getImageUrl());
							}
							photoExtras.fields.setImageUrls(imagePaths);
							Intent intent = new Intent(hostActivity, PictureViewActivity.class);
							intent.putExtras(photoExtras.toBundle());
							startActivity(intent);
						}
					});
					// Only positions 0 to 3 are added to the strip.
					if (position <= 3) {
						photoLayout.addView(containerLayout);
					}
					// Zero width with weight 1 makes the photos share the strip equally. Every
					// photo gets a 5 dp right margin except the one at position 2.
					LinearLayout.LayoutParams params = new
						LinearLayout.LayoutParams(dpToPx(0), LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
					if (position != 2) {
						params.setMargins(0, 0, dpToPx(5), 0);
					}
					containerLayout.setLayoutParams(params);
				}
			} else {
				this.photoLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Entered from the first send press while not in submit mode. It shows section 2 and the
	 * camera, changes the button text to A007_10_10 and renders editable rows, so the next press
	 * submits. tranItems from R013 must already exist.
	 */
	private void setupSubmitMode() {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) sendLayout.getLayoutParams();
		params.setMargins(0, dpToPx(5), 0, 0);
		sendLayout.setLayoutParams(params);
		section2Layout.setVisibility(View.VISIBLE);
		camView.setVisibility(View.VISIBLE);
		sendButton.setText(getResources().getString(R.string.A007_10_10));
		isSubmitMode = true;
		// An attached receipt image starts collapsed behind attachPhotoView, and a tap swaps the
		// two views back.
		if ("Y".equals(cardExtras.fields.getReceiptAttachYn())) {
			attachPhotoImage.setVisibility(View.GONE);
			attachPhotoView.setVisibility(View.VISIBLE);
			attachPhotoView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					attachPhotoImage.setVisibility(View.VISIBLE);
					attachPhotoView.setVisibility(View.GONE);
				}
			});
		}
		inputEnabled = true;
		renderTranItems(true);
	}

	/**
	 * Uploads one photo. A photo is added to photoItems only after its upload succeeds. The strip
	 * is redrawn once uploadCount reaches totalItems, and then the counter resets. A failed upload
	 * counts too, so the strip then shows the photos that did upload.
	 */
	private void uploadPhoto(final PhotoItem photo, final int totalItems) {
		ImageUploader uploader = new ImageUploader(this);
		UploadParams params = new UploadParams();
		// The upload identity fields come from the R014 response.
		params.setChnlId(chnlId);
		params.setPtlId(ptlId);
		params.setUseIntId(useIntId);
		params.setUserId(userId);
		params.setBitmap(photo.getBitmap());
		params.setFileName(photo.getFileName());
		uploader.upload(params);
		uploader.setCallback(new ImageUploader.UploadCallback() {
			@Override
			public void onSuccess(Object result) {
				try {
					ImagePathResponse response = new ImagePathResponse(result);
					loadingDialog.hide();
					photo.setImageUrl(response.getImgPath());
					photoItems.add(photo);
					++uploadCount;
					// Only the callback that brings the count to the batch size redraws the strip.
					// For example, a batch of 3 redraws on the third result, in whatever order the
					// three finish.
					if (uploadCount == totalItems) {
						renderPhotos(true);
						uploadCount = 0;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String error) {
				loadingDialog.hide();
				if (++uploadCount == totalItems) {
					renderPhotos(true);
					uploadCount = 0;
				}
				// Shows at most one failure alert at a time, and alertShowing resets when its OK
				// button is pressed.
				if (!alertShowing) {
					AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
					builder.setTitle(getResources().getString(R.string.alert_info));
					builder.setMessage(error);
					builder.setPositiveButton("확인",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								alertShowing = false;
							}
						}).show();
					alertShowing = true;
				}
			}
		});
	}

	/**
	 * Plays the slide-down exit to match the slide-up entry set in onCreate.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.default_stop_animation, R.anim.slide_down_hide);
	}

	/**
	 * Request codes: 19 is camera permission granted, leading to photo choice. 20 is storage
	 * permission granted, leading to the camera. 9997 is a captured photo, 9998 is gallery paths,
	 * and 12 is a usage kind pick. 21 means A014_2Activity is done, which also closes this screen.
	 * A result other than RESULT_OK changes nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 19:
				if (resultCode == RESULT_OK) {
					pickPhotos();
				}
				break;
			case 20:
				if (resultCode == RESULT_OK) {
					PhotoHelper.openCamera(this);
				}
				break;
			case 9997:
				if (resultCode == RESULT_OK) {
					// The captured bitmap is uploaded as a batch of one.
					Bitmap loadedImage = PhotoHelper.getCapturedBitmap();
					Uri imageUri = PhotoHelper.createImageUri(this);
					String imageName = imageUri.getPath();
					// Only the part after the last slash is kept, so a path ending in "/a.jpg"
					// gives "a.jpg".
					imageName = imageName.substring(imageName.lastIndexOf("/") + 1);
					PhotoItem photo = new PhotoItem();
					photo.setFileName(imageName);
					photo.setBitmap(loadedImage);
					loadingDialog.show();
					uploadPhoto(photo, 1);
				}
				break;
			case 9998:
				if (resultCode == RESULT_OK) {
					// Each picked path is loaded through loadImage with 1024 and uploaded with the
					// batch size set to the number of paths. The strip therefore redraws once all
					// of them have returned.
					final String[] selectedImages = data.getStringArrayExtra("all_path");
					loadingDialog.show();
					for (String imagePath : selectedImages) {
						Uri imageUri = null;
						try {
							imageUri = PhotoHelper.getImageUriFromPath(hostActivity, imagePath);
						} catch (Exception e) {
							e.printStackTrace();
						}
						Bitmap loadedImage = PhotoHelper.loadImage(this, imageUri, 1024);
						String imageName = imagePath.substring(imagePath.lastIndexOf("/") + 1);
						PhotoItem photo = new PhotoItem();
						photo.setBitmap(loadedImage);
						photo.setFileName(imageName);
						uploadPhoto(photo, selectedImages.length);
					}
				}
				break;
			case 12:
				if (resultCode == RESULT_OK) {
					String selectedCode = data.getStringExtra("CD").trim();
					String selectedName = data.getStringExtra("NM").trim();
					// The pick overwrites tranKindCode and tranKindName, which updateSendButton
					// and R013 read.
					tranKindCode = selectedCode;
					tranKindName = selectedName;
					tranKindNameView.setText(tranKindName);

					// For tran type "8" with register type "0", the recommend banner shows only
					// when the pick equals the kind saved on the receipt.
					if ("8".equals(cardExtras.fields.getTranType())
						&& "0".equals(cardExtras.fields.getRegisterType())) {
						if (tranKindCode.equals(recentCode) && tranKindName.equals(recentName)) {
							recommendLayout.setVisibility(View.VISIBLE);
						} else {
							recommendLayout.setVisibility(View.GONE);
						}
					}
					// The rows depend on the usage kind, so R013 runs again.
					requestAction("MYCD_MBL_R013");
				}
				break;
			case 21:
				if (resultCode == RESULT_OK) {
					finish();
				}
				break;
		}
	}

	/**
	 * Only the usage kind case and the missing-camera-permission case break to the shared
	 * startActivityForResult at the end. Every other case returns.
	 */
	@Override
	public void onClick(View view) {
		super.onClick(view);
		Intent activityIntent;
		int resultCode;
		switch (view.getId()) {
			// The options popup depends on receipt status. "2" offers POP_01, which opens
			// BillingInfoActivity, and POP_02, which sends U004 after confirmation. "1" offers
			// only POP_05, which enters edit mode. "0" offers POP_05 and POP_06, and both act only
			// when tran type is "8" and register type is "0".
			case R.id.iv_title2_right:
				TwoItemPopup transactionPopup;
				if ("2".equals(cardExtras.fields.getReceiptStatus())) {
					transactionPopup = new TwoItemPopup(this);
					transactionPopup.setFirstItemText(getString(R.string.POP_01));
					transactionPopup.setSecondItemText(getString(R.string.POP_02));
					transactionPopup.setItemListener(new TwoItemPopup.TwoItemListener() {
						@Override
						public void onFirstItemClick() {
							final Intent intent = new Intent(hostActivity, BillingInfoActivity.class);
							ApprovalExtras approvalExtras = new ApprovalExtras(hostActivity);
							approvalExtras.fields.setCardNo(cardExtras.fields.getCardNo());
							approvalExtras.fields.setApprovalDate(cardExtras.fields.getApprovalDate());
							approvalExtras.fields.setApprovalSeqNo(cardExtras.fields.getApprovalSeqNo());
							approvalExtras.fields.setApprovalNo(cardExtras.fields.getApprovalNo());
							approvalExtras.fields.setApprSeqNo(cardExtras.fields.getApprSeqNo());
							intent.putExtras(approvalExtras.toBundle());
							startActivity(intent);
						}

						@Override
						public void onSecondItemClick() {
							// The dialog is kept in the field so that the U004 response and
							// onError can dismiss it.
							messageDialog = new MessageDialog(hostActivity);
							messageDialog.setConfirmListener(new MessageDialog.ConfirmListener() {
								@Override
								public void onConfirm() {
									requestAction("MYCD_MBL_U004");
								}
							});
						}
					});
				} else if ("0".equals(cardExtras.fields.getReceiptStatus())
					|| "1".equals(cardExtras.fields.getReceiptStatus())) {
					if ("1".equals(cardExtras.fields.getReceiptStatus())) {
						SingleItemPopup singleItemPopup = new SingleItemPopup(this);
						singleItemPopup.setItemText(getString(R.string.POP_05));
						singleItemPopup.setItemListener(new SingleItemPopup.SingleItemListener() {
							@Override
							public void onItemClick() {
								setupEditMode();
							}
						});
					} else if ("0".equals(cardExtras.fields.getReceiptStatus())) {
						transactionPopup = new TwoItemPopup(this);
						transactionPopup.setFirstItemText(getString(R.string.POP_05));
						transactionPopup.setSecondItemText(getString(R.string.POP_06));
						transactionPopup.setItemTextColor(R.color.selector_pop_item_text_a);
						transactionPopup.setItemListener(new TwoItemPopup.TwoItemListener() {
							@Override
							public void onFirstItemClick() {
								if ("8".equals(cardExtras.fields.getTranType())
									&& "0".equals(cardExtras.fields.getRegisterType())) {
									final Intent intent = new Intent(hostActivity, A014_2Activity.class);
									// The values loaded by R014 are copied into the extras so
									// A014_2Activity starts from them. Its RESULT_OK, as request
									// 21, closes this screen too.
									cardExtras.fields.setBizNo(bizNo);
									cardExtras.fields.setBizName(bizName);
									cardExtras.fields.setTxDate(txDate);
									cardExtras.fields.setTxTime(txTime);
									cardExtras.fields.setCurrencyNo(currencyNo);
									cardExtras.fields.setCurrencyCode(currencyCode);
									cardExtras.fields.setApprovalAmount(approvalAmount);
									cardExtras.fields.setOverseasTxAmount(overseasTxAmount);
									cardExtras.fields.setFxRate(fxRate);
									intent.putExtras(cardExtras.toBundle());
									startActivityForResult(intent, 21);
								}
							}

							@Override
							public void onSecondItemClick() {
								if ("8".equals(cardExtras.fields.getTranType())
									&& "0".equals(cardExtras.fields.getRegisterType())) {
									MessageDialog messageDialog = new MessageDialog(hostActivity);
									messageDialog.setCloseText(getString(R.string.POP_03));
									messageDialog.setConfirmText(getString(R.string.POP_04));
									messageDialog.setMessage(getString(R.string.POP_14));
									messageDialog.setConfirmListener(new MessageDialog.ConfirmListener() {
										@Override
										public void onConfirm() {
											// A confirmed D004 finishes the screen from
											// onResponse.
											requestAction("MYCD_MBL_D004");
										}
									});
								} else {
									new InfoDialog(hostActivity);
								}
							}
						});
					}
				}
				return;
			case R.id.ll_tran_kind_nm:
				activityIntent = new Intent(this, UsageActivity.class);
				activityIntent.putExtra("TITLE", tranDispName);
				activityIntent.putExtra("CARD_CORP_CD", cardCorpCode);
				activityIntent.putExtra("CARD_NO", cardNo);
				activityIntent.putExtra("CD", tranKindCode);
				activityIntent.putExtra("NM", tranKindName);
				activityIntent.putExtra("PRE_DATA", "TRAN_HIS");
				// Request 12 is handled in onActivityResult, which stores the pick and runs R013
				// again.
				resultCode = 12;
				break;
			case R.id.iv_cam:
				if (!PermissionHelper.hasAllPermissions(this, new String[]{android.Manifest.permission.CAMERA})) {
					activityIntent = new Intent(this, PermissionCheck.class);
					activityIntent.putExtra("PERMISSION",
						new PermissionHelper(new ArrayList<>(Arrays.asList("android.permission.CAMERA"))));
					activityIntent.putExtra("SMS",
						"사진을 찍을 수 없습니다. \"설정 > 권한\"에서 권한을 허용하여 다시 시도하세요.");
					// Request 19 leads to pickPhotos once the permission is granted.
					resultCode = 19;
				} else {
					pickPhotos();
					return;
				}
				break;
			case R.id.button_send:
				// The first press outside submit mode only switches into it. In submit mode, tran
				// type "8" sends C008 when the register type is "0" and U007 otherwise, and other
				// tran types send nothing.
				if (isSubmitMode) {
					if ("8".equals(cardExtras.fields.getTranType())
						&& "0".equals(cardExtras.fields.getRegisterType())) {
						// regTxCode travels in C008, and the value "1" makes the C008 response set
						// StateFlags.isSelected.
						regTxCode = "1";
						requestAction("MYCD_MBL_C008");
					} else if ("8".equals(cardExtras.fields.getTranType())
						&& !"0".equals(cardExtras.fields.getRegisterType())) {
						requestAction("MYCD_MBL_U007");
					}
				} else {
					setupSubmitMode();
				}
				return;
			// The attached receipt image opens in PictureViewActivity as a one-item list.
			case R.id.iv_attach_photo:
				PhotoExtras photoExtras = new PhotoExtras(this);
				photoExtras.fields.setPosition(1);
				ArrayList<String> imagePaths = new ArrayList<>();
				imagePaths.add(receiptImageUrl);
				photoExtras.fields.setImageUrls(imagePaths);
				Intent intent = new Intent(this, PictureViewActivity.class);
				intent.putExtras(photoExtras.toBundle());
				startActivity(intent);
				return;
			default:
				return;
		}
		// activityIntent and resultCode are both set on the two paths that reach this line.
		startActivityForResult(activityIntent, resultCode);
	}

	/**
	 * Runs each step of the chain R014, then L018 if needed, then R013. A case that breaks falls
	 * through to the R013 request at the end, while R013 itself and the finishing actions return.
	 * Any exception shows the generic error alert.
	 */
	@Override
	public void onResponse(String actionCode, Object responseData) {
		try {
			switch (actionCode) {
				case "MYCD_MBL_R014":
					ReceiptDetailResponse2 detailResponse = new ReceiptDetailResponse2(responseData);
					detailResponse.getCdRcptSts();
					detailResponse.getTaxTypeCd();
					detailResponse.getVatRfndSts();
					cardCorpCode = detailResponse.getCardCorpCd();
					cardCorpName = detailResponse.getCardCorpNm();
					approvalAmount = detailResponse.getApvAmt();
					supplyAmount = detailResponse.getSuplAmt();
					vatAmount = detailResponse.getVatAmt();
					currencyCode = detailResponse.getCurrCd();
					fxRate = detailResponse.getFxRate();
					overseasTxAmount = detailResponse.getOvrsTxAmt();
					currencyNo = detailResponse.getCurrNo();
					bizNo = detailResponse.getBizNo();
					bizName = detailResponse.getBizNm();
					receiptImageUrl = detailResponse.getEctRcptImgUrl();
					txDate = detailResponse.getEctTxDt();
					txTime = detailResponse.getEctTxTm();
					tranKindCode = detailResponse.getTranKindCd();
					tranKindName = detailResponse.getTranKindNm();
					// The saved kind counts as recent only when both its code and name are
					// non-empty.
					if(!"".equals(tranKindCode) && !"".equals(tranKindName)) {
						recentCode = tranKindCode;
						recentName = tranKindName;
					}
					mgmt1Value = detailResponse.getMgmt1();
					mgmt2Value = detailResponse.getMgmt2();
					mgmt3Value = detailResponse.getMgmt3();
					mgmt4Value = detailResponse.getMgmt4();
					mgmt5Value = detailResponse.getMgmt5();
					mgmt6Value = detailResponse.getMgmt6();
					couponCode = detailResponse.getBsnsDsncCd();
					couponName = detailResponse.getBsnsDsncNm();
					addnCode = detailResponse.getAddnCd();
					addnName = detailResponse.getAddnNm();
					budgetDivCode = detailResponse.getBgtDvsnCd();
					budgetDivName = detailResponse.getBgtDvsnNm();
					requestAmount = detailResponse.getReqAmt();
					txDateTime = detailResponse.getTxDtm();
					detailResponse.getMestBizNo();
					detailResponse.getMestNo();
					detailResponse.getMestTelNo();
					merchantName = detailResponse.getMestNm();
					detailResponse.getMestReprNm();
					detailResponse.getMestZipCd();
					detailResponse.getMestAddr();
					detailResponse.getCardTpbzCd();
					detailResponse.getCardTpbzNm();
					detailResponse.getRcptRfsCnt();
					detailResponse.getRcptUserCnt();
					ptlId = detailResponse.getPtlId();
					useIntId = detailResponse.getUseInttId();
					chnlId = detailResponse.getChnlId();
					userId = detailResponse.getUserId();
					// From here the intent extras override the response for approval amount, card
					// number, merchant, card company, currency, overseas amount and receipt image.
					approvalAmount = cardExtras.fields.getApprovalAmount();
					cardNo = cardExtras.fields.getCardNo();
					merchantName = cardExtras.fields.getMerchantName();
					cardExtras.fields.getApprovalDate();
					cardExtras.fields.getApprovalNo();
					cardExtras.fields.getApprovalTime();
					cardCorpCode = cardExtras.fields.getCardCorpCode();
					currencyCode = cardExtras.fields.getCurrencyCode();
					overseasTxAmount = cardExtras.fields.getOverseasTxAmount();
					receiptImageUrl = cardExtras.fields.getReceiptImageUrl();

					// An empty request amount defaults to the approval amount. With register type
					// "0", a zero or larger amount is also reset, so approval "30000" with request
					// "45000" gives "30000". A non-numeric amount throws and ends in the error
					// alert.
					if ("".equals(requestAmount)) {
						requestAmount = approvalAmount;
					}
					if ("0".equals(cardExtras.fields.getRegisterType())) {
						double approvalAmt = Double.parseDouble(approvalAmount);
						double reqAmt = Double.parseDouble(requestAmount);
						if (reqAmt == 0 || reqAmt > approvalAmt) {
							requestAmount = approvalAmount;
						}
					}
					// Response records are read cursor-style: the getters read the current record
					// and next() moves on, length() times.
					EmployeeSummaryResponse empResponse = detailResponse.getBpEmplRec();
					for (int i = 0; i < empResponse.length(); i++) {
						Employee employee = new Employee();
						employee.setCode(empResponse.getBpEmplNo());
						employee.setName(empResponse.getBpEmplNm());
						employees.add(employee);
						empResponse.next();
					}
					CustomerContractResponse custResponse = detailResponse.getBpCustRec();
					for (int i = 0; i < custResponse.length(); i++) {
						CusEmp customer = new CusEmp();
						customer.setCode(custResponse.getBpCustNo());
						customer.setName(custResponse.getBpMagrNo());
						customer.setDepartment(custResponse.getBpCustNm());
						customer.setPhone(custResponse.getBpMagrNm());
						customers.add(customer);
						custResponse.next();
					}
					// Participants are kept so that C008 and U007 can send them back as
					// RCPT_USER_NO values.
					RcptPersonInfo personInfo = detailResponse.getRcptUserRec();
					for (int i = 0; i < personInfo.length(); i++) {
						ParticipantItem participant = new ParticipantItem();
						participant.setCustCode(personInfo.getUserNo());
						participant.setMemo(personInfo.getPersonName());
						participant.setStatus(personInfo.getPersonImage());
						participant.setEmpCode(personInfo.getUserName());
						participant.setCustName(personInfo.getBusinessName());
						participant.setEmpName(personInfo.getPhoneNumber());
						participants.add(participant);
						personInfo.next();
					}
					mainBodyLayout.setVisibility(View.VISIBLE);
					// When launched from AttachedReceiptActivity, the toolbar switches to the "5"
					// style, as edit mode does.
					if (AttachedReceiptActivity.class.getSimpleName().equals(cardExtras.fields.getCallerName())) {
						initToolbar("5", getResources().getString(R.string.A007_10_0));
					}
					dateTimeView.setText(Formatter.formatDateWithWeekday(cardExtras.fields.getApprovalDate()));
					creditCardView.setText(cardCorpName);
					mestNameView.setText(cardExtras.fields.getMerchantName());
					bizNameView.setText(bizName);
					// The overseas rows appear only for a non-empty currency other than KOR or
					// KRW. Currency "USD" shows the rate followed by 원/USD and the amount prefixed
					// by USD.
					if (!"".equals(currencyCode) && !"KOR".equals(currencyCode) && !"KRW".equals(currencyCode)) {
						overseasView.setVisibility(View.VISIBLE);
						ovrsTxAmtLayout.setVisibility(View.VISIBLE);
						fxRateLayout.setVisibility(View.VISIBLE);
						String fxRateStr = Formatter.formatAmount(fxRate) + "원/" + currencyCode;
						String overseasTxAmountStr = currencyCode + " " + Formatter.formatAmount(overseasTxAmount);
						ovrsTxAmtView.setText(overseasTxAmountStr);
						fxRateView.setText(fxRateStr);
					}
					String paidAmount = Formatter.formatAmount(approvalAmount) + "원";
					// The shown date is built from txDate and txTime together.
					dateView.setText(Formatter.formatKoreanDateTime(Formatter.parseDateTime(txDate + txTime)));
					usedAmountView.setText(paidAmount);
					// An attached receipt image goes into photoItems first and into
					// attachPhotoImage. For tran type "8" with register type not "0", it stays
					// hidden behind attachPhotoView until tapped.
					if ("Y".equals(cardExtras.fields.getReceiptAttachYn())) {
						attachPhotoLayout.setVisibility(View.VISIBLE);
						PhotoItem photo = new PhotoItem();
						photo.setImageUrl(receiptImageUrl);
						photoItems.add(photo);
						RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(receiptImageUrl);
						requestBuilder.listener(new RequestListener<Drawable>() {
							@Override
							public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
											 DataSource dataSource, boolean isFirstResource) {
								return false;
							}

							@Override
							public boolean onLoadFailed(GlideException exception, Object model,
											 Target<Drawable> target, boolean isFirstResource) {
								return false;
							}
						});
						requestBuilder.error(R.drawable.thumbnail_img_pic_fail)
							.diskCacheStrategy(DiskCacheStrategy.ALL).into(attachPhotoImage);
						if ("8".equals(cardExtras.fields.getTranType())
							&& !"0".equals(cardExtras.fields.getRegisterType())) {
							attachPhotoImage.setVisibility(View.GONE);
							attachPhotoView.setVisibility(View.VISIBLE);
							attachPhotoView.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									attachPhotoImage.setVisibility(View.VISIBLE);
									attachPhotoView.setVisibility(View.GONE);
								}
							});
						}
					}
					RcptImageInfo imageInfo = detailResponse.getRcptImgRec();
					for (int i = 0; i < imageInfo.length(); i++) {
						// Skips the receipt image so it is not listed twice. A null
						// receiptImageUrl skips nothing.
						if (receiptImageUrl == null || !receiptImageUrl.equals(imageInfo.getImageUrl())) {
							PhotoItem photo = new PhotoItem();
							photo.setImageUrl(imageInfo.getImageUrl());
							photoItems.add(photo);
						}
						imageInfo.next();
					}
					// Tran type "8" with register type "0" stays unsubmitted. The usage kind is
					// made pickable and L018 checks the saved kind, and the return holds back R013
					// until L018 answers. Every other receipt is shown read-only: photos without
					// delete buttons, a fixed kind, no send layout, and isSubmitMode true so R013
					// draws read-only rows.
					if ("8".equals(cardExtras.fields.getTranType())
						&& "0".equals(cardExtras.fields.getRegisterType())) {
						tranKindLayout.setOnClickListener(this);
						tranKindNameView.setHint(getString(R.string.A007_10_13));
						requestAction("MYCD_MBL_L018");
						return;
					} else {
						if (photoItems.size() > 0) {
							renderPhotos(false);
						}
						tranKindNameView.setText(tranKindName);
						tranKindArrow.setVisibility(View.GONE);
						sendLayout.setVisibility(View.GONE);
						section2Layout.setVisibility(View.VISIBLE);
						isSubmitMode = true;
					}
					break;
				case "MYCD_MBL_R013":
					// The lists are recreated so a changed usage kind keeps none of the previous
					// kind's entries.
					budgetDivItems = new ArrayList<>();
					couponItems = new ArrayList<>();
					mgmt1Items = new ArrayList<>();
					mgmt2Items = new ArrayList<>();
					mgmt3Items = new ArrayList<>();
					mgmt4Items = new ArrayList<>();
					mgmt5Items = new ArrayList<>();
					mgmt6Items = new ArrayList<>();
					tranItems = new ArrayList<>();
					TransactionItemInfo transactionResponse = new TransactionItemInfo(responseData);
					tranDispName = transactionResponse.getTranDispName();
					tranDispNameView.setText(tranDispName);
					ItemResult itemResult = transactionResponse.getTranItemRec();
					// requiredYn comes from CmplYn, and "Y" in any letter case marks the row
					// required.
					for (int i = 0; i < itemResult.length(); ++i) {
						TranItem transactionItem = new TranItem();
						transactionItem.setItemCode(itemResult.getItemCd());
						transactionItem.setItemName(itemResult.getItemNm());
						transactionItem.setItemHint(itemResult.getItemHint());
						transactionItem.setRequiredYn(itemResult.getCmplYn());
						tranItems.add(transactionItem);
						itemResult.next();
					}
					mgmt1Method = transactionResponse.getMgmt1Meth();
					mgmt2Method = transactionResponse.getMgmt2Meth();
					mgmt3Method = transactionResponse.getMgmt3Meth();
					mgmt4Method = transactionResponse.getMgmt4Meth();
					mgmt5Method = transactionResponse.getMgmt5Meth();
					mgmt6Method = transactionResponse.getMgmt6Meth();
					// Only codes 01-06 get an input method, and renderTranItems picks the editor
					// for 07-13 by code.
					itemTypes.put("01", mgmt1Method);
					itemTypes.put("02", mgmt2Method);
					itemTypes.put("03", mgmt3Method);
					itemTypes.put("04", mgmt4Method);
					itemTypes.put("05", mgmt5Method);
					itemTypes.put("06", mgmt6Method);
					// Codes 01-06 are reseeded from the R014 values, while 07-13 come from fields
					// the row editors keep current. Codes 12 and 13 hold the formatted display
					// text.
					itemValues.put("01", mgmt1Value);
					itemValues.put("02", mgmt2Value);
					itemValues.put("03", mgmt3Value);
					itemValues.put("04", mgmt4Value);
					itemValues.put("05", mgmt5Value);
					itemValues.put("06", mgmt6Value);
					itemValues.put("07", requestAmount);
					itemValues.put("08", txDateTime);
					itemValues.put("09", couponName);
					itemValues.put("10", addnName);
					itemValues.put("11", budgetDivName);
					itemValues.put("12", formatCustomers(customers));
					itemValues.put("13", formatEmployees(employees));
					// Management lists keep names only. The coupon and budget lists below also
					// keep codes, and budget items keep a memo as well.
					Mgmt1ListResponse mgmtResponse = transactionResponse.getMgmt1Rec();
					for (int i = 0; i < mgmtResponse.length(); i++) {
						AddnItem additionalInfo = new AddnItem();
						additionalInfo.setName(mgmtResponse.getMgmt1ListNm());
						mgmt1Items.add(additionalInfo);
						mgmtResponse.next();
					}
					Mgmt2ListResponse2 mgmt2Response = transactionResponse.getMgmt2Rec();
					for (int i = 0; i < mgmt2Response.length(); i++) {
						AddnItem additionalInfo = new AddnItem();
						additionalInfo.setName(mgmt2Response.getMgmt2ListNm());
						mgmt2Items.add(additionalInfo);
						mgmt2Response.next();
					}
					Mgmt3ListResponse2 mgmt3Response = transactionResponse.getMgmt3Rec();
					for (int i = 0; i < mgmt3Response.length(); i++) {
						AddnItem additionalInfo = new AddnItem();
						additionalInfo.setName(mgmt3Response.getMgmt3ListNm());
						mgmt3Items.add(additionalInfo);
						mgmt3Response.next();
					}
					Mgmt4ListResponse2 mgmt4Response = transactionResponse.getMgmt4Rec();
					for (int i = 0; i < mgmt4Response.length(); i++) {
						AddnItem additionalInfo = new AddnItem();
						additionalInfo.setName(mgmt4Response.getMgmt4ListNm());
						mgmt4Items.add(additionalInfo);
						mgmt4Response.next();
					}
					Mgmt5ListResponse2 mgmt5Response = transactionResponse.getMgmt5Rec();
					for (int i = 0; i < mgmt5Response.length(); i++) {
						AddnItem additionalInfo = new AddnItem();
						additionalInfo.setName(mgmt5Response.getMgmt5ListNm());
						mgmt5Items.add(additionalInfo);
						mgmt5Response.next();
					}
					Mgmt6ListResult mgmt6Response = transactionResponse.getMgmt6Rec();
					for (int i = 0; i < mgmt6Response.length(); i++) {
						AddnItem additionalInfo = new AddnItem();
						additionalInfo.setName(mgmt6Response.getMgmt6ListNm());
						mgmt6Items.add(additionalInfo);
						mgmt6Response.next();
					}
					this.addnItemLists.put("01", mgmt1Items);
					this.addnItemLists.put("02", mgmt2Items);
					this.addnItemLists.put("03", mgmt3Items);
					this.addnItemLists.put("04", mgmt4Items);
					this.addnItemLists.put("05", mgmt5Items);
					this.addnItemLists.put("06", mgmt6Items);
					// Coupon choices carry a code and a name, so CouponSelectionCallback can store
					// both.
					BusinessCategoryResponse categoryResponse = transactionResponse.getBsnsDsncRec();
					for (int i = 0; i < categoryResponse.length(); ++i) {
						AddnItem additionalInfo = new AddnItem();
						additionalInfo.setCode(categoryResponse.getBsnsDsncCd());
						additionalInfo.setName(categoryResponse.getBsnsDsncNm());
						couponItems.add(additionalInfo);
						categoryResponse.next();
					}
					BudgetDivisionInfo budgetInfo = transactionResponse.getBgtDvsnRec();
					for (int i = 0; i < budgetInfo.length(); i++) {
						AddnItem budgetItem = new AddnItem();
						budgetItem.setCode(budgetInfo.getBgtDvsnNo());
						budgetItem.setName(budgetInfo.getBgtDvsnName());
						budgetItem.setMemo(budgetInfo.getBgtMemo());
						budgetDivItems.add(budgetItem);
						budgetInfo.next();
					}
					// Rows are drawn only in submit mode, and they are read-only unless
					// inputEnabled is set. Otherwise they wait for setupSubmitMode or
					// setupEditMode.
					if (isSubmitMode) {
						renderTranItems(inputEnabled);
					}
					return;
				case "MYCD_MBL_D004":
					// Each finishing action sets static StateFlags, then RESULT_OK, and closes.
					// D004 sets isVisible, U004 adds isUpdated, U007 adds isChecked, and C008 adds
					// isSelected when regTxCode is "1".
					StateFlags.isVisible = true;
					setResult(RESULT_OK);
					finish();
					return;
				case "MYCD_MBL_U004":
					// U004 was started from the confirm dialog, which is dismissed before leaving.
					messageDialog.dismiss();
					StateFlags.isVisible = true;
					StateFlags.isUpdated = true;
					setResult(RESULT_OK);
					finish();
					return;
				case "MYCD_MBL_U007":
					new ReceiptSeqResponse(responseData).getRcptSeqno();
					StateFlags.isVisible = true;
					StateFlags.isChecked = true;
					setResult(RESULT_OK);
					finish();
					return;
				case "MYCD_MBL_C008":
					new ReceiptSeqInfo(responseData).getRcptSeqNo();
					StateFlags.isVisible = true;
					if ("1".equals(regTxCode)) {
						StateFlags.isSelected = true;
					}
					setResult(RESULT_OK);
					finish();
					return;
				case "MYCD_MBL_L018":
					// Keeps the R014 usage kind only if the card's list holds the same code and
					// name pair, the name is non-empty, and the IS_RECOMMAND_ON preference is not
					// "N"; the name and recommend banner then show. Otherwise the code, the name
					// and both recent values are cleared. Both outcomes go on to R013.
					TransactionGroupResponse tranKindResponse = new TranKindHolder(responseData).getTranKindRecord();
					boolean isMatched = false;
					for (int i = 0; i < tranKindResponse.length(); i++) {
						if (tranKindCode.equals(tranKindResponse.getKindCode())
							&& tranKindName.equals(tranKindResponse.getKindName())
						) {
							isMatched = true;
						}
						tranKindResponse.next();
					}
					if (!isMatched) {
						tranKindCode = "";
						tranKindName = "";
						recentCode = "";
					} else {
						if ("N".equals(PreferenceDelegator.getInstance(this).getString("IS_RECOMMAND_ON"))
							|| "".equals(tranKindName)) {
							tranKindCode = "";
							tranKindName = "";
							recentCode = "";
						} else {
							tranKindNameView.setText(tranKindName);
							recommendLayout.setVisibility(View.VISIBLE);
							// This break leaves the switch directly, skipping the recentName reset
							// but still reaching R013.
							break;
						}
					}
					recentName = "";
					break;
				default:
					return;
			}
			// Reached from the read-only R014 branch and from both L018 outcomes. It loads the
			// rows for the current tranKindCode, which may be empty after L018 clears it.
			requestAction("MYCD_MBL_R013");
		} catch (Exception e) {
			AlertUtil.showError(this, "오류가 발생하였습니다", e);
		}
	}

	/**
	 * Only failures of R014 and U004 close the screen, and U004 first dismisses its confirm
	 * dialog. Errors from the other actions are ignored here.
	 */
	@Override
	public void onError(String actionCode, Object responseData) {
		if (!actionCode.equals("MYCD_MBL_R014")
			&& !actionCode.equals("MYCD_MBL_U004")) {
			return;
		}
		if (actionCode.equals("MYCD_MBL_U004")) {
			messageDialog.dismiss();
		}
		finish();
	}
}
