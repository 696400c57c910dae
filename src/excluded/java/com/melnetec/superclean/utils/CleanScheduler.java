package com.melnetec.superclean.utils;

import com.common.android.library_common.logutil.LogUtils;
import com.melnetec.superclean.bean.eventtypes.ET_Clean;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class CleanScheduler {
    /**
     * 初始延时
     */
    public final static long INITIAL_DELAY = 121000;

    /**
     * 创建一个定时器，延迟INITIAL_DELAY后发送一条定时消息
     */
    public static void scheduleClean(final int taskId) {
        Timer timer = new Timer();

        // timer.cancel() at the end of run stops the timer and its thread after the first run.
        // The 1000 ms period therefore never repeats, and each call posts exactly one ET_Clean
        // with its taskId.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                EventBus.getDefault().post(new ET_Clean(taskId));
                timer.cancel();
            }
        }, INITIAL_DELAY, 1000);
    }

    // 延迟delay毫秒后发送一条定时消息
    public static void scheduleCleanDelayed(final int taskId, long delay) {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                EventBus.getDefault().post(new ET_Clean(taskId));
                LogUtils.log("当前taskID == "+taskId);
                timer.cancel();
            }
        },delay , 1000);
    }
}
