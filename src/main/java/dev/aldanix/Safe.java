package dev.aldanix;

import dev.aldanix.client.PerfHud;

/**
 * Fail-safety helpers: feature code runs inside try/catch so a failure
 * is logged and skipped instead of propagating.
 *
 * - run(): runs code, catching any throwable.
 * - check(): same, but returns a fallback on failure.
 * - Each failing feature is named ONCE in the log (then silent).
 * - Fatal VM errors other than StackOverflowError are rethrown.
 */
public final class Safe {
    private Safe() {}

    /**
     * Names already logged; one entry per distinct name, never cleared.
     */
    private static final java.util.Set<String> LOGGED = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** Runs code; on failure logs once. Each run is also timed for the
     *  perf overlay. */
    public static void run(String what, Runnable r) {
        long t0 = System.nanoTime();
        try { r.run(); }
        catch (Throwable t) { fail(what, t); }
        // Added after the catch, so failed runs count too; a rethrown fatal error skips it.
        PerfHud.add(System.nanoTime() - t0);
    }

    /** Same, returning a fallback on failure. */
    public static boolean check(String what, java.util.function.BooleanSupplier s,
                               boolean fallback) {
        // The finally block times both the normal return and the fallback path.
        long t0 = System.nanoTime();
        try { return s.getAsBoolean(); }
        catch (Throwable t) { fail(what, t); return fallback; }
        finally { PerfHud.add(System.nanoTime() - t0); }
    }

    /** Last few swallowed errors (at most 6, consecutive repeats collapsed). */
    private static final java.util.ArrayDeque<String> RECENT =
            new java.util.ArrayDeque<>();

    /**
     * A copy taken under the lock, so callers can iterate while new errors are recorded.
     */
    public static synchronized java.util.List<String> recent() {
        return new java.util.ArrayList<>(RECENT);
    }

    /** Records the error with its top stack frame in the recent list,
     *  rethrows fatal VM errors and logs each feature's first failure. */
    public static void fail(String what, Throwable t) {
        synchronized (Safe.class) {
            // With an empty stack trace the " at" part is left off.
            StackTraceElement at = t.getStackTrace().length > 0
                    ? t.getStackTrace()[0] : null;
            String line = what + ": " + t
                    + (at == null ? "" : " at " + at);
            // Only a repeat of the newest entry is collapsed: A, A, B, A keeps A, B, A.
            if (RECENT.isEmpty() || !RECENT.peekLast().equals(line)) {
                RECENT.addLast(line);
            }
            while (RECENT.size() > 6) RECENT.removeFirst();
        }
        // Only StackOverflowError is survivable among the VM errors; the
        // others are rethrown to the game's own crash handling.
        if (t instanceof VirtualMachineError
                && !(t instanceof StackOverflowError)) throw (VirtualMachineError) t;
        // Reached only for non-fatal errors; later failures under the same name still enter RECENT
        // but not the log.
        if (LOGGED.add(what)) {
            AldaNix.LOG.error("[Nimbus Kill FX] '" + what
                    + "' hit an error and was skipped (only logged once)", t);
        }
    }
}
