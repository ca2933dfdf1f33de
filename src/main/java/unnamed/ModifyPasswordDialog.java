/*
 * Password-change dialog with old, new and confirm fields, each with a clear icon. The dialog is
 * its own text watcher, click listener and focus listener for every field and button, so a single
 * method handles all three fields. Pressing confirm validates the input and, if it passes, starts
 * a ModifyPasswordTask that reads this dialog's context and fragment when the reply arrives. A
 * clear icon is shown only while its field has focus and holds text.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;

public class ModifyPasswordDialog extends Dialog implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener {
	/**
	 * Package-private, like fragment, because ModifyPasswordTask reads it to show toasts and start
	 * the login screen.
	 */
	Context context;
	private EditText oldPasswordEdit;
	private ImageView oldPasswordClear;
	private EditText passwordEdit;
	private ImageView passwordClear;
	private EditText confirmPasswordEdit;
	private ImageView confirmPasswordClear;
	/**
	 * Used by ModifyPasswordTask to start the login screen for a result.
	 */
	Fragment fragment;
	
	public ModifyPasswordDialog(Fragment fragment, Context context, int theme) {
		super(context, theme);
		this.context = context;
		this.fragment = fragment;
		initViews();
	}
	
	/**
	 * The layout must be set before the findViewById calls, which search the dialog's content.
	 */
	private void initViews() {
		View view = View.inflate(context, R.layout.modify_password_dialog, null);
		setContentView(view);
		oldPasswordEdit = (EditText) findViewById(R.id.old_password_et);
		passwordEdit = (EditText) findViewById(R.id.password_edit_text);
		confirmPasswordEdit = (EditText) findViewById(R.id.confirm_password_edit_text);
		
		oldPasswordClear = (ImageView) findViewById(R.id.old_password_del_imageView);
		passwordClear = (ImageView) findViewById(R.id.password_del_imageView);
		confirmPasswordClear = (ImageView) findViewById(R.id.confirm_password_del_imageView);
		
		Button cancel = (Button) view.findViewById(R.id.cancle_bt);
		Button sure = (Button) view.findViewById(R.id.sure_bt);
		oldPasswordEdit.addTextChangedListener(this);
		passwordEdit.addTextChangedListener(this);
		confirmPasswordEdit.addTextChangedListener(this);
		oldPasswordEdit.setOnFocusChangeListener(this);
		passwordEdit.setOnFocusChangeListener(this);
		confirmPasswordEdit.setOnFocusChangeListener(this);
		oldPasswordClear.setOnClickListener(this);
		passwordClear.setOnClickListener(this);
		confirmPasswordClear.setOnClickListener(this);
		cancel.setOnClickListener(this);
		sure.setOnClickListener(this);
	}
	
	/**
	 * Checks run in order and stop at the first failure, which gets its own toast; e.g. an old
	 * password "abc" fails the length check and shows password_wrong. Old and new passwords both
	 * need at least 6 characters, while confirm has no length check of its own and must equal the
	 * new password exactly.
	 */
	private boolean validateInput() {
		if (TextUtils.isEmpty(oldPasswordEdit.getText().toString())) {
			CommonUtility.showToast(context, context.getString(R.string.old_password_null));
			return false;
		} else if (oldPasswordEdit.getText().toString().length() < 6) {
			CommonUtility.showToast(context, context.getString(R.string.password_wrong));
			return false;
		} else if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
			CommonUtility.showToast(context, context.getString(R.string.new_password_null));
			return false;
		} else if (passwordEdit.getText().toString().length() < 6) {
			CommonUtility.showToast(context, context.getString(R.string.password_wrong));
			return false;
		} else if (!confirmPasswordEdit.getText().toString().equals(passwordEdit.getText().toString())) {
			CommonUtility.showToast(context, context.getString(R.string.password_not_equal));
			return false;
		}
		return true;
	}
	
	/**
	 * Passes no request view and asks for a loading dialog; the three field texts are read at the
	 * moment of submission.
	 */
	private void submit() {
		ModifyPasswordTask task = new ModifyPasswordTask(this, 
				context, null, true, oldPasswordEdit.getText().toString(), passwordEdit.getText().toString(), 
				confirmPasswordEdit.getText().toString());
		AsyncUtils.execute(task);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sure_bt:
			// The task is started only when every check passes.
			if (validateInput()) {
				GlobalApplication.idMap.put(8, 40);
				submit();
			}
			break;
		case R.id.cancle_bt:
			// Cancel only dismisses the dialog; no request is sent.
			dismiss();
			break;
		case R.id.old_password_del_imageView:
			oldPasswordEdit.setText("");
			break;
		case R.id.password_del_imageView:
			passwordEdit.setText("");
			break;
		case R.id.confirm_password_del_imageView:
			confirmPasswordEdit.setText("");
		default:
			break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Losing focus hides the field's icon; gaining focus shows it only if the field has text.
		if (v == oldPasswordEdit && !hasFocus) {//输入框失去焦点,隐藏清除按钮
			oldPasswordClear.setVisibility(View.GONE);
		} else if (v == oldPasswordEdit && hasFocus && !TextUtils.isEmpty(oldPasswordEdit.getText())) {//输入框获得焦点且输入框不空
			oldPasswordClear.setVisibility(View.VISIBLE);
		} else if (v == passwordEdit && !hasFocus) {
			passwordClear.setVisibility(View.GONE);
		} else if (v == passwordEdit && hasFocus && !TextUtils.isEmpty(passwordEdit.getText())) {
			passwordClear.setVisibility(View.VISIBLE);
		} else if (v == confirmPasswordEdit && !hasFocus) {
			confirmPasswordClear.setVisibility(View.GONE);
		} else if (v == confirmPasswordEdit && hasFocus && !TextUtils.isEmpty(confirmPasswordEdit.getText())) {
			confirmPasswordClear.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	/**
	 * One watcher serves all three fields, so every field is rechecked on each change: an empty
	 * field hides its icon, a non-empty one shows it only while focused, and a non-empty unfocused
	 * field keeps its current visibility.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (TextUtils.isEmpty(oldPasswordEdit.getText())) {
			oldPasswordClear.setVisibility(View.GONE);
		} else if (oldPasswordEdit.hasFocus()) {
			oldPasswordClear.setVisibility(View.VISIBLE);
		}
		if (TextUtils.isEmpty(passwordEdit.getText())) {
			passwordClear.setVisibility(View.GONE);
		} else if (passwordEdit.hasFocus()) {
			passwordClear.setVisibility(View.VISIBLE);
		}
		if (TextUtils.isEmpty(confirmPasswordEdit.getText())) {
			confirmPasswordClear.setVisibility(View.GONE);
		} else if (confirmPasswordEdit.hasFocus()) {
			confirmPasswordClear.setVisibility(View.VISIBLE);
		}
	}
}
