/*
 * Provides a single-field text editor configured by the host activity's intent, which supplies a
 * maximum length, an initial value, a numeric-input switch and a flag that picks the title. A
 * counter next to the field shows the current length against the maximum. Confirming hides the
 * keyboard, returns the text under "nei" with the flag as the result code, and finishes the
 * activity. Back finishes without setting a result.
 */
package com.cytavan.homemeal.ui.fragment.Mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavan.homemeal.R;

public class EditorFragment extends Fragment implements View.OnClickListener {

    public static final char updateEditorFragmentFragTag = 'j';

    private TextView tv_num_change;
    private TextView tv_num_all;
    private TextView tv_title;
    private EditText et_personl;
    private TextView btn_right;
    View rootEditorView;
    private LinearLayout linear_et_Num;
    private LinearLayout btn_back;//返回
    /**
     * Comes from the intent and is reused as the result code when the text is returned.
     */
    private int flag;
    private String productId;
    private int num;
    private boolean is_num;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootEditorView = inflater.inflate(R.layout.fragment_edittext, container, false);
        init(rootEditorView);
        return rootEditorView;
    }

    private void init(View view) {
        linear_et_Num = (LinearLayout) view.findViewById(R.id.linear_et_Num);
        btn_right = (TextView) view.findViewById(R.id.btn_right);
        btn_back = (LinearLayout) view.findViewById(R.id.btn_back);
        btn_right.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_num_change = (TextView) view.findViewById(R.id.tv_num_change);
        tv_num_all = (TextView) view.findViewById(R.id.tv_num_all);
        et_personl = (EditText) view.findViewById(R.id.et_personl);
        Intent intent = getActivity().getIntent();//获取到传来的flag,进行对EditText的修改

        if (intent != null) {
            linear_et_Num.setVisibility(View.VISIBLE);
            // Extras that are missing fall back to -1 for the two integers and false for the
            // numeric switch.
            num = intent.getIntExtra("WordCount", -1);
            flag = intent.getIntExtra("flag", -1);
            is_num = intent.getBooleanExtra("is_num", false);
            String nei = intent.getStringExtra("nei");
            productId = intent.getStringExtra("productId");
            // 修改输入文本框最大长度
            InputFilter[] filters = {new InputFilter.LengthFilter(num)};
            et_personl.setFilters(filters);
            // For example, a WordCount of 50 makes the total label read "/50".
            tv_num_all.setText("/" + num);
            // The initial value must be present because it is dereferenced without a null check.
            // The placeholder value 未填写 leaves the field empty.
            if (!nei.equals("未填写")) {
                et_personl.setText(nei);
                // The counter is set by hand here because the watcher is attached after setText
                // and never sees the initial value.
                tv_num_change.setText(nei.length() + "");
            }
            if (is_num) {
                // Combines the numeric keyboard class with the multi-line IME flag.
                et_personl.setInputType(InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE
                        | InputType.TYPE_CLASS_NUMBER);
            }
            // The live counter is attached only when WordCount was supplied.
            if (num != -1) {
                et_personl.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before,
                                              int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        tv_num_change.setText(et_personl.getText().toString().length()
                                + "");
                    }
                });
            }

            if (flag != -1) {
                // Only flag 11 sets a title in code; any other value keeps the title from the
                // layout.
                switch (flag) {
                    case 11:
                        tv_title.setText("用户名");
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_right:
                // The keyboard is hidden while the focused view still exists, before the activity
                // finishes.
                hintKbTwo();
                Intent intent = new Intent();
                intent.putExtra("nei", et_personl.getText().toString());
                // When no flag extra was sent, the result code is -1, the same value as
                // Activity.RESULT_OK.
                getActivity().setResult(flag, intent);
                getActivity().finish();
                break;
            case R.id.btn_back:
                getActivity().finish();
                hintKbTwo();
                break;
            default:
                break;
        }
    }

    // 隐藏软键盘
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding needs an active input manager and a focused view with a window token; otherwise
        // there is no keyboard window to hide, so nothing is done.
        if (imm.isActive() && getActivity().getCurrentFocus() != null) {
            if (getActivity().getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                                .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

}
