package com.evvalio.unlock.diy;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.evvalio.unlock.R;

/**
 * Edits the DIY work's text (layout diyedittextdialog): the words, one of five colours and one of
 * three sizes; confirming hands them to DiyMadingActivity.callbackEditTextDialog.
 */
public class DiyEditTextDialog extends Dialog {

	private static final int[] COLOR_BUTTONS = { R.id.radio_diy_color_1, R.id.radio_diy_color_2,
			R.id.radio_diy_color_3, R.id.radio_diy_color_4, R.id.radio_diy_color_5 };
	private static final int[] COLORS = { Color.WHITE, Color.BLACK, Color.RED, Color.YELLOW, 0xFF2E7BD6 };
	private static final int[] SIZE_BUTTONS = { R.id.radio_diy_font_s, R.id.radio_diy_font_m, R.id.radio_diy_font_l };
	private static final float[] SIZES = { 18f, 24f, 32f };

	private final DiyMadingActivity activity;
	private String text;
	private int color = COLORS[0];
	private float size = SIZES[1];

	public DiyEditTextDialog(Context context, int theme) {
		super(context, theme);
		activity = (DiyMadingActivity) context;
	}

	/** What the dialog starts from: the text (null for none), its colour and its size. */
	public void setEditDialogText(String text, int color, float size) {
		this.text = text;
		this.color = color;
		this.size = size;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diyedittextdialog);
		final EditText edit = (EditText) findViewById(R.id.diy_edit_text);
		edit.setText(text);
		final RadioGroup colors = (RadioGroup) findViewById(R.id.diy_color_group);
		final RadioGroup sizes = (RadioGroup) findViewById(R.id.diy_font_group);
		check(colors, COLOR_BUTTONS, indexOf(COLORS, color));
		check(sizes, SIZE_BUTTONS, indexOfSize(size));
		findViewById(R.id.diy_edit_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int c = indexOf(COLOR_BUTTONS, colors.getCheckedRadioButtonId());
				int s = indexOf(SIZE_BUTTONS, sizes.getCheckedRadioButtonId());
				activity.callbackEditTextDialog(edit.getText().toString(), COLORS[c < 0 ? 0 : c], SIZES[s < 0 ? 1 : s]);
				dismiss();
			}
		});
	}

	private static void check(RadioGroup group, int[] buttons, int index) {
		group.check(buttons[index < 0 ? 0 : index]);
	}

	private static int indexOf(int[] values, int value) {
		for (int i = 0; i < values.length; i++) {
			if (values[i] == value) {
				return i;
			}
		}
		return -1;
	}

	private static int indexOfSize(float value) {
		for (int i = 0; i < SIZES.length; i++) {
			if (SIZES[i] == value) {
				return i;
			}
		}
		return 1;
	}
}
