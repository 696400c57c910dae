package com.melnetec.superclean.bean.eventtypes;

/**
 * EventBus event for the splash page; {@link #TASKID_FINISH_PAGE} closes it.
 */
public class ET_LaunchLogic {
    public static final int TASKID_FINISH_PAGE = 1;

    public int taskId;
}
