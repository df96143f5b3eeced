/*
 * Binds a list of Employee records to rows of the employee_item layout. It highlights the first
 * case-insensitive match of a search keyword in each shown field. Each row shows a check state
 * from isSelected, the name, the dept value formatted as a phone number, and the email. getView
 * reuses a recycled row through the EmployeeViewHolder kept in its tag, then rewrites every field
 * so nothing from the previous position remains. setKeyword only stores the new keyword, so rows
 * already drawn keep their old highlight until the list binds them again.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdezo.bizcard.R;
import com.obdezo.bizcard.common.util.Formatter;
import com.obdezo.bizcard.common.util.ViewUtil;
import com.obdezo.bizcard.item.Employee;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmployeeAdapter extends BaseAdapter {

    private Context wContext;
    private ArrayList<Employee> employees;
    /**
     * The search text used for highlighting. getView calls equals on it for every non-empty field,
     * so it must not be null, and an empty string turns highlighting off.
     */
    private String keyword;

    public EmployeeAdapter(Context context, ArrayList<Employee> employees, String searchKey) {
        this.wContext = context;
        this.employees = employees;
        this.keyword = searchKey;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getCount() {
        return this.employees.size();
    }

    @Override
    public Object getItem(int position) {
        return this.employees.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EmployeeViewHolder eViewHolder;
        // A recycled view without a holder tag is treated like no view and inflated anew.
        // Inflating against parent with attachToRoot false keeps the item layout's params without
        // adding the row to parent here.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(wContext).inflate(R.layout.employee_item, parent, false);
            eViewHolder = new EmployeeViewHolder(convertView);
            convertView.setTag(eViewHolder);
        } else {
            eViewHolder = (EmployeeViewHolder) convertView.getTag();
        }

        Employee employee = employees.get(position);
        // The check state is set on every bind, because a reused row would otherwise keep the box
        // of the item it showed before.
        eViewHolder.checkBox.setChecked(employee.isSelected());
        if (!TextUtils.isEmpty(employee.getName())) {

            if (keyword.equals("")) {
                eViewHolder.nameText.setText(employee.getName());
            } else {
                Matcher m;
                String foundText;

                // first case-insensitive occurrence of the keyword, highlighted below
                m = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE).matcher(employee.getName());

                // If the keyword is not in the name, foundText stays empty. replaceFirst with an
                // empty pattern matches at index 0, so an empty bold tag is put in front and the
                // name shows with no highlight.
                foundText = "";

                if(m.find()) {
                    foundText = m.group(0);
                }

                // replaceFirst looks for foundText exactly. Any exact occurrence is also a
                // case-insensitive match, so its first hit is the same span m found. Example:
                // keyword "kim" and name "Kim Min" give foundText "Kim", shown bold in the app
                // color, followed by " Min".
                eViewHolder.nameText.setText(Html.fromHtml(employee.getName().replaceFirst(Pattern.quote(foundText), Matcher.quoteReplacement("<b><font color = '" + ViewUtil.getAppColorHex(wContext) + "'>" + foundText + "</font></b>"))));
            }

        } else {
            eViewHolder.nameText.setText("");
        }

        // The dept value is shown only when it is 9 to 11 characters long. A 10-character value
        // goes through formatPhoneNumber; an 8-character one leaves the phone line blank.
        if (!TextUtils.isEmpty(employee.getDept()) && (employee.getDept().length() >= 9 && employee.getDept().length() <= 11)) {
            if (keyword.equals("")) {
                eViewHolder.phoneText.setText(Formatter.formatPhoneNumber(employee.getDept()));
            } else {

                Matcher m;
                String foundText;

                // first case-insensitive occurrence of the keyword, highlighted below
                m = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE).matcher(Formatter.formatPhoneNumber(employee.getDept()));

                // The keyword is matched against the formatted number, not the raw dept value, so
                // any characters formatPhoneNumber adds take part in the match and the highlight
                // falls on the text the user sees.
                foundText = "";
                if(m.find())
                    foundText = m.group(0);

                String phoneText = Formatter.formatPhoneNumber(employee.getDept()).replaceFirst(Pattern.quote(foundText)
                        , Matcher.quoteReplacement("<b><font color = '" + ViewUtil.getAppColorHex(wContext) + "'>" + foundText + "</font></b>"));


                eViewHolder.phoneText.setText(Html.fromHtml(phoneText));
            }

        } else {
            eViewHolder.phoneText.setText("");
        }

        // The email is written into departText. As with the name, a keyword that does not match
        // leaves the text unhighlighted.
        if (!TextUtils.isEmpty(employee.getEmail())) {
            if (keyword.equals("")) {
                eViewHolder.departText.setText(employee.getEmail());
            } else {
                Matcher m;
                String foundText;

                // first case-insensitive occurrence of the keyword, highlighted below
                m = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE).matcher(employee.getEmail());

                foundText = "";
                if(m.find())
                    foundText = m.group(0);

                String emailText = employee.getEmail().replaceFirst(Pattern.quote(foundText)
                        , Matcher.quoteReplacement("<b><font color = '" + ViewUtil.getAppColorHex(wContext) + "'>" + foundText + "</font></b>"));

                eViewHolder.departText.setText(Html.fromHtml(emailText));
            }
        } else {
            eViewHolder.departText.setText("");
        }

        return convertView;
    }


    /**
     * Caches the row's child views so a recycled row skips the findViewById lookups. One holder is
     * made per inflation and kept in the view tag.
     */
    private class EmployeeViewHolder {
        TextView nameText, phoneText, departText;
        CheckBox checkBox;

        EmployeeViewHolder(View holder) {
            this.checkBox = (CheckBox) holder.findViewById(R.id.chkSelected);
            LinearLayout ll_emp_item = (LinearLayout) holder.findViewById(R.id.ll_emp_item);
            this.nameText = (TextView) holder.findViewById(R.id.tv_emp_name);
            this.phoneText = (TextView) holder.findViewById(R.id.tv_emp_phone);
            this.departText = (TextView) holder.findViewById(R.id.tv_depart);
        }
    }
}
