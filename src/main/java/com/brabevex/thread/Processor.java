/*
 * Base for cancellable tasks: cancel only raises a flag, which nothing here resets.
 */
package com.brabevex.thread;

/**
 * Base class for a processing task that can be cancelled.
 */
abstract class Processor {
    boolean cancel;

    /**
     * This method indicates a need to cancel currently pending work.
     */
    public void cancel() {
        cancel = true;
    }
}
