/*
 * Logging contract with a runtime switch: subclasses implement the four levels and check
 * isEnabled, which starts true until setEnabled turns it off.
 */
package com.galrania.sharesdk;

public abstract class Logger2 {
    private boolean enabled = true;

    public Logger2() {
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public abstract void debug(String tag, String msg);

    public abstract void info(String tag, String msg);

    public abstract void error(String tag, String msg);

    public abstract void errorWithCause(String tag, String msg, Throwable cause);
}
