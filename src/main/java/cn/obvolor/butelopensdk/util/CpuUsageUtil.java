/*
 * Computes CPU usage as a share of clock ticks between two readings. getTotalCpuRate compares work
 * ticks with all ticks in /proc/stat, and getCurrentProcessCpuRate compares this process's ticks
 * with all ticks. Each rate keeps its own previous total, so calling one does not shift the
 * other's interval. init should run first; otherwise the first call measures from boot. A call
 * returns -1 when a file cannot be read or parsed, or when no ticks have passed.
 */
package cn.obvolor.butelopensdk.util;

import cn.obvolor.log.CustomLog;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * CPU 占用率：每次读取与上一次读取之间 /proc/stat（全部）和 /proc/self/stat（本进程）的节拍差，
 * 读取失败返回 -1
 */
public class CpuUsageUtil {
    private static final String TAG = CpuUsageUtil.class.getName();
    private static CpuUsageUtil mInstance = null;

    private long mLastTotalTime;
    private long mLastWorkTime;
    private long mLastProcessTotalTime;
    private long mLastProcessTime;

    public static synchronized CpuUsageUtil getInstance() {
        if (mInstance == null) {
            mInstance = new CpuUsageUtil();
        }
        return mInstance;
    }

    /** 记录起始读数 */
    public synchronized void init() {
        long[] cpu = readCpuTime();
        if (cpu != null) {
            mLastWorkTime = cpu[0];
            mLastTotalTime = cpu[1];
            // Both rates start from the same total reading, but each advances it separately
            // afterwards.
            mLastProcessTotalTime = cpu[1];
        }
        long process = readProcessTime();
        if (process >= 0) {
            mLastProcessTime = process;
        }
    }

    /** 整机 CPU 占用率（%） */
    public synchronized int getTotalCpuRate() {
        long[] cpu = readCpuTime();
        // When the total has not advanced, it returns -1 and updates nothing, which also avoids a
        // division by zero.
        if (cpu == null || cpu[1] <= mLastTotalTime) {
            return -1;
        }
        // 300 work ticks out of 1000 total since the last call give 100 * 300 / 1000 = 30; integer
        // division truncates.
        int rate = (int) (100 * (cpu[0] - mLastWorkTime) / (cpu[1] - mLastTotalTime));
        mLastWorkTime = cpu[0];
        mLastTotalTime = cpu[1];
        return rate;
    }

    /** 本进程 CPU 占用率（%） */
    public synchronized int getCurrentProcessCpuRate() {
        long[] cpu = readCpuTime();
        long process = readProcessTime();
        if (cpu == null || process < 0 || cpu[1] <= mLastProcessTotalTime) {
            return -1;
        }
        int rate = (int) (100 * (process - mLastProcessTime) / (cpu[1] - mLastProcessTotalTime));
        mLastProcessTime = process;
        mLastProcessTotalTime = cpu[1];
        return rate;
    }

    /**
     * Zeroes the saved readings, so a later rate taken without init measures from boot.
     */
    public synchronized void relase() {
        mLastTotalTime = 0;
        mLastWorkTime = 0;
        mLastProcessTotalTime = 0;
        mLastProcessTime = 0;
    }

    /** {工作节拍, 总节拍}，首行 "cpu user nice system idle iowait irq softirq ..." */
    private long[] readCpuTime() {
        String line = readFirstLine("/proc/stat");
        if (line == null) {
            return null;
        }
        String[] fields = line.trim().split("\\s+");
        // Too few fields or non-numeric text throw RuntimeException subclasses, which are caught
        // and turned into null.
        try {
            // Work is user + nice + system; idle, iowait and the later fields count only toward
            // the total.
            long work = Long.parseLong(fields[1]) + Long.parseLong(fields[2]) + Long.parseLong(fields[3]);
            long total = work;
            for (int i = 4; i < fields.length; i++) {
                total += Long.parseLong(fields[i]);
            }
            return new long[]{work, total};
        } catch (RuntimeException e) {
            CustomLog.e(TAG, "readCpuTime error: " + e.getMessage());
            return null;
        }
    }

    /** 本进程 utime + stime + cutime + cstime，即第 14 到 17 项 */
    private long readProcessTime() {
        String line = readFirstLine("/proc/self/stat");
        if (line == null) {
            return -1;
        }
        // 进程名可能带空格，从 ")" 之后数起
        String[] fields = line.substring(line.lastIndexOf(')') + 2).split("\\s+");
        try {
            // After ") " the state field comes first, so fields 14 to 17, counted from 1, sit at
            // indexes 11 to 14.
            return Long.parseLong(fields[11]) + Long.parseLong(fields[12]) + Long.parseLong(fields[13])
                    + Long.parseLong(fields[14]);
        } catch (RuntimeException e) {
            CustomLog.e(TAG, "readProcessTime error: " + e.getMessage());
            return -1;
        }
    }

    private String readFirstLine(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            return reader.readLine();
        } catch (IOException e) {
            CustomLog.e(TAG, "read " + path + " error: " + e.getMessage());
            return null;
        }
    }
}
