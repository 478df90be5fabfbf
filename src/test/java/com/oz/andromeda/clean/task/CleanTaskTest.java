package com.oz.andromeda.clean.task;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CleanTaskTest {

    static class PlainTask extends CleanTask<CleanTask.Result> {
        final List<String> calls = new ArrayList<>();

        PlainTask(Context context) {
            super(context, 0, "plain");
        }

        @Override
        public boolean execute() {
            super.execute();
            publishResult(new Result());
            return true;
        }

        @Override
        protected void onResultReady(Result result) {
            calls.add("ready");
        }
    }

    private long run(final PlainTask task) {
        task.setListener(new CleanTask.Listener() {
            @Override
            public void onComplete(CleanTask.Result result) {
                task.calls.add("complete");
            }
        });
        long start = System.currentTimeMillis();
        task.execute();
        long cost = System.currentTimeMillis() - start;
        assertEquals(List.of("ready"), task.calls);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("ready", "complete"), task.calls);
        return cost;
    }

    @Test
    public void stateTwoHoldsTheResultUntilTheDelayHasPassed() {
        PlainTask task = new PlainTask(RuntimeEnvironment.getApplication());
        assertTrue(run(task) < 1000);

        task = new PlainTask(RuntimeEnvironment.getApplication());
        task.setState(2);
        assertTrue(run(task) >= 1400);
    }
}
