/*
 * Masks the text shown in a view with a bullet character while briefly showing each newly typed
 * stretch in clear. The shared instance acts as both the view's transformation and its text
 * watcher. getTransformation tags the text with a weak reference to the view and wraps it in
 * MaskedText, and onTextChanged adds a reveal-timer span over the inserted characters. MaskedText
 * reads those spans on every character lookup. All per-field state lives in spans on the text
 * itself, which lets one static instance serve many views; a reveal span removes itself after one
 * second, and losing focus removes it at once.
 */
package com.obdezo.bizcard.common.util;

import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.GetChars;
import android.text.NoCopySpan;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.TransformationMethod;
import android.text.style.UpdateLayout;
import android.view.View;

import java.lang.ref.WeakReference;

public class MaskingTransformation implements TransformationMethod, TextWatcher {
    private static MaskingTransformation instance;

    // 기본적 비밀번호의 마스크 용도 문자
    private static char maskChar = '●';
    /**
     * Marker span whose range, when the text carries it, is shown unmasked. When it is absent, its
     * start and end are both -1, so the range is empty.
     */
    private static final Object spanTag = new NoCopySpan.Concrete();

    public static MaskingTransformation getInstance() {
        if (instance != null) {
            return instance;
        }

        instance = new MaskingTransformation();

        return instance;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        if (source instanceof Spannable) {
            Spannable sp = (Spannable) source;

            /*
             * Remove any references to other views that may still be
             * attached. This will happen when fragment transactions are
             * happening that affect the views.
             */
            MaskSpan[] spans = sp.getSpans(0, sp.length(), MaskSpan.class);
            for (MaskSpan aSpan : spans) {
                sp.removeSpan(aSpan);
            }

            removeMaskSpans(sp);
            // A zero-length point-mark span at 0 records which view shows this text, so
            // onTextChanged can tell whether the text is on screen. Reveal timers are cleared
            // first so nothing stays unmasked from an earlier display.
            sp.setSpan(new MaskSpan(view), 0, 0, Spannable.SPAN_POINT_MARK);
        }
        // The wrapper reads the live source on every call, so later edits and span changes show
        // through without a new transformation.
        return new MaskedText(source);
    }


