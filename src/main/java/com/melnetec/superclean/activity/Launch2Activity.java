/*
 * Launch screen that shows act_launch and, one second after initView, opens AC_Main and finishes
 * itself.
 */
package com.melnetec.superclean.activity;

import android.content.Intent;

import com.melnetec.superclean.R;
import com.melnetec.superclean.base.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

public class Launch2Activity extends BaseActivity {


    @Override
    protected void initView() {
        toMainPage(1000);
    }

    /**
     * 延时跳转主页
     */
    private void toMainPage(long delay) {
        // The task runs on the Timer's own background thread, not the main thread. cancel ends
        // that thread once the single run is done.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                startActivity(new Intent(mContext, AC_Main.class));
                timer.cancel(); //将原任务从队列中移除，并结束计时线程
                // Finishing after starting AC_Main keeps this screen off the back stack.
                Launch2Activity.this.finish();
            }
        }, delay);
    }

    @Override
    protected int getLayoutById() {
        return R.layout.act_launch;
    }
}
