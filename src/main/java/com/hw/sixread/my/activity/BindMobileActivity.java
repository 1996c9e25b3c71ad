/*
 * Binds or changes the user's mobile number. initViews shows either the masked bound number or the
 * bind form, depending on UserSession. The submit button first switches a bound screen to the
 * form. After that it validates the input and sends a bind request tagged -7. The code button
 * starts a countdown and sends an SMS request tagged -1. onApiSuccess uses these tags to tell the
 * two responses apart.
 */
package com.hw.sixread.my.activity;

import android.databinding.DataBindingUtil;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.hw.sixread.comment.activity.BaseNetActivity;
import com.hw.sixread.comment.widgets.ui.CountDownButton;
import com.hw.sixread.lib.UserSession;
import com.hw.sixread.lib.entity.UserInfo;
import com.hw.sixread.lib.utils.NetworkUtils;
import com.hw.sixread.lib.utils.ToastUtils;
import com.hw.sixread.my.R;
import com.hw.sixread.my.api.IMyApi;
import com.hw.sixread.my.databinding.BindMobileBinding;

public class BindMobileActivity extends BaseNetActivity<IMyApi,Object> {

    BindMobileBinding binding;
    /**
     * Set when the bind request is sent. The success handler can then write the number into the
     * session only after the server confirms it.
     */
    private String pendingMobile;
    /**
     * True while the masked bound number is shown. The first submit tap clears it instead of
     * sending a request.
     */
    private boolean  bound;

    private void submitBind()
    {
        String strMob=binding.mobileEdit.getText().toString();
        String strCode=binding.codeEdit.getText().toString();
        if(validateInputs(strMob,strCode))
        {
            bindMobile(strMob,strCode);
        }
    }

    /**
     * Checks in this order: mobile empty, mobile invalid, code empty. Only the first failing check
     * shows a toast. It returns true only when all three pass.
     */
    private boolean validateInputs(String strMob,String strCode)
    {
        if( TextUtils.isEmpty(strMob))
        {
            ToastUtils.showToast(getString(R.string.bindmob_tips1));
        }
        else if(!NetworkUtils.isMobileNumber(strMob))
        {
            ToastUtils.showToast(R.string.bindmob_tips4);

        }
        else if(TextUtils.isEmpty(strCode))
        {

            ToastUtils.showToast(R.string.getcode_tips1);
        }
        else
        {
            return true;
        }

        return false;
    }

    /**
     * The countdown starts before the SMS request is sent. An invalid number only shows a toast
     * and leaves the button idle.
     */
    private void sendCode(View view)
    {
        String strMob=binding.mobileEdit.getText().toString();
        if(NetworkUtils.isMobileNumber(strMob))
        {
            CountDownButton countDownButton=new CountDownButton((Button) view,"获取","秒",60, 1);
            countDownButton.start();
            requestSmsCode(strMob);

        }
        else
        {
            ToastUtils.showToast(getString(R.string.bindmob_tips4));
        }
    }

    private void requestSmsCode(String strMob) {

        // Tagged -1 so onApiSuccess shows the "code sent" toast.
        request(-1,api.getSmsCode(UserSession.getUserId(), UserSession.getToken(),strMob,"1",NetworkUtils.getDeviceId(this)));
    }




    private void bindMobile(String strMob,String strCode)
    {
        pendingMobile=strMob;
        // Tagged -7. The server receives the number, the device id and the SMS code.
        request(-7,api.bindMobile(UserSession.getUserId(), UserSession.getToken(),strMob, NetworkUtils.getDeviceId(this),strCode,"1"));
    }

    @Override
    protected void onPause() {
        // Hides the keyboard for both inputs before pausing, so it does not stay open over the
        // next screen.
        NetworkUtils.hideSoftInput(binding.mobileEdit,this);
        NetworkUtils.hideSoftInput(binding.codeEdit,this);
        super.onPause();
    }

    @Override
    protected void setupLayout() {
        binding= DataBindingUtil.setContentView(this,R.layout.activity_bindmobile);
    }

    @Override
    protected void initViews() {

        UserInfo  mUserInfo= UserSession.getUserInfo();
        // Digits at index 3 up to 7 are masked. For example, 13812345678 is shown as 138****5678.
        if(mUserInfo.getMobile()!=null && !mUserInfo.getMobile().equals("")) {

            StringBuffer stringBuffer = new StringBuffer(mUserInfo.getMobile());
            binding.boundLayout.setVisibility(View.VISIBLE);
            binding.mobileText.setText(getString(R.string.your_mobile_text,
                    stringBuffer.replace(3, 7, "****")));
            binding.submitButton.setText(getString(R.string.change_binded_mob));
            bound=true;

        } else  {
            binding.bindLayout.setVisibility(View.VISIBLE);
            binding.submitButton.setText(getString(R.string.bindmob_text));
            bound=false;

        }
    }

    @Override
    protected void initListener() {

        binding.getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendCode(view);

            }
        });

        binding.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only swaps the layouts and the button text. No request is made until the next
                // tap goes through submitBind.
                if (bound) {
                    // change the bound mobile
                    binding.bindLayout.setVisibility(View.VISIBLE);
                    binding.boundLayout.setVisibility(View.GONE);
                    binding.submitButton.setText(getString(R.string.bindmob_text));
                    bound=false;
                } else {
                    submitBind();
                }

            }
        });
    }


    @Override
    public void onApiSuccess(int flag, Object data) {
        // -7 updates the session and closes the screen. -1 only confirms that the code was sent.
        // Any other flag is ignored.
        switch (flag)
        {
            case -7:
                ToastUtils.showToast(getString(R.string.bindmob_tips3));
                // bind success: store the mobile in the session
                UserSession.setMobileBound("1");
                UserSession.getUserInfo().setMobile(pendingMobile);
                finish();
                break;
            case -1:

                ToastUtils.showToast(getString(R.string.getcode_tips2));
                break;
        }
    }



}
