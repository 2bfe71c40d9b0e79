/*
 * Encodes the text as a QR code with ZXing, paints the resulting matrix into a bitmap, and shows
 * that image in an alert dialog with OK.
 */
package com.talvazo.scanon.android.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * The given text as a QR code image.
 */
public class QrCodeDialog extends DialogFragment {

	private final String text;

	public QrCodeDialog(String text) {
		this.text = text;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ImageView image = new ImageView(getActivity());
		try {
			// 400 by 400 is requested, but the writer can return a larger matrix when the code
			// needs more modules, so the size is read back from the matrix.
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// Pixels are stored row by row: in a 400-wide matrix, cell x=2, y=1 lands at
					// index 1*400+2 = 402.
					pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			image.setImageBitmap(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
		} catch (WriterException e) {
			// No image: the dialog stays empty
		}
		return new AlertDialog.Builder(getActivity())
				.setView(image)
				.setPositiveButton("OK", null)
				.create();
	}
}
