/* Stand-in for the host application's API (not the host's code): only what this module and the start call. */
package de.janitza.pasw.format.core.format.api.specs;

/** Which parts of a formatted number are shown: the value and the postfix (prefix and unit). */
public interface IPartFormatSpec {

    boolean isValuePartVisible();

    void setValuePartVisible(boolean visible);

    boolean isPostfixPartVisible();

    void setPostfixPartVisible(boolean visible);
}
