/*
 * Checks BasePresenter's view lifecycle and its static user fields. A presenter built with
 * useEventBus true registers with the default EventBus on attach and unregisters on detach; it
 * counts String events, so a double registration would show as more than one. One built with false
 * never touches the bus. loadUserInfo copies login state from the sugarBean preferences into
 * static fields and uses empty strings for absent keys.
 */
package com.common.android.library_common.fragment.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.common.android.library_common.fragment.utils.AppKeys;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Attach/detach with EventBus, getView, user info from the sugarBean file. */
@RunWith(RobolectricTestRunner.class)
public class BasePresenterTest {

    /**
     * Smallest concrete subclass: onDestroy does nothing, and onEvent counts deliveries.
     */
    public static class Presenter extends BasePresenter<Object> {
        int events;

        Presenter(boolean useEventBus) {
            super(useEventBus);
        }

        @Override
        public void onDestroy() {
        }

        @Subscribe
        public void onEvent(String event) {
            events++;
        }
    }

    @Test
    public void attachTwiceRegistersOnceAndDetachReleases() {
        Presenter presenter = new Presenter(true);
        Object view = new Object();
        presenter.attachView(view);
        // The count of one below shows that the second attach adds no second registration.
        presenter.attachView(view);
        EventBus.getDefault().post("event");
        assertEquals(1, presenter.events);
        assertSame(view, presenter.getView());
        presenter.detachView();
        assertFalse(EventBus.getDefault().isRegistered(presenter));
        // After detach the view reference is dropped, so getView throws instead of returning a
        // view.
        assertThrows(NullPointerException.class, presenter::getView);
    }

    @Test
    public void withoutEventBusAttachAndDetachLeaveTheBusAlone() {
        Presenter presenter = new Presenter(false);
        presenter.attachView(new Object());
        assertFalse(EventBus.getDefault().isRegistered(presenter));
        // Registered by hand to show that detach leaves an outside registration alone; the last
        // line removes it so later tests start with the presenter unregistered.
        EventBus.getDefault().register(presenter);
        presenter.detachView();
        assertTrue(EventBus.getDefault().isRegistered(presenter));
        EventBus.getDefault().unregister(presenter);
    }

    @Test
    public void loadUserInfoReadsSugarBean() {
        RuntimeEnvironment.getApplication().getSharedPreferences(AppKeys.sugarBeanKey, 0).edit()
                .putBoolean(AppKeys.isLoginKey, true).putString(AppKeys.userTokenKey, "t1")
                .putString(AppKeys.userPassportIdKey, "p1").putString("nickName", "n1").commit();
        new Presenter(false).loadUserInfo();
        assertTrue(BasePresenter.loggedIn);
        assertEquals("t1", BasePresenter.token);
        assertEquals("p1", BasePresenter.passportId);
        assertEquals("n1", BasePresenter.nickName);
        assertEquals("", BasePresenter.mobile);
        assertEquals("", BasePresenter.headImageUrl);
    }
}
