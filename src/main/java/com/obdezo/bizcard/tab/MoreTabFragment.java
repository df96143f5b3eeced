/*
 * Builds the "more" tab: a grid of app entries taken from the "MENU_INFO" JSON in preferences,
 * plus three fixed options for profile, contact and settings. Tapping a grid entry launches the
 * installed app whose package name matches the entry's ID, or opens that ID's store page when no
 * installed app matches. The fragment is a single lazily created instance. The menu list is
 * rebuilt each time its view is inflated.
 */
package com.obdezo.bizcard.tab;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.webcash.sws.pref.AppPreferences;
import com.obdezo.bizcard.A009_1_Activity;
import com.obdezo.bizcard.A009_3_Activity;
import com.obdezo.bizcard.R;
import com.obdezo.bizcard.adapter.SettingGridAdapter;
import com.obdezo.bizcard.item.TextPair;
import com.obdezo.bizcard.model.AppServiceStatus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 설정. 메뉴 그리드뷰와 고정 메뉴로 구성된다.
 */
public class MoreTabFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Scratch flags for a single grid tap; onItemClick sets them and puts them back to their
	 * defaults at the end of each tap that has a package ID.
	 */
	private boolean shouldOpenMarket = true, packageInstalled = false;
	private static MoreTabFragment instance = null;
	private ArrayList<TextPair> menuItems;
	private GridView gridView;
	private int[] menuIcons;
	private SettingGridAdapter menuAdapter;

	private void loadIcons() {

		try {
			// A single icon is loaded; the grid gives it to every menu entry.
			menuIcons = new int[] {
							R.drawable.ai_payment_icon};
		} catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * The single instance is created once, with an empty arguments bundle.
	 */
	public static MoreTabFragment getInstance() {
		if(instance == null){
			instance = new MoreTabFragment();
			Bundle arguments = new Bundle();
			instance.setArguments(arguments);
		}

		return instance;
	}

	private void loadMenu() {

		try {
			loadIcons();

            // "MENU_INFO" must hold JSON array text; otherwise the exception is printed and the
            // grid gets no adapter or click listener.
            String menuInfoData = AppPreferences.getInstance().getString("MENU_INFO");
            JSONArray menuArray = new JSONArray(menuInfoData);

			AppServiceStatus status = new AppServiceStatus(menuArray);
			menuItems = new ArrayList<TextPair>();
			// AppServiceStatus works as a cursor: the index is reset before the loop and advanced
			// after each row, and the getters read the current row.
			status.resetIndex();

			for (int i = 0; i < status.length(); i++) {
				TextPair obj = new TextPair();

				// Each TextPair carries the package ID and the display name, and reserves the
				// availability as "true" or "false" text and the reason.
				obj.setFirst(status.getAppId());
				obj.setSecond(status.getName());
				obj.reserveFirst(String.valueOf(status.isAvailable()));
				obj.reserveSecond(status.getReason());
				menuItems.add(obj);

				status.next();
			}

			menuAdapter = new SettingGridAdapter(getContext(), menuItems, menuIcons);
			gridView.setAdapter(menuAdapter);
			gridView.setOnItemClickListener(this);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		try {
			View view = inflater.inflate(R.layout.view_more_tab, container, false);

			gridView = (GridView) view.findViewById(R.id.grid_setting);

			view.findViewById(R.id.option_profile).setOnClickListener(this);
			view.findViewById(R.id.option_contact).setOnClickListener(this);
			view.findViewById(R.id.option_setting).setOnClickListener(this);

			loadMenu();

			return view;

		} catch (Exception e) {
			e.printStackTrace();
			// A failure while building the view returns null, so the tab shows no content.
			return null;
		}
	}

	
	
	@Override
	public void onClick(View v) {
		
		try {
			
		Intent intent = null;
		switch (v.getId()) {
		case R.id.option_profile:
			intent = new Intent(getActivity(), A009_1_Activity.class);
			break;
		case R.id.option_contact:
			// The contact option opens "QNA_URL" only when it is non-empty; an empty value returns
			// without starting anything.
			if (!AppPreferences.getInstance().getString("QNA_URL").equals("")) {
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(AppPreferences.getInstance().getString("QNA_URL")));
				break;
			} else {
				return;
			}

		case R.id.option_setting:
			intent = new Intent(getActivity(), A009_3_Activity.class);
			break;
		// Clicks on other views start nothing.
		default:
			return;
		}

		startActivity(intent);
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		try {
			Intent intent = null;

			// An entry with an empty package ID does nothing when tapped.
			if (!"".equals(menuItems.get(position).getFirst())) {
				packageInstalled = true;
			} else {
				packageInstalled = false;
			}

			List<ApplicationInfo> apps = getContext().getPackageManager().getInstalledApplications(0);

			if (packageInstalled) {

				// Every installed app is compared with the entry's ID; a match starts that app's
				// launch intent and clears shouldOpenMarket.
				for (int i = 0; i < apps.size(); i++) {
					if (menuItems.get(position).getFirst().equals(apps.get(i).packageName)) {
						shouldOpenMarket = false;
						intent = getActivity().getPackageManager().getLaunchIntentForPackage(apps.get(i).packageName);
						startActivity(intent);
					}
				}

				if (shouldOpenMarket) {
					Uri uri = Uri.parse("market://details?id=" + menuItems.get(position).getFirst());
					intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
				// Both flags go back to their defaults so the next tap starts from the same state.
				shouldOpenMarket = true;
				packageInstalled = false;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
