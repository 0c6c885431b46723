/*
 * Inflates the QR-code dialog body and injects its annotated views. It then fills in the title, an
 * optional grouped number and the bitmap, and getContentView returns the inflated root.
 */
package com.galrania.huhacity.widgets.component;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrania.huhacity.R;
import com.galrania.huhacity.tools.xutils.ViewHelper;

import org.xutils.view.annotation.ViewInject;

public class QrCodeContent {

	@ViewInject(R.id.iv_qrcode)
	private ImageView qrCodeImage;

	@ViewInject(R.id.tv_title)
	private TextView titleView;

	@ViewInject(R.id.tv_qrcode_number)
	private TextView qrNumberView;

	private View contentView;

	public QrCodeContent(LayoutInflater layoutInflater, String title, String qrnumber, Bitmap bitmap) {
		contentView = layoutInflater.inflate(R.layout.dialog_qrcode_content, null);
		ViewHelper.inject(this, contentView);

		titleView.setText(title);
		// Only a 12-character number is shown, split into three groups of four: "123456789012"
		// becomes "1234 5678 9012 " with a trailing space. Any other number leaves the number view
		// at its layout visibility.
		if (qrnumber != null && qrnumber.length() == 12) {
			StringBuilder buffer = new StringBuilder();
			for (int startIndex = 0;startIndex < qrnumber.length();startIndex += 4) {
				buffer.append(qrnumber.substring(startIndex, startIndex + 4)).append(" ");
			}
			qrNumberView.setText(String.format("验证码 %s", buffer.toString()));
			qrNumberView.setVisibility(View.VISIBLE);
		}
		qrCodeImage.setImageBitmap(bitmap);
	}

	public View getContentView() {
		return contentView;
	}
}
