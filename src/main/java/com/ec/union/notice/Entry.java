/*
 * Shows a configurable notice dialog through BBNoticeUtil about 15 seconds after the first
 * activity is created. onApplicationCreate checks that BBNoticeUtil can be loaded, copies the
 * dialog options from the init params into static fields, reports success, and registers lifecycle
 * callbacks that keep mActivity pointing at the latest resumed activity. onActivityCreate stores
 * the activity and, only on its first call, posts a delayed message to a main-looper handler. When
 * that message arrives, the handler shows either the configured texts or, when is_show_notice is
 * off, whatever NoticeUt returns for the current activity.
 */
package com.ec.union.notice;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ec.union.ad.sdk.Ut;
import com.ec.union.ad.sdk.platform.BaseEntry;
import com.ec.union.ad.sdk.platform.ECAdError;
import com.recy.sloit.BBNoticeUtil;

public class Entry extends BaseEntry {

    /**
     * Copied from the init params in onApplicationCreate; isShow decides whether these static
     * values or the NoticeUt values feed the dialog.
     */
    private static boolean isShow = false,
            isExitGame = false,
            isOnlyOne = false;
    private static String    title,
            content,
            confirm;
    /**
     * Updated by onActivityCreate and by every onActivityResumed, so the dialog appears on
     * whichever activity was current when the delay ran out. It is static because the static
     * handler reads it.
     */
    private static Activity mActivity;
    /**
     * One-shot flag, so only the first onActivityCreate in the process schedules the dialog and
     * later creations add no further messages.
     */
    private static boolean isInitCreate = true;

    private static boolean isShowExitBtn;
    private static String  exitBtnText;

    /**
     * The delay in milliseconds, 15000 ms = 15 s, counted from the first onActivityCreate.
     */
    private static final long SHOW_DELAY = 15000;
    private static final int  SHOW_TAG   = 1;
    /**
     * Bound to the main looper, so showDialog always runs on the UI thread.
     */
    private static       Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_TAG:
                    try {
                        // Uses the texts and flags copied from the init params.
                        if (isShow) {
                            BBNoticeUtil.showDialog(mActivity, title, content, isExitGame, isOnlyOne,
                                    confirm, isShowExitBtn, exitBtnText);
                        } else {
                            // Otherwise NoticeUt, queried with the current activity, decides
                            // whether any dialog appears and supplies every value for it.
                            if (NoticeUt.isShowNotice(mActivity)) {
                                BBNoticeUtil.showDialog(mActivity, NoticeUt.getTitle(mActivity),
                                        NoticeUt.getContent(mActivity), NoticeUt.isExitGame(mActivity),
                                        NoticeUt.isOnlyOne(mActivity), NoticeUt.getConfirmText(mActivity),
                                        NoticeUt.isShowExitBtn(mActivity), NoticeUt.getExitBtnText(mActivity));
                            }
                        }
                    } catch (Exception e) {
                        // A failing dialog call is printed and not rethrown, so the app keeps
                        // running without a notice.
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    public Entry() {
        sdkNm = "Notice";
        sdkVer = "1.0.2";
        sdkPermission = Config.PLATFORM_PERMISSION;
    }

    @Override
    public void onApplicationCreate() {

        // If the class cannot be found through the context class loader, initialisation fails with
        // code 112 and nothing else is set up: no params are read and no callbacks are registered.
        if (Ut.getCls(mContext.getClassLoader(), "com.recy.sloit.BBNoticeUtil") == null) {
            if (mInitListener != null) {
                mInitListener.onFail(new ECAdError(112, "找不到jar主类..."));
            }
        } else {

            //解析参数
            isShow = mInitParams.optBoolean("is_show_notice", false);
            // optBoolean with a default gives false when the key is missing; optString gives an
            // empty string.
            isExitGame = mInitParams.optBoolean("is_exit_game", false);
            isOnlyOne = mInitParams.optBoolean("is_only_one", false);
            title = mInitParams.optString("title");
            content = mInitParams.optString("content");
            confirm = mInitParams.optString("confirm_text");

            // The one-argument optBoolean also yields false when the key is absent.
            isShowExitBtn = mInitParams.optBoolean("is_show_exit_btn");
            exitBtnText = mInitParams.optString("exit_btn_text");


            if (mInitListener != null) {
                mInitListener.onSuccess();
            }

            // The callbacks are only registered when mContext is the Application; otherwise
            // mActivity is set only by onActivityCreate.
            if (mContext instanceof Application) {
                ((Application) mContext).registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
            }


        }

    }

    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            Ut.logD("ac Name:" + activity.getClass().getName());
            // Keeps the dialog target current, for example after switching from a launcher
            // activity to the game activity.
            mActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    @Override
    public void onActivityCreate(Activity activity) {
        mActivity = activity;
        if (isInitCreate) {
            isInitCreate = false;
            // Posted only once; the message carries no data, and the handler reads all state when
            // it runs.
            mHandler.sendEmptyMessageDelayed(SHOW_TAG, SHOW_DELAY);
        }
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        // Drops the static NoticeUt.localJsObj reference when the host activity is destroyed.
        NoticeUt.localJsObj = null;

    }

}
