package com.evvalio.unlock.modeladapter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvalio.unlock.Constant;
import com.evvalio.unlock.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the phone managers that are installed (Constant.ALREADY_INSTALL_MOBILE_MANGER), so that the
 * user can open one and let the lock screen run there.
 */
public class MobileMangerActivity extends Activity {

    public static void StartMobileMangerActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MobileMangerActivity.class));
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_manger_layout);
        final PackageManager pm = getPackageManager();
        final List<ApplicationInfo> managers = new ArrayList<ApplicationInfo>();
        for (String pkg : Constant.ALREADY_INSTALL_MOBILE_MANGER) {
            try {
                managers.add(pm.getApplicationInfo(pkg, 0));
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        ListView list = (ListView) findViewById(R.id.setting_mobile_manger_listView);
        list.setAdapter(new ArrayAdapter<ApplicationInfo>(this, 0, managers) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                if (view == null) {
                    view = getLayoutInflater().inflate(R.layout.setting_mobilemanger_item, parent, false);
                }
                ((ImageView) view.findViewById(R.id.setting_item_mobilemanger_icon)).setImageDrawable(getItem(position).loadIcon(pm));
                ((TextView) view.findViewById(R.id.setting_item_mobilemanger_name)).setText(getItem(position).loadLabel(pm));
                return view;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent open = pm.getLaunchIntentForPackage(managers.get(position).packageName);
                if (open != null) {
                    startActivity(open);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}
