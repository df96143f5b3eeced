/*
 * Shows a flat list of CusEmp records as two kinds of row built from one layout. A record whose
 * name is "0" fills the parent block, any other record fills the child block, and the unused block
 * is hidden. Each row's checkbox mirrors the record's selected flag. When a search word is set,
 * the first case-insensitive occurrence of it in the row's main text is shown bold in the app
 * colour through HTML. A ViewHolder stored in the row's tag caches the text and checkbox lookups
 * across recycling.
 */
package com.obdezo.bizcard.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obdezo.bizcard.R;
import com.obdezo.bizcard.common.util.Formatter;
import com.obdezo.bizcard.common.util.ViewUtil;
import com.obdezo.bizcard.item.CusEmp;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomerListAdapter extends BaseAdapter {

    private ArrayList<CusEmp> customers;
    private Context context;
    /**
     * Must not be null, because getView calls equals on it for every row whose main text is
     * non-empty. An empty value turns highlighting off.
     */
    private String searchWord;

    public CustomerListAdapter(Context context, ArrayList<CusEmp> arrayList, String searchWord) {
        customers = arrayList;
        this.context = context;
        this.searchWord = searchWord;
    }

    @Override
    public int getCount() {
        return customers.size();
    }

    @Override
    public Object getItem(int position) {
        return customers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row without a tag was not set up with a ViewHolder, so it is inflated again
        // rather than cast.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.new_customer_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CusEmp customerData = customers.get(position);

        // Both blocks' visibility is set on every bind because a recycled row may last have shown
        // the other kind. getName must not be null.
        if(customerData.getName().equals("0")) { // 거래처
            convertView.findViewById(R.id.parent_item).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.child_item).setVisibility(View.GONE);
            // Checked state comes from the record each time, so a recycled row never keeps another
            // row's check.
            viewHolder.parentCheckBox.setChecked(customerData.isSelected());
            if (!TextUtils.isEmpty(customerData.getDepartment())) {
                if (searchWord.equals("")) {
                    viewHolder.parentName.setText(customerData.getDepartment());
                } else {
                    // The search word is matched as literal text. The first case-insensitive
                    // match is wrapped in bold app-colour HTML.
                    Pattern pattern = Pattern.compile(Pattern.quote(searchWord), Pattern.CASE_INSENSITIVE);
                    Matcher matcher = pattern.matcher(customerData.getDepartment());
                    String searchTarget = "";
                    if (matcher.find()) {
                        // group(0) keeps the text's own case. For example, searching "kim" in
                        // "Kimchi Co" gives "Kim", so the bold part matches what is displayed.
                        searchTarget = matcher.group(0);
                    }
                    // replaceFirst matches searchTarget as literal text. With no match it is "",
                    // which adds an empty bold tag at the start of the text.
                    viewHolder.parentName.setText(Html.fromHtml(customerData.getDepartment().replaceFirst(Pattern.quote(searchTarget), Matcher.quoteReplacement("<b><font color='" + ViewUtil.getAppColorHex(context) + "'>" + searchTarget + "</font></b>"))));
                }
            } else {
                // Empty text is set explicitly so a recycled row drops its previous name.
                viewHolder.parentName.setText("");
            }
            if (!TextUtils.isEmpty(customerData.getMobile())) {
                viewHolder.parentMemo.setText(customerData.getMobile());
            } else {
                viewHolder.parentMemo.setText("");
            }

        } else { // 자식
            convertView.findViewById(R.id.parent_item).setVisibility(View.GONE);
            convertView.findViewById(R.id.child_item).setVisibility(View.VISIBLE);
            viewHolder.childCheckBox.setChecked(customerData.isSelected());
            if (!TextUtils.isEmpty(customerData.getPhone())) {
                if (searchWord.equals("")) {
                    viewHolder.childName.setText(customerData.getPhone());
                } else {
                    // Same highlighting as the parent row, applied to getPhone, which is the
                    // child's name line.
                    Pattern pattern = Pattern.compile(Pattern.quote(searchWord), Pattern.CASE_INSENSITIVE);
                    Matcher matcher = pattern.matcher(customerData.getPhone());
                    String searchTarget = "";
                    if (matcher.find()) {
                        searchTarget = matcher.group(0);
                    }
                    viewHolder.childName.setText(Html.fromHtml(customerData.getPhone().replaceFirst(Pattern.quote(searchTarget), Matcher.quoteReplacement("<b><font color = '" + ViewUtil.getAppColorHex(context) + "'>" + searchTarget + "</font></b>"))));
                }
            } else {
                viewHolder.childName.setText("");
            }

            // getEmail holds the phone digits here, and only values of 9 to 11 characters are
            // formatted. For example, "01012345678" (11) is formatted, while "12345678" (8) shows
            // blank.
            if (!TextUtils.isEmpty(customerData.getEmail()) && customerData.getEmail().length() >= 9 && customerData.getEmail().length() <= 11) {
                viewHolder.childPhone.setText(Formatter.formatPhoneNumber(customerData.getEmail()));
            } else {
                viewHolder.childPhone.setText("");
            }

            if (!TextUtils.isEmpty(customerData.getMobile())) {
                // getMobile fills the department line for child rows and the memo line for parent
                // rows.
                viewHolder.childDepart.setText(customerData.getMobile());
            } else {
                viewHolder.childDepart.setText("");
            }

        }

        return convertView;
    }

    /**
     * Holds both blocks' views, looked up once when the row is inflated. The parent_item and
     * child_item containers are still found by id on each bind.
     */
    private class ViewHolder {
        // 거래처
        CheckBox parentCheckBox;
        TextView parentName;
        TextView parentMemo;

        // 직원
        CheckBox childCheckBox;
        TextView childName;
        TextView childPhone;
        TextView childDepart;


        ViewHolder(View convertView) {
            parentCheckBox = convertView.findViewById(R.id.chkParent);
            parentName = convertView.findViewById(R.id.tv_cus_name);
            parentMemo = convertView.findViewById(R.id.tv_cus_memo);

            childCheckBox = convertView.findViewById(R.id.chkSelected);
            childName = convertView.findViewById(R.id.tv_emp_name);
            childPhone = convertView.findViewById(R.id.tv_emp_phone);
            childDepart = convertView.findViewById(R.id.tv_depart);

        }
    }
}
