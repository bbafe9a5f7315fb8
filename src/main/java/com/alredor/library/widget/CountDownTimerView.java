/*
 * Counts down in one-second steps on a text view for sending a check code. performOnClick resets
 * the time to 60 seconds, asks the send listener to send, and blocks new starts until the
 * countdown finishes or the view is detached. Each tick is a delayed runnable that messages the
 * handler, which lowers the time, reports it and schedules the next tick.
 */
package com.alredor.library.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.alredor.library.utils.INoProGuard;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CountDownTimerView extends AppCompatTextView implements INoProGuard {

    /**
     * Cleared when a countdown starts; set again on finish or on detach.
     */
    private boolean canSend = true;

    Date date = new Date();
    /**
     * The "ss" pattern gives only the seconds field of millTime, so the shown value runs from 00
     * to 59 and repeats past a minute.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("ss");
    long millTime = 60 * 1000;
    private OnFinishListener mFinishListener;
    private OnSendCheckCodeListener mSendCheckCodeListener;
    private OnCountDownListener mCountDownListener;


    public CountDownTimerView(Context context) {
        this(context, null);
    }

    public CountDownTimerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Bound to the looper of the thread that constructs the view; it holds both the delayed
     * runnables and the tick messages, so clearing it stops the countdown.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            millTime -= 1000;
            // Example: from 60000 the ticks report 59 down to 01, and the sixtieth tick reaches 0
            // and finishes, about 60 seconds after the start.
            if (millTime < 1000) {
                handler.removeCallbacksAndMessages(null); //清除队列中所有回调和消息
                if (mFinishListener != null) {
                    mFinishListener.onFinish();
                }
                canSend = true;
            } else {
                date.setTime(millTime);
                String seconds = sdf.format(date);
                if (mCountDownListener != null) {
                    mCountDownListener.onCountDown(seconds);
                }
                updateTime();
            }
        }
    };

    private void startSend() {
        //这里调用发送验证码的接口
        if (mSendCheckCodeListener != null) {
            mSendCheckCodeListener.sendCheckCode();
            // Ticking starts only when a send listener is set.
            updateTime();
        }

    }

    //每隔一秒回调一次
    private void updateTime() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, 1000);
    }

    /**
     * performOnClick overwrites this with 60000 before each start, so a call here changes only a
     * countdown already running.
     */
    public void setMillisecond(long millisecond) {
        this.millTime = millisecond;
    }

    public void setOnFinishListener(OnFinishListener listener) {
        mFinishListener = listener;

    }

    public void setOnSendCheckCodeListener(OnSendCheckCodeListener listener) {
        mSendCheckCodeListener = listener;
    }

    public void setOnCountDownListener(OnCountDownListener countDownListener) {
        this.mCountDownListener = countDownListener;
    }

    public void performOnClick() {
        if (canSend) {
            //发验证码
            setMillisecond(60 * 1000);
            startSend();
            canSend = false;
        }
    }

    /**
     * A detached view stops counting and may start again with performOnClick.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
        canSend = true;
    }

    public interface OnSendCheckCodeListener {
        void sendCheckCode();
    }

    public interface OnFinishListener {
        void onFinish();
    }

    public interface OnCountDownListener {
        void onCountDown(String str);
    }
}
