/*
 * Encodes the typed text as a QR code with ZXing's QRCodeWriter into a SIZE by SIZE BitMatrix. Set
 * modules are painted black and the rest white, and the bitmap is shown in the image view. Blank
 * input and encoding errors show a toast instead; up in the action bar finishes the screen.
 */
package com.syderix.qrcode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalnotia.toolbox.R;

/**
 * QR code generator: the typed text is encoded with ZXing and shown as an image.
 */
public class QrGenActivity extends Activity {

	/**
	 * Side in pixels of both the requested matrix and the bitmap; the loops read exactly SIZE by
	 * SIZE cells.
	 */
	private static final int SIZE = 400;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrgen_barcode);
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	public void generate(View v) {
		String text = ((EditText) findViewById(R.id.qrgen_text)).getText().toString();
		// Text of only whitespace counts as empty, but accepted text is encoded untrimmed.
		if (text.trim().length() == 0) {
			Toast.makeText(this, R.string.qrgen_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
			int[] pixels = new int[SIZE * SIZE];
			for (int y = 0; y < SIZE; y++) {
				for (int x = 0; x < SIZE; x++) {
					// matrix.get takes column then row, while the array is row-major, so the index
					// is y * SIZE + x.
					pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			// Builds the bitmap directly from the pixel array in one call.
			Bitmap bitmap = Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888);
			((ImageView) findViewById(R.id.qrgen_image)).setImageBitmap(bitmap);
		} catch (WriterException e) {
			// ZXing throws WriterException when the text cannot be encoded, for instance when it
			// is too long for a QR code.
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
