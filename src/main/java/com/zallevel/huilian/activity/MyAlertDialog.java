/*
 * Shows a small confirm screen from the alert_dialog layout, configured wholly by intent extras:
 * an optional message and title, a set of boolean flags that reveal the cancel button, and one
 * flag that reveals a text field. Pressing the ok button returns result code 100 to the caller,
 * with the "position" extra echoed back and the field's text, then closes the screen. Cancelling,
 * or touching outside the buttons, closes it without setting a result.
 */
package com.zallevel.huilian.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevel.huilian.R;

public class MyAlertDialog extends BaseActivity implements View.OnClickListener{
	private TextView mTextView;
	private Button mButton,ok_bt;
	ProgressDialog pd;
	private EditText editText;
	private ImageView imageView;
	/**
	 * Echoed back unchanged in ok(); it is -1 when the caller sent none.
	 */
	private int position;
	private boolean isEditextShow;
	private String voicePath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog);

		mTextView =  (TextView)findViewById(R.id.title);
		mButton =  (Button)findViewById(R.id.btn_cancel);
		imageView = (ImageView) findViewById(R.id.image);
		editText = (EditText) findViewById(R.id.edit);
		ok_bt = (Button) findViewById(R.id.ok_bt);
		ok_bt.setOnClickListener(this);
		
		// A missing string extra comes back null and is skipped below, which leaves the layout's
		// own text in place.
		String msg=getIntent().getStringExtra("msg");
		String title=getIntent().getStringExtra("title");
		position = getIntent().getIntExtra("position", -1);
		boolean titleIsCancel = getIntent().getBooleanExtra("titleIsCancel", false);
		boolean quitlogin = getIntent().getBooleanExtra("quitlogin", false);
		boolean pinglun = getIntent().getBooleanExtra("pinglun", false);
		boolean xiugaimima = getIntent().getBooleanExtra("xiugaimima", false);
		boolean addfriend = getIntent().getBooleanExtra("addfriend", false);
		boolean qiyong = getIntent().getBooleanExtra("qiyong", false);
		boolean tusong = getIntent().getBooleanExtra("tusong", false);
		boolean dial = getIntent().getBooleanExtra("dial", false);
		boolean clearcache = getIntent().getBooleanExtra("clearcache", false);
		boolean cleardata = getIntent().getBooleanExtra("cleardata", false);
		boolean fenxiangsonghuiyuan = getIntent().getBooleanExtra("fenxiangsonghuiyuan", false);
		boolean saveperson = getIntent().getBooleanExtra("saveperson", false);
		boolean submit_pinglun = getIntent().getBooleanExtra("submit_pinglun", false);
		boolean savenick = getIntent().getBooleanExtra("savenick", false);
		boolean update_gonggao = getIntent().getBooleanExtra("update_gonggao", false);
		boolean clear_data = getIntent().getBooleanExtra("clear_data", false);
		boolean isDelete = getIntent().getBooleanExtra("delete_pro", false);
		boolean wancheng = getIntent().getBooleanExtra("wancheng", false);
		boolean wancheng_delete = getIntent().getBooleanExtra("wancheng_delete", false);
		boolean delete_friends = getIntent().getBooleanExtra("delete_friends", false);
		boolean cancel = getIntent().getBooleanExtra("cancel", false);
		isEditextShow = getIntent().getBooleanExtra("editTextShow", false);
		String forwardImage = getIntent().getStringExtra("forwardImage");
		boolean clearzhanneimessage_data = getIntent().getBooleanExtra("clearzhanneimessage_data", false);
		
		if(msg!=null){
			((TextView)findViewById(R.id.alert_message)).setText(msg);
		}
		if (title!=null) {
			mTextView.setText(title);
		}
		
		// Each of these flags does the same thing, so any one of them set is enough to show the
		// cancel button; nothing here hides it again, so with none set it keeps the visibility the
		// layout gives it.
		if(titleIsCancel){
			mButton.setVisibility(View.VISIBLE);
		}
		if(fenxiangsonghuiyuan){
			mButton.setVisibility(View.VISIBLE);
		}
		if(cleardata){
			mButton.setVisibility(View.VISIBLE);
		}
		if(xiugaimima){
			mButton.setVisibility(View.VISIBLE);
		}
		if(qiyong){
			mButton.setVisibility(View.VISIBLE);
		}
		if(tusong){
			mButton.setVisibility(View.VISIBLE);
		}
		if(pinglun){
			mButton.setVisibility(View.VISIBLE);
		}
		if(submit_pinglun){
			mButton.setVisibility(View.VISIBLE);
		}
		if(dial){
			mButton.setVisibility(View.VISIBLE);
		}
		if(addfriend){
			mButton.setVisibility(View.VISIBLE);
		}
		if(savenick){
			mButton.setVisibility(View.VISIBLE);
		}
		if(clearzhanneimessage_data){
			mButton.setVisibility(View.VISIBLE);
		}
		if(wancheng){
			mButton.setVisibility(View.VISIBLE);
		}
		if(wancheng_delete){
			mButton.setVisibility(View.VISIBLE);
		}
		
		if(delete_friends){
			mButton.setVisibility(View.VISIBLE);
		}
		if(saveperson){
			mButton.setVisibility(View.VISIBLE);
		}
		if(quitlogin){
			mButton.setVisibility(View.VISIBLE);
		}
		if(clearcache){
			mButton.setVisibility(View.VISIBLE);
		}
		if(update_gonggao){
			mButton.setVisibility(View.VISIBLE);
		}
		if(clear_data){
			mButton.setVisibility(View.VISIBLE);
		}
		if(isDelete){
			mButton.setVisibility(View.VISIBLE);
		}
		// The field is only revealed here, but ok() reads its text either way, so with the field
		// hidden the caller still gets whatever it holds.
		if(isEditextShow){
			editText.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * The result code is 100 rather than RESULT_OK, so callers must test for 100 in
	 * onActivityResult. Example: opened with position 3 and the field holding "abc", the caller
	 * receives position=3 and edittext="abc".
	 */
	public void ok() {
		setResult(100, new Intent().putExtra("position", position).putExtra("edittext", editText.getText().toString()));
		finish();
	}

	/**
	 * Takes a View so it fits the click-handler signature; it finishes without calling setResult,
	 * so the caller sees RESULT_CANCELED.
	 */
	public void cancel(View v) {
		finish();
	}

	/**
	 * Activity.onTouchEvent only receives touches that no view consumed, so a tap anywhere outside
	 * the buttons and the field closes the screen, again with no result.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}


	@Override
	public void onClick(View v) {
		// Only ok_bt is given this listener in onCreate; any other id falls through to default and
		// does nothing.
		switch (v.getId()) {
		case R.id.ok_bt:
			ok();
			break;
		default:
			break;
		}
	}
}
