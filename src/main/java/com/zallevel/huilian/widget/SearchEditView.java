package com.zallevel.huilian.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Search box that reports what the user types to its OnChangeCallBack. Text set by code (setText)
 * is not reported, so showing a chosen place does not start a new search.
 */
public class SearchEditView extends EditText {

    public interface OnChangeCallBack {
        void onChange(String s);
    }

    private OnChangeCallBack onChangeCallBack;
    private boolean settingText;

    public SearchEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                if (!settingText && onChangeCallBack != null && text.length() > 0) {
                    onChangeCallBack.onChange(text);
                }
            }
        });
    }

    public void setOnChangeCallBack(OnChangeCallBack onChangeCallBack) {
        this.onChangeCallBack = onChangeCallBack;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        settingText = true;
        super.setText(text, type);
        settingText = false;
    }
}
