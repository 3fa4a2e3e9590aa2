/*
 * Collects free-text feedback and sends it through DataManager as a FeedbackRequest body under
 * request tag 113. This activity is the DataListener that receives the reply. onResult acts only
 * on tag 113, so the tag used in onClick and the one checked there must stay equal.
 */
package com.pelvavik.xiaoyu.activity.type;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavik.xiaoyu.R;
import com.pelvavik.xiaoyu.data.DataListener;
import com.pelvavik.xiaoyu.data.DataManager;
import com.pelvavik.xiaoyu.data.DataResult;
import com.pelvavik.xiaoyu.data.RequestParams;
import com.pelvavik.xiaoyu.data.request.FeedbackRequest;
import com.umeng.analytics.MobclickAgent;

public class FeedbackActivity extends Activity implements View.OnClickListener,
        DataListener {
    private TextView titleView;
    private View submitButton;
    private EditText feedbackInput;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(FeedbackActivity.class.getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(FeedbackActivity.class.getName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.feedback_activity);
        this.findViewById(R.id.back).setOnClickListener(this);
        titleView = (TextView) this
                .findViewById(com.pelvavik.xiaoyu.R.id.laws_title);
        titleView.setText("意见反馈");
        feedbackInput = (EditText) findViewById(R.id.edit_feedback);
        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
    }

    private void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onResult(int tag, DataResult data) {
        if (tag == 113) {
            // On success the input is emptied and the soft keyboard is hidden using the input's
            // window token. On failure a toast appears only if the server message is non-empty, so
            // a failure without a message shows nothing.
            if (data.success) {
                showToast("谢谢您的反馈,我们将尽快跟进!");
                feedbackInput.setText("");
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(feedbackInput.getWindowToken(),
                                0);
            } else {
                if (!TextUtils.isEmpty(data.message))
                    showToast(data.message);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            this.finish();
            break;
        case R.id.btn_submit: {
            String content = feedbackInput.getText().toString();
            // Empty input is never sent; the user gets a prompt toast instead. Text made only of
            // whitespace counts as non-empty and is sent.
            if (!TextUtils.isEmpty(content)) {
                FeedbackRequest body = new FeedbackRequest(content);
                RequestParams params = new RequestParams();
                params.bodyProvider = body;
                DataManager.getInstance().request(
                        113, this, params);
            } else {
                showToast("请输入反馈意见!");
            }
        }
            break;
        default:
            break;
        }
    }
}
