/*
 * A clickable span that keeps the default link drawing but never underlines, and does nothing on
 * click.
 */
package com.pelvetix.mobile.tmc.ui.text;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 针对 ClickableSpan 去除下划线。
 */
public class NoUnderlineSpan extends ClickableSpan {

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View v) {
	}

}
