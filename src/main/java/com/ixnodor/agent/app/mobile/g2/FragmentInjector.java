/*
 * Records how long fragments take to come up, as rows in "nest_fragment_tracking".
 * enterFragmentEvent stamps one static start time. The String overload of exitFragmentEvent writes
 * a row at once. The Object overload keeps a pending record on "onCreate" and writes it only when
 * "onStart" follows. All state is static and shared, so one fragment's enter, onCreate and onStart
 * must not interleave with another's.
 */
package com.ixnodor.agent.app.mobile.g2;

import com.ixnodor.agent.app.mobile.events.MFragmentController;
import com.ixnodor.agent.app.mobile.events.MobileDispatcher;
import com.ixnodor.agent.app.util.IxnodorTimer;

public class FragmentInjector {

    /**
     * Pending "onCreate" record. It is null when nothing is waiting; "onStart" writes it and
     * clears it.
     */
    private static MFragmentController mc_oncreate = null;
    private static boolean isStart=false;
    /**
     * Start stamp read by both exit overloads. It is 0 until enterFragmentEvent first runs, and
     * then the duration is the full clock reading.
     */
    public static long enter_time =0;

    public static void enterFragmentEvent(){
        enter_time = IxnodorTimer.getIxnodorTimeMilli();
    }

    public static void exitFragmentEvent(String className, String methodName) {
        MFragmentController mc = new MFragmentController();
        mc.class_name = className;
        mc.timestamp = enter_time;
        mc.duration = IxnodorTimer.getIxnodorTimeMilli() - enter_time;
        // Durations are clamped to at least 1 ms. For example, enter and exit in the same
        // millisecond give 0, which becomes 1.
        if (mc.duration <= 0) {
            mc.duration = 1;
        }

        mc.method_name = methodName;
        mc.view_class = className;
        mc.view_class_raw = className;
        mc.view_event = methodName;
        mc.view_event_raw = methodName;
        mc.page_name = "";
        MobileDispatcher.db.insert(mc.toString(), "nest_fragment_tracking");
    }
    public static void exitFragmentEvent(Object frg, String methodName) {
        if(frg==null||methodName==null){
            return;
        }

        String className = frg.getClass().getName();
        className = className.replace(".", "/");

        // A second "onCreate" before any "onStart" replaces the pending record without writing it.
        if(methodName.equals("onCreate")) {
            if(mc_oncreate !=null){
                mc_oncreate =null;
            }
            mc_oncreate = new MFragmentController();
            mc_oncreate.class_name = frg.getClass().getName();
            mc_oncreate.timestamp = FragmentInjector.enter_time;
            mc_oncreate.duration = IxnodorTimer.getIxnodorTimeMilli()- FragmentInjector.enter_time;
            if (mc_oncreate.duration <= 0) {
                mc_oncreate.duration = 1;
            }
            mc_oncreate.view_class = frg.getClass().getName();
            mc_oncreate.view_class_raw = mc_oncreate.view_class;
            mc_oncreate.view_event = methodName;
            mc_oncreate.view_event_raw = methodName;
            mc_oncreate.method_name = methodName;
            mc_oncreate.page_name = "";
        }

        // A method name other than "onCreate" or "onStart" does nothing. "onStart" with no pending
        // record writes nothing.
        if(methodName.equals("onStart")){
            if(mc_oncreate ==null){
                return;
            }
            // The duration is recomputed from the stored enter stamp. The row therefore spans
            // enter to "onStart", replacing the value computed at "onCreate".
            mc_oncreate.duration = IxnodorTimer.getIxnodorTimeMilli()- mc_oncreate.timestamp;
            if (mc_oncreate.duration <= 0) {
                mc_oncreate.duration = 1;
            }
            MobileDispatcher.db.insert(mc_oncreate.toString(), "nest_fragment_tracking");
            // 上报后清空，后续onStart不再重复上报
            mc_oncreate = null;
        }
    }
}
