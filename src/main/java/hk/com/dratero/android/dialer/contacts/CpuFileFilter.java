/*
 * Passes a file only when its whole name is "cpu" followed by one or more digits, so names such as
 * cpufreq or cpuidle fail.
 */
package hk.com.dratero.android.dialer.contacts;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Accepts the per-core entries of /sys/devices/system/cpu: cpu0, cpu1, ...
 */
class CpuFileFilter implements FileFilter {
    private static final Pattern CORE = Pattern.compile("cpu[0-9]+");

    @Override
    public boolean accept(File pathname) {
        return CORE.matcher(pathname.getName()).matches();
    }
}
