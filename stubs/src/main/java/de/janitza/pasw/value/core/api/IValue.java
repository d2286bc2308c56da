/* Stand-in for the host application's API (not the host's code): only what this module and the start call. */
package de.janitza.pasw.value.core.api;

import de.janitza.pasw.value.core.api.tag.ITag;

import java.util.List;
import java.util.Optional;

/** A measured value: its name and type (such as "Active energy", "L1"), its base unit and tags. */
public interface IValue {

    String getName();

    String getType();

    String getUnit();

    List<ITag> getTags();

    /** The first tag of the given class. */
    default <T> Optional<T> lookup(Class<T> cls) {
        return getTags().stream().filter(cls::isInstance).map(cls::cast).findFirst();
    }
}
