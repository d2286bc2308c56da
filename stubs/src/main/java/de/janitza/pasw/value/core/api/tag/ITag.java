/* Stand-in for the host application's API (not the host's code): only what this module and the start call. */
package de.janitza.pasw.value.core.api.tag;

/** A mark on a value, such as its category or its device; equal tags mark alike. */
public interface ITag {
}
