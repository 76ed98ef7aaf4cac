/*
 * Shows a captcha dialog. getCookie downloads the captcha image to captcha.jpg under the app's
 * sdcard folder and returns the imgcaptcha_key cookie, and setImgbackground then shows that file.
 * Image, button and dismiss events go to a DialogBtnOnClickListener set through ImgCodeListener;
 * without one, image and cancel taps do nothing and only the empty-input toast still appears.
 * setVisity reports a failed check and asks the listener for a new image.
 */
package com.torlato.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.socks.library.KLog;
import com.torlato.movie.R;
import com.torlato.utils.AppFolderManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

public class ImgCodeDialog extends Dialog implements
		View.OnClickListener, DialogInterface.OnDismissListener {

	private ImageView image;
	private Button btnCancle;
	private Button btn_Sure;
	private DialogBtnOnClickListener aListener;
	public EditText editCode;
	public TextView codeError;

	public ImgCodeDialog(Context context, int theme) {
		super(context, theme);
		initView();
	}

	public ImgCodeDialog(Context context) {
		super(context, R.style.Dialog_No_Board);
		initView();
	}

	protected ImgCodeDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initView();
	}

	/**
	 * Runs in every constructor; the layout must contain all five ids, or the listener setup below
	 * throws on a missing view.
	 */
	protected void initView() {
		this.setCanceledOnTouchOutside(true);
		this.setCancelable(true);
		this.setContentView(R.layout.verificationcode_dialog_view);
		image = (ImageView) this.findViewById(R.id.imgcode_img);
		codeError = (TextView) this.findViewById(R.id.imgcode_txt_error);
		editCode = (EditText) this.findViewById(R.id.imgcode_edit_code);
		btn_Sure = (Button) this.findViewById(R.id.imgcode_btn_sure);
		btnCancle = (Button) this.findViewById(R.id.imgcode_btn_cancle);
		btn_Sure.setOnClickListener(this);
		btnCancle.setOnClickListener(this);
		image.setOnClickListener(this);
		this.setOnDismissListener(this);
	}

	/**
	 * The argument is not read: the image comes from the captcha.jpg that getCookie writes, with
	 * the default image shown when decoding returns null.
	 */
	public void setImgbackground(String bitmap) {
		if (image != null) {
			Bitmap bin = BitmapFactory.decodeFile(AppFolderManager.getInstance().mSdcardPath
					+ File.separator + "captcha.jpg");
			if (bin != null) {
				image.setImageBitmap(bin);
			} else {
				image.setImageResource(R.drawable.item_default_imgbg);
			}
		}
	}

	public String geteditCode() {
		return editCode.getText().toString();
	}

	/**
	 * An empty or null message hides the error text but keeps its space; any call also asks for a
	 * fresh image and clears the input.
	 */
	public void setVisity(String erroe) {
		if (codeError != null) {
			if (TextUtils.isEmpty(erroe)) {
				codeError.setVisibility(View.INVISIBLE);
			} else {
				codeError.setVisibility(View.VISIBLE);
				codeError.setText(erroe);
			}
			if (aListener != null) {
				// 验证失败重新获取验证码
				aListener.onChangeImg();
			}
			editCode.setText("");
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (aListener != null) {
			codeError.setVisibility(View.INVISIBLE);
			aListener.onCancelBtnClick();
		}
	}

	public interface DialogBtnOnClickListener {
		void onSureBtnClick();

		void onCancelBtnClick();

		void onChangeImg();
	}

	public void ImgCodeListener(DialogBtnOnClickListener listener) {
		this.aListener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgcode_img:
			if (aListener != null) {
				// 点击图片刷新验证码
				aListener.onChangeImg();
			}
			break;
		case R.id.imgcode_btn_cancle:
			if (aListener != null) {
				codeError.setVisibility(View.INVISIBLE);
				aListener.onCancelBtnClick();
			}
			break;
		case R.id.imgcode_btn_sure:
			// The listener is called only when text has been entered, and it must read the code
			// itself through geteditCode.
			if (!TextUtils.isEmpty(editCode.getText())) {
				if (aListener != null) {
					aListener.onSureBtnClick();
				}
			} else {
				Toast.makeText(getContext(), R.string.account_error_imgcode,
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Blocking HTTP GET, so it must run off the main thread; it returns the value of the last
	 * cookie named imgcaptcha_key, or an empty string when none is set or any step throws.
	 */
	public String getCookie(String url) {
		InputStream in = null;
		String cookieString = "";

		try {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(url);
			KLog.e("getCookie  url:" + url);

			HttpResponse response = httpclient.execute(httpget);
			HttpEntity entity = response.getEntity();
			in = entity.getContent();

			// createNewFile throws if the folder is missing; the catch then skips the download and
			// the cookie lookup.
			File saveFile = createFile(AppFolderManager.getInstance().mSdcardPath + File.separator
					+ "captcha.jpg");
			downLoadImage(saveFile, in);

			List<Cookie> cookies = httpclient.getCookieStore().getCookies();
			if (entity != null) {
				entity.consumeContent();
			}
			if (cookies.isEmpty()) {
				System.out.println("Cookies为空");
			} else {
				for (int i = 0; i < cookies.size(); i++) {
					Cookie cookie = cookies.get(i);
					if (cookie.getName().equals("imgcaptcha_key")) {
						cookieString = cookie.getValue();
						KLog.e("cookieString received");
					}
				}
			}
			httpclient.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return cookieString;

	}

	/**
	 * Copies the stream in 4 KB chunks, overwriting the file, then closes both streams, including
	 * the caller's input.
	 */
	private void downLoadImage(File saveFile, InputStream in) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(saveFile);
			byte[] buffer = new byte[4096];
			int readLength = 0;
			while ((readLength = in.read(buffer)) != -1) {
				out.write(buffer, 0, readLength);

			}
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Creates the file if it is absent; an existing file is kept here and truncated when
	 * FileOutputStream opens it.
	 */
	private File createFile(String folderName) throws IOException {
		File dir = new File(folderName);
		dir.createNewFile();
		return dir;
	}

}
