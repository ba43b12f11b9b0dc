/*
 * Shows a string followed by a gray four-character "点击查看" hint, placing the hint on the last line
 * when that line is short enough and on a new line otherwise. setContent stores the text, and once
 * the view has been attached, updateContent works out the available width, posting retryRunnable
 * to try again while the width is still zero. setRealContent lays the text out in a StaticLayout
 * that copies the view's own text settings, compares the last line with the first, and sets the
 * combined spannable text. contentWidth is cached after the first nonzero measurement, and
 * retryCount is static, so every instance shares it.
 */
package com.calbedor.bj.zxs.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import com.bilibili.magicasakura.widgets.TintTextView;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.Locale;

public class PushTextview extends TintTextView {
    /**
     * Text made only of spaces, set in place of the content once the shared retry count passes 10.
     */
    public static final String blankText = "                                                                                                                                                                                                                                                                                                                           ";
    /**
     * Static, so retries from all instances add to one counter, and nothing here resets it.
     */
    private static int retryCount = 0;
    /**
     * Set on the first attach, and detaching never clears it, so content is laid out once on
     * attach and afterwards only through setContent.
     */
    private boolean attached;
    private int contentWidth;
    private Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            PushTextview.retryCount++;
            setContent(content);
        }
    };
    private String content;
    private int lineCount;

    public PushTextview(Context context) {
        this(context, null);
    }

    public PushTextview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PushTextview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Only the first attach lays out the content; any content set before then was only
                // stored.
                if (!attached) {
                    PushTextview.this.updateContent();
                }
                attached = true;
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });
    }

    public void setContent(String content) {
        this.content = content;
        if (attached) {
            updateContent();
        }
    }

    private void updateContent() {
        if (content == null) {
            return;
        }
        // The width is taken once, as the measured width minus horizontal padding, and reused for
        // every later update even if the view is resized.
        if (contentWidth <= 0 && getWidth() > 0) {
            contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        }
        if (contentWidth <= 0) {
            // width not known yet: retry after the next layout pass
            if (retryCount > 10) {
                // Once the shared counter passes 10 the spaces are shown, but the runnable is
                // still posted, so the retries go on.
                setText(blankText);
            }
            post(retryRunnable);
            return;
        }
        // Drops any retry still queued so that a pending runnable does not lay out the content a
        // second time.
        removeCallbacks(retryRunnable);
        setRealContent(contentWidth);
    }

    private String buildMoreHint(boolean lineBreak) {
        // Single-line or empty content always gets the hint on its own line; for longer text,
        // lineBreak chooses between a leading space (same line) and a newline.
        if (lineCount <= 1) {
            return String.format(Locale.getDefault(), "\n %s", "点击查看");
        }
        return String.format(Locale.getDefault(), lineBreak ? " %s" : "\n %s", "点击查看");
    }

    public void setRealContent(int contentWidth) {
        // Subtracts each compound drawable's width and its drawable padding, leaving the width the
        // text itself wraps to; e.g. contentWidth 600 with a 40 px left drawable and 10 px
        // drawable padding gives 550.
        int textViewWidth = contentWidth - (getCompoundPaddingLeft() - getPaddingLeft()) - (getCompoundPaddingRight() - getPaddingRight());
        StaticLayout staticLayout;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            staticLayout = buildLayoutApi23(textViewWidth);
        } else {
            staticLayout = buildLayoutLegacy(textViewWidth);
        }
        lineCount = staticLayout.getLineCount();
        boolean lineBreak = false;
        if (lineCount > 1) {
            int start = staticLayout.getLineStart(0);
            int end = staticLayout.getLineEnd(0);
            int lastLineStart = staticLayout.getLineStart(lineCount - 1);
            int lastLineEnd = staticLayout.getLineEnd(lineCount - 1);
            int lastLineWith = lastLineEnd - lastLineStart;
            if (lastLineWith < (end - start) - 4) {
                lineBreak = true;
            }
        }
        SpannableStringBuilder result = new SpannableStringBuilder();
        result.append(content);
        result.append(buildMoreHint(lineBreak));
        // The span covers the last 4 characters, which are exactly the hint's text without its
        // leading space or newline, drawn gray, not underlined, at size DensityUtil.a(12).
        result.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.GRAY);
                ds.setUnderlineText(false);
                ds.setTextSize(DensityUtil.a(12));
            }


            @Override
            public void onClick(View view) {

            }

        }, result.length() - 4, result.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        setText(result);
    }


    @RequiresApi(Build.VERSION_CODES.M)
    private StaticLayout buildLayoutApi23(int textViewWidth) {
        // Copies the TextView's paint, spacing, font padding, break strategy, hyphenation and line
        // limit so the line count matches what the view will draw; a maxLines of -1 is treated as
        // no limit.
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(content, 0, content.length(), getPaint(), textViewWidth)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR)
                .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                .setIncludePad(getIncludeFontPadding())
                .setBreakStrategy(getBreakStrategy())
                .setHyphenationFrequency(getHyphenationFrequency())
                .setMaxLines(getMaxLines() == -1 ? Integer.MAX_VALUE : getMaxLines());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setJustificationMode(getJustificationMode());
        }
        // Ellipsizing is applied only when the view has no key listener, that is, when it is not
        // editable.
        if (getEllipsize() != null && getKeyListener() == null) {
            builder.setEllipsize(getEllipsize())
                    .setEllipsizedWidth(textViewWidth);
        }
        return builder.build();
    }

    private StaticLayout buildLayoutLegacy(int textViewWidth) {
        // This constructor has no break strategy, hyphenation or max-lines arguments, so only
        // alignment, spacing, font padding and ellipsizing are copied.
        return new StaticLayout(content, 0, content.length(),
                getPaint(), textViewWidth,
                Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(),
                getLineSpacingExtra(),
                getIncludeFontPadding(), getEllipsize(),
                textViewWidth);
    }
}