    @Override
    public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction,
                               Rect previouslyFocusedRect) {
        // Losing focus drops all reveal timers, so every character masks at once.
        if (!focused && sourceText instanceof Spannable) {
            Spannable spannable = (Spannable) sourceText;
            removeMaskSpans(spannable);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s instanceof Spannable) {
            Spannable spannable = (Spannable) s;
            MaskSpan[] spans = spannable.getSpans(0, s.length(), MaskSpan.class);

            // Without a MaskSpan the text is not shown through this transformation, and nothing is
            // revealed.
            if (spans.length == 0) {
                return;
            }

            View view = null;
            // References are weak; if every view has been collected, the text counts as detached
            // and nothing is revealed.
            for (int i = 0; view == null && i < spans.length; i++) {
                view = spans[i].get();
            }

            if (view == null) {
                return;
            }

            // Earlier timers are removed first, so only the latest insertion is visible. Typing a
            // third character (start 2, count 1) reveals just [2, 3) for one second.
            removeMaskSpans(spannable);
            spannable.setSpan(new MaskRevealTimer(spannable, this), start, start + count, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static void removeMaskSpans(Spannable sp) {
        MaskRevealTimer[] spans = sp.getSpans(0, sp.length(), MaskRevealTimer.class);
        for (MaskRevealTimer aSpan : spans) {
            sp.removeSpan(aSpan);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    // 홀더와 참조키
    private static class MaskSpan extends WeakReference<View> implements NoCopySpan {
        /**
         * Holds the view only weakly, so a span left on long-lived text does not keep the view
         * alive. As a NoCopySpan it is not carried along when the text is copied.
         */
        private MaskSpan(View v) {
            super(v);
        }
    }

    /**
     * Read-only wrapper over the source. length matches the source, but charAt, getChars,
     * subSequence and toString all substitute maskChar outside visible ranges, so even toString
     * yields the masked form.
     */
    private static class MaskedText implements CharSequence, GetChars {
        private CharSequence source;

        private MaskedText(CharSequence source) {
            this.source = source;
        }

        public char charAt(int i) {
            if (source instanceof Spanned) {
                int visiblePos;
                Spanned text = (Spanned) source;
                // A character is shown if it lies in the spanTag range or in the range of any
                // reveal timer whose owning transformation is itself attached as a span on the
                // text. Everything else, and every character of a source that is not Spanned,
                // reads as maskChar.
                visiblePos = text.getSpanStart(spanTag);

                int spanEnd = text.getSpanEnd(spanTag);

                if (i >= visiblePos && i < spanEnd) {
                    return source.charAt(i);
                }
                int length = text.length();
                MaskRevealTimer[] spans = text.getSpans(0, length, MaskRevealTimer.class);

                for (MaskRevealTimer m : spans) {
                    if (text.getSpanStart(m.owner) >= 0) {
                        visiblePos = text.getSpanStart(m);
                        spanEnd = text.getSpanEnd(m);

                        if (i >= visiblePos && i < spanEnd) {
                            return source.charAt(i);
                        }
                    }
                }
            }

            return maskChar;
        }

        public void getChars(int start, int end, char[] dest, int destoff) {
            // Copies the real characters first, then overwrites each masked position in dest. The
            // visible ranges are collected once, not once per character.
            TextUtils.getChars(source, start, end, dest, destoff);

            int visibleStart = -1;
            int visibleEnd = -1;
            int[] timerStart = null;
            int[] timerEnd = null;
            int timerCnt = 0;

            if (source instanceof Spanned) {
                Spanned text = (Spanned) source;

                visibleStart = text.getSpanStart(spanTag);
                visibleEnd = text.getSpanEnd(spanTag);

                int length = text.length();
                MaskRevealTimer[] spans = text.getSpans(0, length, MaskRevealTimer.class);

                timerCnt = spans.length;

                timerStart = new int[timerCnt];
                timerEnd = new int[timerCnt];

                for (int i = 0; i < timerCnt; i++) {
                    // 텍스트에 서서히 사라져 가는 문자의 표시
                    if (text.getSpanStart(spans[i].owner) >= 0) {
                        timerStart[i] = text.getSpanStart(spans[i]);
                        timerEnd[i] = text.getSpanEnd(spans[i]);
                    }
                }
            }

            for (int i = start; i < end; i++) {
                // Positions are absolute in source, while dest is indexed relative to start plus
                // destoff.
                if (!(i >= visibleStart && i < visibleEnd)) {
                    boolean visible = false;
                    for (int j = 0; j < timerCnt; j++) {
                        if (i >= timerStart[j] && i < timerEnd[j]) {
                            visible = true;
                            break;
                        }
                    }

                    if (!visible) {
                        dest[i - start + destoff] = maskChar;
                    }
                }
            }
        }

        public int length() {
            return source.length();
        }

        public CharSequence subSequence(int start, int end) {
            // Goes through getChars, so the returned String is masked and no longer follows later
            // edits.
            char[] buf = new char[end - start];

            getChars(start, end, buf, 0);
            return new String(buf);
        }

        public String toString() {
            return subSequence(0, length()).toString();
        }
    }

    /**
     * Serves both as the span that marks revealed characters and as the Runnable that ends the
     * reveal. The no-argument Handler constructor binds to the Looper of the creating thread, so
     * it throws on a thread without one.
     */
    private static class MaskRevealTimer extends Handler implements UpdateLayout, Runnable {
        private Spannable text;
        private MaskingTransformation owner;

        private MaskRevealTimer(Spannable text, MaskingTransformation owner) {
            super();
            this.text = text;
            this.owner = owner;
            // Scheduled for one second after creation on the uptime clock, which does not advance
            // during deep sleep.
            postAtTime(this, SystemClock.uptimeMillis() + 1000);
        }

        public void run() {
            // Removing the span ends the reveal. Because it is an UpdateLayout span, its removal
            // triggers a text layout update, so the character redraws masked.
            text.removeSpan(this);
        }
    }
}
