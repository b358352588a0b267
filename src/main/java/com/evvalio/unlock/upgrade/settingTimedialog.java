package com.evvalio.unlock.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.evvalio.utils.PhoneScreenAdpt;

/**
 * A choice among items (layout settingtimedialog): the title, the items with the checked one
 * marked, and a cancel button. A tap on an item goes to the item listener, the button's to the
 * button listener; both close the dialog themselves.
 */
public class settingTimedialog extends Dialog {

	private final Context mcontext;
	private final int cancel;
	private final int title;
	private final String[] items;
	private final int checked;
	private final AdapterView.OnItemClickListener itemListener;
	private final android.view.View.OnClickListener buttonListener;

	public settingTimedialog(Context context, int theme, int cancel, int title, String[] items, int checked,
			AdapterView.OnItemClickListener itemListener, android.view.View.OnClickListener buttonListener) {
		super(context, theme);
		mcontext = context;
		this.cancel = cancel;
		this.title = title;
		this.items = items;
		this.checked = checked;
		this.itemListener = itemListener;
		this.buttonListener = buttonListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingtimedialog);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = PhoneScreenAdpt.getInstance(mcontext).getdialog_width();
		window.setAttributes(lp);
		((TextView) findViewById(R.id.setting_time_dialog_title)).setText(title);
		ListView list = (ListView) findViewById(R.id.timelist);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setAdapter(new ArrayAdapter<String>(mcontext, android.R.layout.simple_list_item_single_choice, items));
		if (checked >= 0) {
			list.setItemChecked(checked, true);
		}
		list.setOnItemClickListener(itemListener);
		Button button = (Button) findViewById(R.id.set_tiem_button);
		button.setText(cancel);
		button.setOnClickListener(buttonListener);
	}
}
