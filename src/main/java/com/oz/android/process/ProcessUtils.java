package com.oz.android.process;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Debug;

import com.oz.android.pm.PackageItem;

import java.util.ArrayList;
import java.util.List;

public class ProcessUtils {

    public static List<ProcessInfo> getRunningProcesses(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        List<ProcessInfo> list = new ArrayList<>();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            String packageName = process.pkgList != null && process.pkgList.length > 0 ? process.pkgList[0] : process.processName;
            PackageItem pkg = null;
            try {
                pkg = new PackageItem(pm.getPackageInfo(packageName, 0));
            } catch (PackageManager.NameNotFoundException e) {
            }
            // 1: not seen by the user (neither foreground, visible nor perceptible)
            int state = process.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE ? 1 : 0;
            list.add(new ProcessInfo(process.processName, pkg, state, getMemory(am, process.pid)));
        }
        return list;
    }

    private static int getMemory(ActivityManager am, int pid) {
        Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(new int[]{pid});
        return infos != null && infos.length > 0 && infos[0] != null ? infos[0].getTotalPss() : 0;
    }

    public static void killPackage(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        am.killBackgroundProcesses(packageName);
    }
}
