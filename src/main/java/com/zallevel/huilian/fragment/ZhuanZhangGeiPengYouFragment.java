/*
 * Collects a recipient phone, nickname, amount and the shaojuhua_et text, checks them, then sends
 * them with the user id and a hashed password through PostJson_Cointofriend. Pressing xiayibu_img
 * runs the field checks, then PostJson_Checkusertype's toast text decides whether to show the
 * PayPasswordView dialog or open ZhiFuGuanLiActivity. The dialog's listener sends the request, and
 * on success MyApplication.jinbi_num is reduced by the amount. mDialogWidget is the shared state:
 * created on the check's success and cleared when the dialog is confirmed or cancelled.
 */
package com.zallevel.huilian.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.activity.ZhiFuGuanLiActivity;
import com.zallevel.huilian.conn.PostJson_Checkusertype;
import com.zallevel.huilian.conn.PostJson_Cointofriend;
import com.zallevel.huilian.util.MD5Util;
import com.zallevel.huilian.widget.DialogWidget;
import com.zallevel.huilian.widget.PayPasswordView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.regex.Pattern;

public class ZhuanZhangGeiPengYouFragment extends Fragment implements View.OnClickListener {
    private EditText phone_et,nick_et,jine_et,shaojuhua_et;
    private TextView xiayibu_img ;
    /**
     * Holds the password dialog only while it is showing; both dialog callbacks dismiss it and set
     * it to null.
     */
    private DialogWidget mDialogWidget;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = MyApplication.ScaleScreenHelper.loadView((ViewGroup) inflater.inflate(R.layout.zhuanzhanggeipengyou_fragment, container, false));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initValue();
        setListener();
    }

    public void initView(){
        phone_et = (EditText) getView().findViewById(R.id.phone_et);
        nick_et = (EditText) getView().findViewById(R.id.nick_et);
        jine_et = (EditText) getView().findViewById(R.id.jine_et);
        shaojuhua_et = (EditText) getView().findViewById(R.id.shaojuhua_et);
        xiayibu_img = (TextView) getView().findViewById(R.id.xiayibu_img);

    }
    public void initValue(){

    }
    public void setListener(){
        xiayibu_img.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.xiayibu_img:
                // Checks run in this order and stop at the first failure, focusing that field:
                // empty phone, phone failing isMobile, empty nickname, empty amount. shaojuhua_et
                // is never checked, and the amount is not checked to be numeric here.
                if("".equals(phone_et.getText().toString())){
                    Toast.makeText(getActivity(),"手机号码不能为空!",Toast.LENGTH_SHORT).show();
                    phone_et.requestFocus();
                }else if(!isMobile(phone_et.getText().toString())){
                    Toast.makeText(getActivity(),"手机号码格式不正确!",Toast.LENGTH_SHORT).show();
                    phone_et.requestFocus();
                }else if("".equals(nick_et.getText().toString())){
                    Toast.makeText(getActivity(),"请输入收款人昵称!",Toast.LENGTH_SHORT).show();
                    nick_et.requestFocus();
                }else if("".equals(jine_et.getText().toString())){
                    Toast.makeText(getActivity(),"请输入转账佣金金额!",Toast.LENGTH_SHORT).show();
                    jine_et.requestFocus();
                }
                else{
                    // Asks the server, with the user id and "2", whether a payment password exists
                    // before any dialog appears.
                    PostJson_Checkusertype postJson_checkusertype = new PostJson_Checkusertype("" + MyApplication.getInstance().getUserID(),"2", new AsyCallBack<PostJson_Checkusertype.Info>() {
                        @Override
                        public void onSuccess(String toast, int type, PostJson_Checkusertype.Info info) throws Exception {
                            super.onSuccess(toast, type, info);
                            // The branch depends on the exact toast text: one value shows the
                            // password dialog, the other asks the user to set a payment password
                            // and opens ZhiFuGuanLiActivity. Any other text on success does
                            // nothing.
                            if(toast.equals("已经设置")){
                                // getDecorViewDialog runs before this assignment completes, but
                                // its listener fires only after the user acts, by which time
                                // mDialogWidget is set.
                                mDialogWidget = new DialogWidget(getActivity(), getDecorViewDialog());
                                mDialogWidget.show();
                            }else if(toast.equals("未设置")){
                                Toast.makeText(getActivity(), "未设置支付密码,请先设置支付密码", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), ZhiFuGuanLiActivity.class);
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void onFail(String toast, int type) throws Exception {
                            super.onFail(toast, type);
                            Toast.makeText(getActivity(),toast,Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onEnd(String toast, int type) throws Exception {
                            super.onEnd(toast, type);
                        }
                    });
                    postJson_checkusertype.execute(getActivity(),true);
                }
                break;
        }
    }
    /**
     * Builds the password view that fills the DialogWidget; the entered password comes back
     * through OnPayListener.
     */
    protected View getDecorViewDialog() {
        return PayPasswordView.getInstance("45.99", getActivity(),
                new PayPasswordView.OnPayListener() {
                    @Override
                    public void onSurePay(String password) {
                        // The dialog closes before the request is sent, so after a failed request
                        // the user must press xiayibu_img again to retry.
                        mDialogWidget.dismiss();
                        mDialogWidget = null;
                        // Field values are read again here, not at validation time, so edits made
                        // while the dialog was open are what gets sent. The password goes out with
                        // MD5Util.getMD5String applied twice.
                        PostJson_Cointofriend postJson_cointofriend = new PostJson_Cointofriend(""+ MyApplication.getInstance().getUserID(),jine_et.getText().toString(), MD5Util.getMD5String(MD5Util.getMD5String(password)),phone_et.getText().toString(),nick_et.getText().toString(),shaojuhua_et.getText().toString(),new AsyCallBack<PostJson_Cointofriend.Info>() {
                            @Override
                            public void onSuccess(String toast, int type, PostJson_Cointofriend.Info info) throws Exception {
                                super.onSuccess(toast, type, info);
                                // Example: jinbi_num "100" and amount "30.5" give "69.5". Both
                                // strings must parse as floats, otherwise parseFloat throws before
                                // the toast appears.
                                MyApplication.jinbi_num = "" + (Float.parseFloat(MyApplication.jinbi_num) - Float.parseFloat(jine_et.getText().toString()));
                                Toast.makeText(getActivity(),toast,Toast.LENGTH_SHORT).show();
                            }
                            @Override
                            public void onFail(String toast, int type) throws Exception {
                                super.onFail(toast, type);
                                Toast.makeText(getActivity(),toast,Toast.LENGTH_SHORT).show();
                            }
                            @Override
                            public void onEnd(String toast, int type) throws Exception {
                                super.onEnd(toast, type);
                            }
                        });
                        postJson_cointofriend.execute(getActivity());
                    }

                    @Override
                    public void onCancelPay() {
                        mDialogWidget.dismiss();
                        mDialogWidget = null;
                        Toast.makeText(getActivity(), "交易已取消", Toast.LENGTH_SHORT)
                                .show();
                    }
                }).getView();
    }

    /**
     * 验证手机格式
     */
    public static boolean isMobile(String mobiles) {
        // Accepts exactly 11 characters: a 1, then one character from the bracket class, then nine
        // digits. Example: 13800138000 matches, 12800138000 fails on its second digit, and a
        // 10-digit number fails the {9} count.
        String telRegex = "^[1][3,4,5,7,8,9][0-9]{9}$";
        return Pattern.compile(telRegex).matcher(mobiles).matches();

    }
}
