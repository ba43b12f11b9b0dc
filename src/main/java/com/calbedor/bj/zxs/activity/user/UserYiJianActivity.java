/*
 * Sends user feedback by email. The feedback text is required and is checked first. An optional
 * contact is appended to the message body. A mailto intent hands everything to an installed mail
 * app, and the page closes only once that app has started.
 */
package com.calbedor.bj.zxs.activity.user;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.base.BaseActivity;
import com.calbedor.bj.zxs.utils.ToastUtils;

/**
 * 意见反馈：用户写下的意见和联系方式交给邮件应用，发往反馈邮箱（没有反馈接口）
 */
public class UserYiJianActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayoutToContainer(R.layout.activity_user_yijian);
        final EditText feedbackEdit = (EditText) findViewById(R.id.et_feedback);
        final EditText contactEdit = (EditText) findViewById(R.id.et_contact);
        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            String feedback = feedbackEdit.getText().toString().trim();
            if (TextUtils.isEmpty(feedback)) {
                ToastUtils.show(R.string.feedback_empty);
                return;
            }
            String contact = contactEdit.getText().toString().trim();
            // ACTION_SENDTO with a mailto Uri offers only apps that handle email addresses.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.feedback_email)));
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.setting_feedback));
            // For example, "slow loading" with contact "abc" gives the body "slow loading", a
            // blank line, then "abc"; with no contact the body is the feedback alone.
            intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(contact) ? feedback : feedback + "\n\n" + contact);
            try {
                startActivity(intent);
                // finish runs only after startActivity succeeds, so the text is kept when no mail
                // app exists.
                finish();
            } catch (ActivityNotFoundException e) {
                ToastUtils.show(R.string.feedback_no_mail);
            }
        });
    }

    @Override
    protected boolean isSimpleSpeakBar() {
        return true;
    }
}
